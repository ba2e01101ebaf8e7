/*
 * Request for the Bloomberg FIX log by direction; answered by FIXLogMessageResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class FIXLogMessageRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String direction;

	public FIXLogMessageRequest(String direction) {
		this.direction = direction;
	}

	public String getDirection() {
		return direction;
	}
}
