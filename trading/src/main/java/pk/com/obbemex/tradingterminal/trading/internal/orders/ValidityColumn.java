/*
 * Shows an order's validity as the text of its toString value and sorts rows by comparing that
 * text. Order therefore follows the string form, not any declaration order of the values.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Order;

public class ValidityColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Order) {
			Order order = (Order) element;
			// getValidity() is dereferenced directly, so every order passed here must carry a
			// validity value.
			String text = order.getValidity().toString();
				return text != null ? text : "";
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return getText(o1).compareTo(getText(o2));
	}

}
