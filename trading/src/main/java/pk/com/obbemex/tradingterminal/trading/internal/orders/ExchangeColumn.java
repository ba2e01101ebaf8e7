/*
 * Shows the exchange of an order's security and sorts rows by that text with String.compareTo.
 * Orders lacking a security, and non-Order elements, use the empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class ExchangeColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			if (order.getSecurity() != null) {
				return order.getSecurity().getExchange();
			}
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}

}
