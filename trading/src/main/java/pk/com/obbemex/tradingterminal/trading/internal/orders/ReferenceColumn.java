/*
 * Shows an order's reference number and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class ReferenceColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			// The reference is read only when the order has a security; a missing security or
			// reference gives an empty string.
			if (order.getSecurity() != null) {
				return order.getRefNumber() == null ? "" : order.getRefNumber();
			}
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}
}
