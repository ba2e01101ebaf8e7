/*
 * Shows an order's sub-account in a table column and sorts rows by comparing the same text. A
 * missing sub-account, or an element that is not an order, displays and sorts as an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class SubCodeColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			if(order.getSubAccount()!=null){ 
				return order.getSubAccount();
			}
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// The comparison is lexicographic and case-sensitive, so empty cells sort before any
		// non-empty sub-account.
		return getText(o1).compareTo(getText(o2));
	}

}
