/*
 * Shows the side name that OrderMessage.sideNames holds at the index given by the order side's
 * value, and sorts rows by that name.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class SideColumn extends LabelProvider implements Comparator{
	public String getText(Object element) {
		
		if (element instanceof Order) {
			Order order = (Order) element;
			String text = OrderMessage.sideNames[order.getSide().getValue()];
			// A null array entry renders as empty text.
			return text != null ? text : "";
		}
		
		return "";
	}
	
	public int compare(Object o1, Object o2) {
		
		return getText(o1).compareTo(getText(o2));
	}
}
