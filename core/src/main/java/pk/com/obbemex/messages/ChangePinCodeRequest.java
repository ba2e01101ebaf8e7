/*
 * Request to change the user's PIN code; answered by ChangePinCodeResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ChangePinCodeRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String oldPin;
	private String newPin;

	/**
	 * PINs are kept as strings, so leading zeros survive, e.g. "0042" stays four characters;
	 * nothing here checks length or that only digits are used.
	 */
	public ChangePinCodeRequest(String userId, String oldPin, String newPin) {
		this.userId = userId;
		this.oldPin = oldPin;
		this.newPin = newPin;
	}

	public String getUserId() {
		return userId;
	}

	public String getOldPin() {
		return oldPin;
	}

	public String getNewPin() {
		return newPin;
	}
}
