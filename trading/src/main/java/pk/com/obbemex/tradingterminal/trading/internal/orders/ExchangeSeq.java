/*
 * Shows an order's exchange sequence text from getExcSequence; non-Order elements show as empty.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class ExchangeSeq extends LabelProvider implements Comparator {

	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			return order.getExcSequence();
		}

		return "";
	}

	/**
	 * Both arguments are cast to Order, so comparing any other type throws ClassCastException.
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		String value0 = getText((Order) arg0);
		String value1 = getText((Order) arg1);
		return (value0 == null ? "" : value0).compareTo(value1 == null ? "" : value1);
	}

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
