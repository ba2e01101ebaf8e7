/*
 * Reply to MarketStateRequest: the current state of every market.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketStateResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private MarketState[] marketStates;

	public MarketState[] getMarketStates() {
		return marketStates;
	}

	public void setMarketStates(MarketState[] marketStates) {
		this.marketStates = marketStates;
	}
}
