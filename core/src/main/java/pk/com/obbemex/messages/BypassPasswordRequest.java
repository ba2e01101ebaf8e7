/*
 * Request to check a user's by-pass password (PIN code dialog); answered by BypassPasswordResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BypassPasswordRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String password;

	public BypassPasswordRequest(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
