/*
 * Request for an exchange's top gainers, losers and volume leaders; answered by MarketSummaryResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketSummaryRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
