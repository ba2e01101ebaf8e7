/*
 * Shows a trade's number as its label and sorts trades by comparing those same label strings.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class TradeNumber extends LabelProvider implements Comparator {
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			if (trade.getTradeNumber() != null) {
			    
				return trade.getTradeNumber();
			}
		}
		return "N/A";
	}
    public int compare(Object o1, Object o2) {
        // The comparison is by characters, not by number, so "10" sorts before "9". Missing
        // numbers compare as the text "N/A".
        return getText(o1).compareTo(getText(o2));
    }
}
