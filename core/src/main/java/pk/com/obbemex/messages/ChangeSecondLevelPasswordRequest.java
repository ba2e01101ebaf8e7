/*
 * Request to change the user's second-level password; answered by ChangeSecondLevelPasswordResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Same fields as ChangePasswordRequest but a separate serializable class, so the class itself, not
 * a field, tells which password is meant.
 */
public class ChangeSecondLevelPasswordRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String oldPassword;
	private String newPassword;

	/**
	 * No validation: null or empty passwords are stored and serialized unchanged.
	 */
	public ChangeSecondLevelPasswordRequest(String userId, String oldPassword, String newPassword) {
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	public String getUserId() {
		return userId;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}
}
