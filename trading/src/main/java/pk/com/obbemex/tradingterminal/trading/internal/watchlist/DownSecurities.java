/*
 * Shows the getDown value of a watchlist item's security through the core number formatter. It
 * sorts rows numerically by that same value, so the label and the order always agree.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class DownSecurities extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getNumberFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       return formatter.format(getValue((WatchlistItem) item));
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances, or the casts throw. getValue is called
        // again for the second test, so each item may be read twice per comparison.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        // An item with no security and one whose down value is zero both yield 0, so these rows
        // sort together.
        if(item.getSecurity() == null) return 0;
        else {
            if(item.getSecurity().getDown() != 0)
            return item.getSecurity().getDown();
        }
        return 0.0;
    }
}
