/*
 * One row of a watchlist: a security and the watchlist it belongs to.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class WatchlistItem {
	private Watchlist parent;
	private Security security;

	public WatchlistItem(Watchlist parent, Security security) {
		this.parent = parent;
		this.security = security;
	}

	public Watchlist getParent() {
		return parent;
	}

	public void setParent(Watchlist parent) {
		this.parent = parent;
	}

	public Security getSecurity() {
		return security;
	}
}
