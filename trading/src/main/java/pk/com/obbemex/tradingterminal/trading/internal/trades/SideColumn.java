/*
 * Shows a trade's side by using the side's numeric value as an index into OrderMessage.sideNames,
 * and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class SideColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			// getSide() is dereferenced directly, so each trade must carry a side. A null array
			// entry shows an empty string.
			String text = OrderMessage.sideNames[trade.getSide().getValue()];
			return text != null ? text : "";
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Ordering follows the side names as text, not their numeric values.
		return getText(o1).compareTo(getText(o2));
	}

}
