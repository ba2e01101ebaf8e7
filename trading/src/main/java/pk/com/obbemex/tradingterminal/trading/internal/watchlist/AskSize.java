/*
 * Shows the volume at the best ask (sell volume) of a security's quote and sorts rows by it. A row
 * without a security or quote shows 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class AskSize extends LabelProvider implements Comparator {
	private NumberFormat formatter = CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof WatchlistItem)
			return formatter.format(getValue((WatchlistItem) element));
		return "";
	}

	public int compare(Object o1, Object o2) {
		// Both arguments must be WatchlistItem instances.
		long v1 = getValue((WatchlistItem) o1);
		long v2 = getValue((WatchlistItem) o2);
		if (v1 > v2) return 1;
		else if (v1 < v2) return -1;
		return 0;
	}

	private long getValue(WatchlistItem item) {
		if (item.getSecurity() == null)
			return 0;
		Quote quote = item.getSecurity().getQuote();
		if (quote == null)
			return 0;
		return quote.getAskSize();
	}
}
