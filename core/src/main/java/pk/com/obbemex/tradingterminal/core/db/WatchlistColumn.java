/*
 * A column shown by a watchlist, named by the id of its column provider (e.g. "watchlist.symbol").
 */
package pk.com.obbemex.tradingterminal.core.db;

public class WatchlistColumn {
	private String id;

	public WatchlistColumn() {
	}

	public WatchlistColumn(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
