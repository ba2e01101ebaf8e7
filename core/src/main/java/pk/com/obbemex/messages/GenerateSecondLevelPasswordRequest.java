/*
 * Asks the message server to generate a new second-level password for a user (sent by the
 * second-level password dialog; answered with GenerateSecondLevelPasswordResponse).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class GenerateSecondLevelPasswordRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;

	public GenerateSecondLevelPasswordRequest(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
