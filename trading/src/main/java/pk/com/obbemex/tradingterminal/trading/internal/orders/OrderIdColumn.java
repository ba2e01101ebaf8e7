/*
 * Shows an order's ID and sorts rows by that text using String.compareTo, so IDs compare character
 * by character, not numerically: "10" sorts before "9".
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class OrderIdColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			return order.getOrderId();
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		String t1 = getText(o1);
		String t2 = getText(o2);
		return (t1 == null ? "" : t1).compareTo(t2 == null ? "" : t2);
	}

}
