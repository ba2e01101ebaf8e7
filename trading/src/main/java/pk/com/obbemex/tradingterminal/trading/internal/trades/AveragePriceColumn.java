/*
 * Shows a trade's average price through the price formatter from CorePlugin and sorts rows by the
 * raw double. A zero average price displays as a blank cell but still sorts as 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class AveragePriceColumn extends LabelProvider implements Comparator
{
	private NumberFormat	numberFormat;

	public AveragePriceColumn()
	{
		numberFormat = CorePlugin.getPriceFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// Zero skips the formatter and leaves the cell empty.
			if (trade.getAveragePrice() == 0)
				return "";
			else
				return numberFormat.format(trade.getAveragePrice());
		}
		else
			return "";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Trade instances. For example, 10.25 against 9.8 returns 1, and
		// blank rows with a zero price sort below every positive price in ascending order.
		if (getValue((Trade) arg0) > getValue((Trade) arg1))
			return 1;
		else if (getValue((Trade) arg0) < getValue((Trade) arg1))
			return -1;
		else
			return 0;
	}

	private double getValue(Trade item)
	{
		// A null trade counts as 0, alongside trades that have no average price.
		if (item == null)
			return 0;
		else
		{
			if (item.getAveragePrice() != 0)
				return item.getAveragePrice();
			else
				return 0;
		}
	}

}
