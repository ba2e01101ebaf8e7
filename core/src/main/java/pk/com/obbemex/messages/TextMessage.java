/*
 * Push of a text message for the user; pop asks for a popup as well as an event.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class TextMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message;
	private boolean pop;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getPop() {
		return pop;
	}

	public void setPop(boolean pop) {
		this.pop = pop;
	}

	/** True when the message text equals the given text. */
	public boolean equals(String text) {
		return message != null && message.equals(text);
	}
}
