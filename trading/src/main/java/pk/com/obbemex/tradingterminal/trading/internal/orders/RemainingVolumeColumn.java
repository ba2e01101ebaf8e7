/*
 * Shows how much of an order is still open, quantity minus filled quantity, and sorts rows by that
 * same integer difference.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class RemainingVolumeColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			// For a quantity of 1000 with 250 filled, this shows 750; when all is filled, the
			// literal "0" is returned without formatting.
			if ((order.getQuantity() - order.getFilledQuantity()) == 0) {
				return "0";
			}
			return numberFormat.format(order.getQuantity() - order.getFilledQuantity());
		}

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
	 * Recomputes the difference rather than parsing text; a null row counts as 0.
	 */
	private int getValue(Order item) {
		if (item == null) {
			return 0;
		}

		if ((item.getQuantity() - item.getFilledQuantity()) != 0) {
			return (item.getQuantity() - item.getFilledQuantity());
		}

		return 0;
	}

}
