/*
 * Shows how much of a trade remains, computed as quantity minus filled quantity, and sorts rows by
 * that same difference. Both getText and getValue recompute it from the two fields on every call,
 * so the column reflects the fields' current values.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class RemainingVolumeColumn extends LabelProvider implements Comparator
{
	private NumberFormat	numberFormat;

	public RemainingVolumeColumn()
	{
		numberFormat = CorePlugin.getNumberFormatter();
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// For example, a quantity of 1000 with 400 filled shows the formatted 600, while 1000
			// with 1000 filled shows the literal "0".
			if (trade.getQuantity() - trade.getFilledQuantity() == 0)
				return "0";
			else
				return numberFormat.format(trade.getQuantity() - trade.getFilledQuantity());
		}
		else
			return "0";
	}

	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Trade instances. For example, 600 against 0 returns 1, so fully
		// filled trades sort first in ascending order.
		if (getValue((Trade) arg0) > getValue((Trade) arg1))
			return 1;
		else if (getValue((Trade) arg0) < getValue((Trade) arg1))
			return -1;
		else
			return 0;
	}

	private int getValue(Trade item)
	{
		// A null trade counts as 0 remaining.
		if (item == null)
			return 0;
		else
		{
			if (item.getQuantity() - item.getFilledQuantity() != 0)
				return item.getQuantity() - item.getFilledQuantity();
			else
				return 0;
		}
	}

}
