/*
 * Shows the string form of an order's source and sorts rows by that text; a missing source gives
 * an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class OrderTypeColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			String text = "";

			if (order.getOrderSource() != null) {
				text = order.getOrderSource().toString();
			}

			// Guards against a toString that yields null, so getText always returns a non-null
			// string for compare.
			return text != null ? text : "";
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}
}
