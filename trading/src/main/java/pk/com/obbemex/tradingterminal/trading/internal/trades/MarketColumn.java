/*
 * Shows a trade's market text in a table column and sorts rows by that text. The market value
 * appears only when the trade has a security; otherwise, and for elements that are not trades, the
 * cell is empty.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class MarketColumn extends LabelProvider implements Comparator {
	@Override
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			if(trade.getSecurity()!=null){ 
				return trade.getMarket();
			}
		}
		return "";
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Comparison is on the displayed string, case-sensitive.
		return getText(o1).compareTo(getText(o2));
	}

}
