/*
 * Shows a trade's filled quantity with the number formatter from CorePlugin and sorts rows by the
 * int value. Unlike the price columns, a zero quantity and elements that are not trades display
 * the literal "0" rather than a blank.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class FilledQuantityColumn extends LabelProvider implements Comparator
{
	private NumberFormat	numberFormat;

	public FilledQuantityColumn()
	{
		numberFormat = CorePlugin.getNumberFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// Zero bypasses the formatter, so the cell reads exactly "0" whatever pattern the
			// formatter applies.
			if (trade.getFilledQuantity() == 0)
				return "0";
			else
				return numberFormat.format(trade.getFilledQuantity());
		}
		else
			return "0";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Trade instances. For example, 500 against 1200 returns -1.
		if (getValue((Trade) arg0) > getValue((Trade) arg1))
			return 1;
		else if (getValue((Trade) arg0) < getValue((Trade) arg1))
			return -1;
		else
			return 0;
	}

	private int getValue(Trade item)
	{
		// A null trade counts as 0, so it sorts together with unfilled trades.
		if (item == null)
			return 0;
		else
		{
			if (item.getFilledQuantity() != 0)
				return item.getFilledQuantity();
			else
				return 0;
		}
	}

}
