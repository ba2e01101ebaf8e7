/*
 * Shows how much of an order has been filled, formatted with the number formatter, and sorts rows
 * by that integer quantity.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class FilledQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			// Zero is returned as the literal "0", the same text shown for non-Order elements.
			if (order.getFilledQuantity() == 0) {
				return "0";
			}
			return numberFormat.format(order.getFilledQuantity());
		}

		return "0";
	}

	public int compare(Object arg0, Object arg1) {
		if (getValue((Order) arg0) > getValue((Order) arg1))
			return 1;
		else if (getValue((Order) arg0) < getValue((Order) arg1))
			return -1;
		return 0;
	}

	/**
	 * A null row counts as 0, so it sorts with orders that have nothing filled.
	 */
	private int getValue(Order item) {
		if (item == null) {
			return 0;
		}
		if (item.getFilledQuantity() != 0) {
			return item.getFilledQuantity();
		}
		return 0;
	}

}
