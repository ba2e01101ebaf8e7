/*
 * Shows the INAV volume from a security's quote using the core number formatter, and sorts rows
 * numerically by that volume. A row with no security or no quote reports 0 and sorts with the rows
 * whose volume is zero.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class INAVVolume extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getNumberFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       return formatter.format(getValue((WatchlistItem) item));
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances. Each item's volume may be read twice
        // during one comparison.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        if(item.getSecurity() == null) return 0;
        Quote quote = item.getSecurity().getQuote();
        // The quote is null-checked before it is read. A zero volume takes the same path as a
        // missing quote.
        if(quote != null && quote.getInavVolume() != 0) 
                return quote.getInavVolume();
	    return 0;
    }
}
