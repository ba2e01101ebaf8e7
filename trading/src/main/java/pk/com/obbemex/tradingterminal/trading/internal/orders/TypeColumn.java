/*
 * Shows an order's type by using the type's numeric value as an index into
 * OrderMessage.propertyNames, and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class TypeColumn extends LabelProvider implements Comparator
{
	@Override
	public String getText(Object element)
	{
		String text = "";

		if (element instanceof Order)
		{
			Order order = (Order) element;
			// An order with no type keeps the empty text, while a null array entry becomes "N/A".
			// For example, a type value of 2 shows propertyNames[2].
			if(order.getType()!=null){
				text = OrderMessage.propertyNames[order.getType().getValue()];
			}
				return text != null ? text : "N/A";
		}
		else
			return "N/A";
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return getText(o1).compareTo(getText(o2));
	}

}
