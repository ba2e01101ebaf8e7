/*
 * Shows the description of a trade's account in a table column and sorts rows by that description
 * as text. A trade without an account, or an element that is not a trade, shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class AccountColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			if(trade.getAccount()!=null){ 
				return trade.getAccount().getDescription();
			}
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// The comparison is case-sensitive and lexicographic, so empty descriptions sort first.
		return getText(o1).compareTo(getText(o2));
	}

}
