/*
 * Shows an order's market text and sorts rows by it. The market is read only when the order has a
 * security; otherwise the cell is empty.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class MarketColumn extends LabelProvider implements Comparator {

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			if (order.getSecurity() != null) {
				return order.getMarket();
			}
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}

}
