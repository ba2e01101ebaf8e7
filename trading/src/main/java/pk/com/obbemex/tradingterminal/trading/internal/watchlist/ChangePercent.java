/*
 * Shows a security's change from the previous close as a percentage ("1.25 %"), green when up and
 * red when down, and sorts rows by it. A row without a security shows 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class ChangePercent extends LabelProvider implements Comparator, IColorProvider {
	private NumberFormat formatter = CorePlugin.getPriceFormatter();

	public String getText(Object element) {
		if (element instanceof WatchlistItem)
			return formatter.format(getValue((WatchlistItem) element)) + " %";
		return "";
	}

	/** Green above zero, red below, the table's own colour at zero. */
	public Color getForeground(Object element) {
		if (element instanceof WatchlistItem) {
			double value = getValue((WatchlistItem) element);
			if (value > 0)
				return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN);
			if (value < 0)
				return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
		}
		return null;
	}

	public Color getBackground(Object element) {
		return null;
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
		return item.getSecurity().getChangePerc();
	}
}
