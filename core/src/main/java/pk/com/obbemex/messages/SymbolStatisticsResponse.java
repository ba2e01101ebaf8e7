/*
 * Reply to SymbolStatisticsRequest: statistics rows of one exchange market (market is a market code).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SymbolStatisticsResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;
	private String market;
	private SymbolStatisticsData[] rows;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public SymbolStatisticsData[] getrows() {
		return rows;
	}

	public void setrows(SymbolStatisticsData[] rows) {
		this.rows = rows;
	}
}
