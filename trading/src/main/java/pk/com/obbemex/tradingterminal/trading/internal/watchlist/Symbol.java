/*
 * Shows a security's symbol and sorts rows alphabetically by it. A row without a security shows an
 * empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class Symbol extends LabelProvider implements Comparator {

	public String getText(Object element) {
		if (element instanceof WatchlistItem)
			return getValue((WatchlistItem) element);
		return "";
	}

	public int compare(Object o1, Object o2) {
		// Both arguments must be WatchlistItem instances.
		return getValue((WatchlistItem) o1).compareTo(getValue((WatchlistItem) o2));
	}

	private String getValue(WatchlistItem item) {
		if (item.getSecurity() == null || item.getSecurity().getSymbol() == null)
			return "";
		return item.getSecurity().getSymbol();
	}
}
