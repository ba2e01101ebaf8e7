/*
 * Reply to MarketSummaryRequest: the top symbols of the exchange.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketSummaryResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private TopSymbolData[] rows;

	public TopSymbolData[] getrows() {
		return rows;
	}

	public void setrows(TopSymbolData[] rows) {
		this.rows = rows;
	}
}
