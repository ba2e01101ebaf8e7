/*
 * Data row of FIXLogMessageResponse.getRows(): one FIX message of the Bloomberg log.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class FIXLogMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	/** "IN" or "OUT" */
	private String direction;
	private String text;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
