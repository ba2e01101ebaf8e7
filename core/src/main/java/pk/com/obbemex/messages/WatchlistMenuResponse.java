/*
 * Reply to WatchlistMenuRequest: watchlist tree rows (requestType 0 = system watchlists).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class WatchlistMenuResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An unset requestType is 0, the same value as system watchlists, so a response whose type was
	 * never set reads as the system tree.
	 */
	private int requestType;
	private WatchlistData[] rows;

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Returns the held array itself, and it is null until setrows runs.
	 */
	public WatchlistData[] getrows() {
		return rows;
	}

	public void setrows(WatchlistData[] rows) {
		this.rows = rows;
	}
}
