/*
 * Shows an order's quantity with the number formatter and sorts rows by the integer quantity, not
 * by the formatted text, so 900 sorts before 1000.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class QuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			return numberFormat.format(order.getQuantity());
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
	 * Null rows count as 0 and sort first among non-negative quantities; non-Order arguments fail
	 * the cast in compare.
	 */
	private int getValue(Order item) {
		if (item == null) {
			return 0;
		}

		if (item.getQuantity() != 0) {
			return item.getQuantity();
		}

		return 0;
	}

}
