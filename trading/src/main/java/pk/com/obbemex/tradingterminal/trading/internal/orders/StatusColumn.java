/*
 * Shows the string form of an order's status and sorts rows alphabetically by it,
 * case-sensitively; non-Order elements show empty.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class StatusColumn extends LabelProvider implements Comparator {
	public String getText(Object element) {

		if (element instanceof Order) {
			Order order = (Order) element;
			String text = order.getStatus().toString();
			// A null from toString becomes empty text, so compare can always call compareTo.
			return text != null ? text : "";
		}

		return "";
	}

	public int compare(Object o1, Object o2) {

		return getText(o1).compareTo(getText(o2));
	}
}
