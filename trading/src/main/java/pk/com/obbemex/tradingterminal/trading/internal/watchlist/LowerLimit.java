/*
 * Shows a security's lower limit and sorts rows numerically by it. The limit is converted into the
 * watchlist's currency when the watchlist does not use its default currency, so the label and the
 * sort share the converted value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class LowerLimit extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getPriceFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       return formatter.format(getValue((WatchlistItem) item));
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances. Conversion runs on every call, so a
        // single comparison may convert each item twice.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        // Only a missing security gives 0. Otherwise the lower limit is read without a null check,
        // unlike the high price.
        if(item.getSecurity() == null) return 0;
        else {
            // The item's parent must be non-null, since its currency setting is read here.
            if(item.getParent().isUseDefaultCurrency()){
                return item.getSecurity().getLowerLimit();
            }else{
                // Converts from the security's currency into the parent watchlist's currency.
                return CurrencyConverter.getInstance().convert(item.getSecurity().getLowerLimit() ,item.getSecurity().getCurrency(), item.getParent().getCurrency());
            }
            
        }
	    
    }
}
