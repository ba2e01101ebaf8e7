/*
 * Where a security's quote, level-2 or history data comes from: the feed plug-in id and the
 * symbol and exchange under which that feed knows the security.
 */
package pk.com.obbemex.tradingterminal.core.db.feed;

public class FeedSource {
	private String id;
	private String symbol;
	private String exchange;

	public void setId(String id) {
		this.id = id;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
}
