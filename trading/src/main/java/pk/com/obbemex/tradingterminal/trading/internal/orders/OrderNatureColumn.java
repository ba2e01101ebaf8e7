/*
 * Shows a name looked up in OrderMessage.propertyNames by the numeric value of the order's type,
 * and sorts rows by that name.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class OrderNatureColumn extends LabelProvider implements Comparator {
	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			// The type's value must be a valid index into propertyNames.
			return String.valueOf(OrderMessage.propertyNames[order.getType().getValue()]);
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}

}
