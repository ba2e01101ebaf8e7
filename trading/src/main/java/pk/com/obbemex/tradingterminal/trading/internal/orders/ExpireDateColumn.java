/*
 * Shows an order's expiry date through the date format from CorePlugin and sorts rows
 * chronologically by that date.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class ExpireDateColumn extends LabelProvider implements Comparator {
	private SimpleDateFormat dateFormat = CorePlugin.getDateFormat();

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			if (order.getExpire() != null) {
				return dateFormat.format(order.getExpire());
			}
		}

		// Orders without an expiry and non-Order elements both show "N/A".
		return "N/A";
	}

	public int compare(Object arg0, Object arg1) {
		Date d0 = getValue((Order) arg0);
		Date d1 = getValue((Order) arg1);
		if (d0 != null && d1 != null) {
			return d0.compareTo(d1);
		}
		return d0 == null ? (d1 == null ? 0 : 1) : -1;
	}

	/**
	 * A null row and an order with no expiry both yield null here.
	 */
	private Date getValue(Order item) {
		if (item == null) {
			return null;
		}

		return item.getExpire();

	}
}
