/*
 * Shows whether a security trades on the spot ("Yes" or "No", the feed's spot flag) and sorts the
 * spot securities after the others. A row without a security shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class Spot extends LabelProvider implements Comparator {

	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
			WatchlistItem item = (WatchlistItem) element;
			if (item.getSecurity() != null)
				return item.getSecurity().isSpot() ? "Yes" : "No";
		}
		return "";
	}

	public int compare(Object o1, Object o2) {
		// Both arguments must be WatchlistItem instances.
		return getValue((WatchlistItem) o1) - getValue((WatchlistItem) o2);
	}

	private int getValue(WatchlistItem item) {
		if (item.getSecurity() == null)
			return 0;
		return item.getSecurity().isSpot() ? 1 : 0;
	}
}
