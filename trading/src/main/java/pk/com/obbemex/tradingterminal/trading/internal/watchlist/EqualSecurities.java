/*
 * Shows the getEqual value of a watchlist item's security through the core number formatter. It
 * sorts rows numerically by that same value, so the label and the order always agree.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class EqualSecurities extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getNumberFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;  
		       return formatter.format(getValue((WatchlistItem) item));
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances, or the casts throw. Values are re-read
        // for the less-than test rather than reused.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        // Missing security and a zero equal value both give 0, so such rows sort together at the
        // low end.
        if (item.getSecurity() == null) return 0;
		else {
		    if (item.getSecurity().getEqual() != 0) return item.getSecurity().getEqual();
		}
	    return 0.0;
    }
}
