/*
 * Request to change the user's password; answered by ChangePasswordResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ChangePasswordRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String oldPassword;
	private String newPassword;

	/**
	 * Stores the three strings as given, with no null or equality check; an old password equal to
	 * the new one is sent as is.
	 */
	public ChangePasswordRequest(String userId, String oldPassword, String newPassword) {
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
