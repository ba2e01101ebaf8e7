/*
 * Shows a trade's quantity with the number formatter from CorePlugin and sorts rows by the int
 * value. Zero is formatted like any other quantity, and elements that are not trades show an empty
 * string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class QuantityColumn extends LabelProvider implements Comparator
{
	private NumberFormat	numberFormat;

	public QuantityColumn()
	{
		numberFormat = CorePlugin.getNumberFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// The int is widened for NumberFormat.format, so the formatter's grouping applies, for
			// example to a quantity of 10000.
			return numberFormat.format(trade.getQuantity());
		}
		else
			return "";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Trade instances. For example, 200 against 200 returns 0.
		if (getValue((Trade) arg0) > getValue((Trade) arg1))
			return 1;
		else if (getValue((Trade) arg0) < getValue((Trade) arg1))
			return -1;
		else
			return 0;
	}

	/**
	 * @param item
	 * @return quantity
	 */
	private int getValue(Trade item)
	{
		// A null trade counts as a quantity of 0.
		if (item == null)
			return 0;
		else
		{
			if (item.getQuantity() != 0)
				return item.getQuantity();
			else
				return 0;
		}
	}

}
