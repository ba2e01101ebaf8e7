/*
 * Shows an order's price through the price formatter from CorePlugin and sorts rows numerically by
 * it, so 9.5 comes before 12.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class PriceColumn extends LabelProvider implements Comparator {

	private NumberFormat formatter = CorePlugin.getPriceFormatter();

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			return formatter.format(order.getPrice());
		}

		return "";
	}

	public int compare(Object arg0, Object arg1) {
		if (getValue((Order) arg0) > getValue((Order) arg1)) {
			return 1;
		} else if (getValue((Order) arg0) < getValue((Order) arg1)) {
			return -1;
		}

		return 0;

	}

	/**
	 * Null rows count as a price of 0; anything other than an Order fails the cast in compare.
	 */
	private double getValue(Order item) {
		if (item == null) {
			return 0.0f;
		}

		if (item.getPrice() != 0.0f) {
			return item.getPrice();
		}

		return 0.0f;
	}

}
