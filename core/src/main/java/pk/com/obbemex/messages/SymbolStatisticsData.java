/*
 * Data row of SymbolStatisticsResponse.getrows(): statistics of one security.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SymbolStatisticsData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
