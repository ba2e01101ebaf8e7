/*
 * Reply to ServerTimeRequest: the server's current time.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

public class ServerTimeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * java.util.Date is mutable and is stored and returned by reference, so changing it after
	 * setTimeStamp changes the response. It is null until set.
	 */
	private Date timeStamp;

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
}
