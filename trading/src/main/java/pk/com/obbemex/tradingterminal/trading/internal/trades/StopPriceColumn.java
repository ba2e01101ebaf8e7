/*
 * Renders a trade's stop price as text for a table column and sorts rows by that price. getText
 * formats the value with the price formatter from CorePlugin, and compare works on the raw double,
 * so a blank zero cell still sorts as 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class StopPriceColumn extends LabelProvider implements Comparator
{
	private NumberFormat	numberFormat;

	public StopPriceColumn()
	{
		numberFormat = CorePlugin.getPriceFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// A stop price of exactly 0 shows as an empty cell, not as a formatted zero.
			if (trade.getStopPrice() == 0)
				return "";
			else
				return numberFormat.format(trade.getStopPrice());
		}
		else
			return "";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Trade instances. For example, 0 against 7.5 returns -1, placing
		// blank rows first in ascending order.
		if (getValue((Trade) arg0) > getValue((Trade) arg1))
			return 1;
		else if (getValue((Trade) arg0) < getValue((Trade) arg1))
			return -1;
		else
			return 0;
	}

	private double getValue(Trade item)
	{
		// A null trade counts as 0, the same as a trade with no stop price.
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
