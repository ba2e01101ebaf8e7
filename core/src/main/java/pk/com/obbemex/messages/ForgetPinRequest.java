/*
 * Request to reset a user's forgotten PIN code; answered by ForgetPinResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ForgetPinRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;

	public ForgetPinRequest(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
