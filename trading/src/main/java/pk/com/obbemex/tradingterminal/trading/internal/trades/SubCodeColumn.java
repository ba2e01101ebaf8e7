/*
 * Shows an order's sub-account and sorts rows by comparing that text. Only Order elements are
 * read; a missing sub-account, or any other element, shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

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
		// The comparison is lexicographic and case-sensitive, so empty cells sort first.
		return getText(o1).compareTo(getText(o2));
	}

}
