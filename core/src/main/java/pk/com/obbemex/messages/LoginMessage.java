/*
 * The login request the login dialog sends to the message server.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Only the constructor sets fields, and only userId and password have getters, so serverCode,
 * connectionId and newLogin can leave the object only through serialization.
 */
public class LoginMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String password;
	private String serverCode;
	private int connectionId;
	private boolean newLogin;

	public LoginMessage(String userId, String password, String serverCode, int connectionId, boolean newLogin) {
		this.userId = userId;
		this.password = password;
		this.serverCode = serverCode;
		this.connectionId = connectionId;
		this.newLogin = newLogin;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Prints just the user id, so the password never appears in the text; a user id of u1 gives
	 * LoginMessage[u1].
	 */
	public String toString() {
		return "LoginMessage[" + userId + "]";
	}
}
