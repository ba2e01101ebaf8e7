/*
 * Shows a security's closing price in the watchlist's currency when the watchlist does not use its
 * default currency, and sorts rows numerically by the same figure. A row without a security shows
 * 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class ClosePrice extends LabelProvider implements Comparator {
	private NumberFormat formatter = CorePlugin.getPriceFormatter();

	public String getText(Object element) {
		if (element instanceof WatchlistItem)
			return formatter.format(getValue((WatchlistItem) element));
		return "";
	}

	public int compare(Object o1, Object o2) {
		// Both arguments must be WatchlistItem instances.
		double v1 = getValue((WatchlistItem) o1);
		double v2 = getValue((WatchlistItem) o2);
		if (v1 > v2) return 1;
		else if (v1 < v2) return -1;
		return 0;
	}

	private double getValue(WatchlistItem item) {
		if (item.getSecurity() == null)
			return 0;
		// The item's parent decides whether the value is converted.
		if (item.getParent().isUseDefaultCurrency())
			return item.getSecurity().getClose();
		return CurrencyConverter.getInstance().convert(item.getSecurity().getClose(), item.getSecurity().getCurrency(), item.getParent().getCurrency());
	}
}
