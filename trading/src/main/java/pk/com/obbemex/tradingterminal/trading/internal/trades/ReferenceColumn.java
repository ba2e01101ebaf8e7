/*
 * Shows an order's reference number in a table column and sorts rows by that text. Only Order
 * elements are read, so any other row shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class ReferenceColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			if(order.getSecurity()!=null){ 
				// The reference number is shown only when the order has a security; a null
				// reference number becomes an empty string.
				return order.getRefNumber()==null?"":order.getRefNumber();
			}
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Sorting compares the displayed strings, case-sensitively.
		return getText(o1).compareTo(getText(o2));
	}

}
