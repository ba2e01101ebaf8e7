/*
 * Shows an order's date, formatted with the time format from CorePlugin, and sorts rows by the
 * underlying Date. getText and compare read the same field. compare uses the Date value rather
 * than the formatted string, so ordering follows the full timestamp, not only the shown part.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class TimeColumn extends LabelProvider implements Comparator
{
	/**
	 * SimpleDateFormat keeps mutable state, and this single instance serves every getText call of
	 * this column.
	 */
	private SimpleDateFormat timeFormat;

	public TimeColumn()
	{
		timeFormat = CorePlugin.getTimeFormat();
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
	 */
	public String getText(Object element)
	{
		if (element instanceof Order)
		{
			Order order = (Order) element;
			// An order with no date, and any element that is not an order, shows an empty cell.
			if(order.getDate()!=null)
				return timeFormat.format(order.getDate());
		}
		return "";
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object arg0, Object arg1)
	{
		Date d0 = getValue((Order) arg0);
		Date d1 = getValue((Order) arg1);

		// An order with no date orders before every dated order; two undated orders compare as
		// equal.
		if ((d0 == null) || (d1 == null))
			return d0 == null ? (d1 == null ? 0 : -1) : 1;
		else
			return d0.compareTo(d1);
	}

	/**
	 * @param order
	 * @return the order date
	 */
	private Date getValue(Order order)
	{
		if (order == null)
			return null;
		else
			return order.getDate();
	}

}
