/*
 * Reply to BypassPasswordRequest: whether the password is valid, and a message to show if not.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BypassPasswordResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean validate;
	private String message;

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
