/*
 * Shows the user id stored on an order in a table column and sorts rows by comparing those ids as
 * text. Elements that are not orders show an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class UserIdColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
				// The id is returned as stored, with no replacement for a missing value.
				return order.getUserId();
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		String t1 = getText(o1) == null ? "" : getText(o1);
		String t2 = getText(o2) == null ? "" : getText(o2);
		return t1.compareTo(t2);
	}

}
