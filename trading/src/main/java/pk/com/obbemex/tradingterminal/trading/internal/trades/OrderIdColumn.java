/*
 * Shows the order id carried by a trade and sorts rows by comparing those ids as text. Elements
 * that are not trades show an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class OrderIdColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade order = (Trade) element;
				// The id is returned as stored, with no replacement for a missing value.
				return order.getOrderId();
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		String t1 = getText(o1);
		String t2 = getText(o2);
		return (t1 == null ? "" : t1).compareTo(t2 == null ? "" : t2);
	}

}
