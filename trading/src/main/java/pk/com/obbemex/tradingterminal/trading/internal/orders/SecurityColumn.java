/*
 * Shows the description of an order's security and sorts rows by that text. Orders with no
 * security, and non-Order elements, show and sort as empty.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class SecurityColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			if (order.getSecurity() != null) {
				return order.getSecurity().getDescription();
			}
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}

}
