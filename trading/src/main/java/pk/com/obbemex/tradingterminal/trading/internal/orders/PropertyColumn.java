/*
 * Shows the name that OrderMessage.propertyNames gives for an order's property index, and sorts
 * rows by that name. Non-Order elements show "N/A".
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class PropertyColumn extends LabelProvider implements Comparator {
public String getText(Object element) {
		
		if (element instanceof Order) {
			Order order = (Order) element;
			String text = "";
			// getOrderProperty must return a valid index into propertyNames.
			text = OrderMessage.propertyNames[order.getOrderProperty()];
			return text;
		}
		return "N/A";
	}
	public int compare(Object o1, Object o2) {
	return getText(o1).compareTo(getText(o2));
}
}
