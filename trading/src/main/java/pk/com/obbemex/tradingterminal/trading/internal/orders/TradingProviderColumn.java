/*
 * Shows the name of the trading provider plugin for an order, found through
 * CorePlugin.getPluginName, and sorts rows by that name as text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.orders;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;

public class TradingProviderColumn extends LabelProvider implements Comparator
{
	@Override
	public String getText(Object element)
	{
		if (element instanceof Order)
		{
			Order order = (Order) element;
			// An order with no provider object shows an empty string. Otherwise the name comes
			// from looking up the order's plugin id under the fixed identifier.
			if (order.getProvider() != null)
				return CorePlugin.getPluginName("pk.com.obbemex.tradingterminal.core.tradingProviders", order.getPluginId());
		}
		return "";
	}

	public int compare(Object o1, Object o2)
	{
		// The comparison is case-sensitive over the looked-up names, so each call repeats the
		// lookup for both rows.
		return getText(o1).compareTo(getText(o2));
	}

}
