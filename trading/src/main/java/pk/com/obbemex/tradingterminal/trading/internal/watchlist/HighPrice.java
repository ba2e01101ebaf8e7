/*
 * Shows a security's high price and sorts rows numerically by it. The value is converted into the
 * watchlist's currency when the watchlist does not use its default currency, so the label and the
 * sort use the same converted figure.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class HighPrice extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getPriceFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       return formatter.format(getValue((WatchlistItem) item));
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Both arguments must be WatchlistItem instances. Rows of one watchlist are therefore
        // compared in a single currency.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        if(item.getSecurity() == null) return 0;
        else {
       		// The high is an object that may be null; a null high falls through to 0.0, as does a
       		// missing security.
       		if(item.getSecurity().getHigh() != null){
            // The item's parent must be non-null, since its currency setting decides whether
            // conversion happens.
            if(item.getParent().isUseDefaultCurrency()){
               return item.getSecurity().getHigh();
            }else{
                // Converts from the security's currency into the parent watchlist's currency
                // before the value is returned.
                return CurrencyConverter.getInstance().convert(item.getSecurity().getHigh() ,item.getSecurity().getCurrency(), item.getParent().getCurrency());
            }
          }
        }
	    return 0.0;
    }
}
