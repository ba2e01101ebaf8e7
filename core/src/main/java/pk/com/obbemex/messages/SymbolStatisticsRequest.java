/*
 * Request for the statistics of an exchange market (symbol null = all); answered by SymbolStatisticsResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SymbolStatisticsRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String marketCode;
	private String symbol;
	private String stExCode;

	public SymbolStatisticsRequest(String marketCode, String symbol) {
		this.marketCode = marketCode;
		this.symbol = symbol;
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
