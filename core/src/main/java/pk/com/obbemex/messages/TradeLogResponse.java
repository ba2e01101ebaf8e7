/*
 * Reply to TradeLogRequest: the day's trades.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * rows stays null until setrows runs. The array is kept and returned as passed, not copied.
 */
public class TradeLogResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private TradeData[] rows;

	public TradeData[] getrows() {
		return rows;
	}

	public void setrows(TradeData[] rows) {
		this.rows = rows;
	}
}
