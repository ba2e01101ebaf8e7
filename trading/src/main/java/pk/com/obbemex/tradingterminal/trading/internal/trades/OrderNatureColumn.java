/*
 * Shows a trade's order nature, converted with String.valueOf, and sorts rows by that text. A
 * missing nature, or an element that is not a trade, shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class OrderNatureColumn extends LabelProvider implements Comparator
{
	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade order = (Trade) element;
			if (order.getOrderNature() != null)
				return String.valueOf(order.getOrderNature());
			else
				return "";
		}
		else
			return "";
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2)
	{
		return getText(o1).compareTo(getText(o2));
	}

}
