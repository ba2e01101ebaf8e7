/*
 * Shows a security's monetary value as a whole number through the core number formatter, and sorts
 * rows numerically by that value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class MonetaryValue extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getNumberFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       return formatter.format(getValue((WatchlistItem) item));
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances. The comparison works on long values, so
        // there is no rounding between what is shown and what is sorted.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private long getValue(WatchlistItem item){
        // An item with no security reports 0 and sorts together with securities whose monetary
        // value is zero.
        if(item.getSecurity() == null) return 0;
        return item.getSecurity().getMonetaryValue();
    }
}
