/*
 * Shows an order's getDiscVol value through the number formatter and sorts rows by that integer.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class DiscVolColumn extends LabelProvider implements Comparator{

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	public String getText(Object element) {   

		if (element instanceof Order) {
			Order order = (Order) element;
			return numberFormat.format(order.getDiscVol());
		}

		// Non-Order elements show "0" rather than an empty cell.
		return "0";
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
	 * Null rows count as 0, so they sort alongside orders whose value is 0.
	 */
	private int getValue(Order item) {
		if (item == null) {
			return 0;
		}
		return item.getDiscVol();
	}

}
