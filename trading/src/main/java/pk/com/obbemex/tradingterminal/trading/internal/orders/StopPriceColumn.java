/*
 * Renders an order's stop price as text for a table column and sorts rows by that price. getText
 * formats the value with the price formatter from CorePlugin. compare works on the raw double, so
 * sorting never depends on the displayed text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class StopPriceColumn extends LabelProvider implements Comparator
{
	/**
	 * Obtained once in the constructor and reused for every cell this column renders.
	 */
	private NumberFormat	numberFormat;

	public StopPriceColumn()
	{
		numberFormat = CorePlugin.getPriceFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Order)
		{
			Order order = (Order) element;
			// A stop price of exactly 0 shows as an empty cell, not as a formatted zero.
			if (order.getStopPrice() == 0)
				return "";
			else
				return numberFormat.format(order.getStopPrice());
		}
		else
			return "";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Order instances, because the casts reject anything else. For
		// example, 0 against 12.5 returns -1, so rows with a zero stop price sort first in
		// ascending order.
		if (getValue((Order) arg0) > getValue((Order) arg1))
			return 1;
		else if (getValue((Order) arg0) < getValue((Order) arg1))
			return -1;
		else
			return 0;
	}

	private double getValue(Order item)
	{
		// A null order counts as 0, the same as an order with no stop price.
		if (item == null)
			return 0;
		else
		{
			if (item.getStopPrice() != 0)
				return item.getStopPrice();
			else
				return 0;
		}
	}

}
