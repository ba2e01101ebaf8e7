/*
 * Shows the value a security has traded today (its turnover) and sorts rows by it. A row without
 * a security shows 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class TotalTurnover extends LabelProvider implements Comparator {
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
		return item.getSecurity().getTotalTurnover();
	}
}
