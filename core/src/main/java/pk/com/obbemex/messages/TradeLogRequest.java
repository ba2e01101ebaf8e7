/*
 * Request for the day's trade log of the given exchanges; answered by TradeLogResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class TradeLogRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
