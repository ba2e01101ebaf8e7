/*
 * Supplies a column whose cell text is a MarkMFS row's trade date, formatted with the date format
 * that CorePlugin supplies.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class TradeDateColumn extends LabelProvider implements Comparator {

	/**
	 * Each column instance fetches its formatter from CorePlugin when it is constructed.
	 */
	private SimpleDateFormat dateFormat =  CorePlugin.getDateFormat();

	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			// The date is formatted only when it is present. A MarkMFS without a trade date, and
			// any element of another type, fall through and show "N/A".
			if(order.getTradeDate() != null)
				return dateFormat.format(order.getTradeDate());
		}
		return "N/A";
	}


	public int compare(Object object1, Object object2) {
		Date date1 = object1 instanceof MarkMFS ? ((MarkMFS) object1).getTradeDate() : null;
		Date date2 = object2 instanceof MarkMFS ? ((MarkMFS) object2).getTradeDate() : null;

		if (date1 == null || date2 == null) {
			return 0;
		}
		else {
			return date1.compareTo(date2);
		}
	}

}
