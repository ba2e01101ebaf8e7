/*
 * Shows an order's average price and sorts rows numerically by it, using the price formatter
 * fetched once from CorePlugin.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class AveragePriceColumn extends LabelProvider implements Comparator {

	private NumberFormat formatter = CorePlugin.getPriceFormatter();

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			// A zero average renders as a blank cell rather than a formatted zero, yet it still
			// sorts as 0 in compare.
			if (order.getAveragePrice() == 0) {
				return "";
			}
			return formatter.format(order.getAveragePrice());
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
	 * Null rows also count as 0.
	 */
	private double getValue(Order item) {
		if (item == null) {
			return 0.0f;
		}

		if (item.getAveragePrice() != 0.0f) {
			return item.getAveragePrice();
		}

		return 0.0f;
	}

}
