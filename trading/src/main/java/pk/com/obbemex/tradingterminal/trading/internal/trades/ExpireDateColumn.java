/*
 * Shows a trade's expiry date, formatted with the date format from CorePlugin, and sorts rows by
 * the underlying Date. Trades with no expiry, and elements that are not trades, display "N/A".
 * Sorting uses the Date values, not the text, so "N/A" plays no part in ordering.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class ExpireDateColumn extends LabelProvider implements Comparator
{
	/**
	 * A single SimpleDateFormat instance, with its mutable state, serves every cell of this
	 * column.
	 */
	private SimpleDateFormat	dateFormat;

	public ExpireDateColumn()
	{
		dateFormat = CorePlugin.getDateFormat();
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
	 */
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			if(trade.getExpire()!=null)
				return dateFormat.format(trade.getExpire());
		}
		return "N/A";
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object arg0, Object arg1)
	{
		Date d0 = getValue((Trade) arg0);
		Date d1 = getValue((Trade) arg1);

		// A trade with no expiry date orders after every dated trade; two undated trades compare
		// as equal.
		if ((d0 == null) || (d1 == null))
			return d0 == null ? (d1 == null ? 0 : 1) : -1;
		else
			return d0.compareTo(d1);
	}

	/**
	 * @param trade
	 * @return the expiry date
	 */
	private Date getValue(Trade trade)
	{
		if (trade == null)
			return null;
		else
			return trade.getExpire();
	}

}
