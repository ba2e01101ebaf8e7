/*
 * Request for the day prices of an exchange market (symbol null = all); answered by SymbolFeedResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SymbolFeedRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;
	private String marketCode;
	private String stExCode;

	public SymbolFeedRequest(String symbol, String marketCode) {
		this.symbol = symbol;
		this.marketCode = marketCode;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
