/*
 * Reply to MarketRequest: the markets (code, name, type, limits).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private MarketData[] rows;

	public MarketData[] getrows() {
		return rows;
	}

	public void setrows(MarketData[] rows) {
		this.rows = rows;
	}
}
