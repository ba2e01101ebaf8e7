/*
 * Shows the time of a security's last quote update with the core time format and sorts rows by it.
 * A row with no security, no quote or no time shows an empty string and sorts first.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class Time extends LabelProvider implements Comparator {
	private SimpleDateFormat formatter = CorePlugin.getTimeFormat();

	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
			Date d = getValue((WatchlistItem) element);
			if (d != null)
				return formatter.format(d);
		}
		return "";
	}

	public int compare(Object o1, Object o2) {
		Date d0 = getValue((WatchlistItem) o1);
		Date d1 = getValue((WatchlistItem) o2);
		if (d0 == null)
			return d1 == null ? 0 : -1;
		if (d1 == null)
			return 1;
		return d0.compareTo(d1);
	}

	private Date getValue(WatchlistItem item) {
		if (item.getSecurity() == null)
			return null;
		Quote quote = item.getSecurity().getQuote();
		if (quote == null)
			return null;
		return quote.getDate();
	}
}
