/*
 * Shows an order's trade number in a table column and sorts rows by that text. Orders without a
 * trade number, and elements that are not orders, display "N/A".
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class TradeNumber extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			if(order.getTradeNumber()!=null){ 
				return order.getTradeNumber();
			}
		}
		return "N/A";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Missing values become the text "N/A", so they sort by that string among real trade
		// numbers rather than first.
		return getText(o1).compareTo(getText(o2));
	}

}
