/*
 * Shows the INAV value from a security's quote using the core price formatter, and sorts rows
 * numerically by that same value. A row with no security or no quote reports 0, so these rows sort
 * at the same point as a real zero value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class INAVValue extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getPriceFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       return formatter.format(getValue((WatchlistItem) item));
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances. getValue is called again for the second
        // test rather than reused.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        if(item.getSecurity() == null) return 0;
        Quote quote = item.getSecurity().getQuote();
        // A zero INAV value and a missing quote both return 0, so the two cases cannot be told
        // apart in the label or the order.
        if(quote != null && quote.getInavValue() != 0) 
                return quote.getInavValue();
	    return 0;
    }
}
