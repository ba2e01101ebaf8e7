/*
 * Shows a trade's price through the price formatter from CorePlugin and sorts rows by the raw
 * double. Unlike the average and stop price columns, zero is formatted too, so every trade row
 * shows a number.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class PriceColumn extends LabelProvider implements Comparator
{
	private NumberFormat	numberFormat;

	public PriceColumn()
	{
		numberFormat = CorePlugin.getPriceFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// No zero check is made here, so a price of 0 appears as the formatter's rendering of
			// zero.
			return numberFormat.format(trade.getPrice());
		}
		else
			return "";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Trade instances. For example, 101.5 against 99.0 returns 1.
		if (getValue((Trade) arg0) > getValue((Trade) arg1))
			return 1;
		else if (getValue((Trade) arg0) < getValue((Trade) arg1))
			return -1;
		else
			return 0;
	}

	/**
	 * @param item
	 * @return price
	 */
	private double getValue(Trade item)
	{
		// A null trade counts as a price of 0.
		if (item == null)
			return 0;
		else
		{
			if (item.getPrice() != 0)
				return item.getPrice();
			else
				return 0;
		}
	}

}
