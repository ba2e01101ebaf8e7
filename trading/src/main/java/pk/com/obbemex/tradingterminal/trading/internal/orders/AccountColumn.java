/*
 * Shows the description of an order's account and sorts rows by that text. Orders without an
 * account, and non-Order elements, show and sort as the empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class AccountColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			if (order.getAccount() != null) {
				return order.getAccount().getDescription();
			}
		}

		return "";
	}

	
	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}
}
