/*
 * Shows the symbol of an order's security in a table column and sorts rows by that text. An order
 * without a security, or an element that is not an order, yields an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class SymbolColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			if(order.getSecurity()!=null){ 
				return order.getSecurity().getSymbol();
			}
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Sorting goes through getText, so rows compare exactly as they are displayed,
		// case-sensitively.
		return getText(o1).compareTo(getText(o2));
	}

}
