/*
 * Shows a trade's status as the text of its toString value and sorts rows by comparing that text.
 * Order therefore follows the string form, not any declaration order of the statuses.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class StatusColumn extends LabelProvider implements Comparator
{
	@Override
	public String getText(Object element)
	{
		if (element instanceof Trade)
		{
			Trade trade = (Trade) element;
			// getStatus() is dereferenced directly, so every trade passed here must carry a
			// status.
			String text = trade.getStatus().toString();
			return text != null ? text : "";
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
