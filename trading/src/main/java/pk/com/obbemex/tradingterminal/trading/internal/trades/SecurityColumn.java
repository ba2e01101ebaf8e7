/*
 * Shows the description of a trade's security and sorts rows by that text. A trade without a
 * security, or an element that is not a trade, shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class SecurityColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			if(trade.getSecurity()!=null){ 
				return trade.getSecurity().getDescription();
			}
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Sorting compares the displayed strings, case-sensitively.
		return getText(o1).compareTo(getText(o2));
	}

}
