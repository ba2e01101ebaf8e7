/*
 * Shows the INAV calculation time carried on a security's quote, using the core time format, and
 * sorts rows by that time. A row with no security, no quote or no time shows an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class INAVCalcTime extends LabelProvider implements Comparator {
    /**
     * Declared protected, so subclasses can format with the same time format.
     */
    protected SimpleDateFormat formatter = CorePlugin.getTimeFormat();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;   
		       Date d = getValue(item);
		       // With no calculation time, control falls through to the empty string below.
		       if(d!=null)return formatter.format(d);
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        Date d0 = getValue((WatchlistItem)o1);
        Date d1 = getValue((WatchlistItem)o2);
        // d0 is checked first, so an item without a time is placed before an item that has one.
        if(d0 == null ) return d1 == null ? 0 : -1;
        if(d1 == null ) return 1;
		return d0.compareTo(d1);
    }
    
    private Date getValue(WatchlistItem item){
        // Either a missing security or a missing quote yields null, which getText shows as an
        // empty string.
        if(item.getSecurity() == null) return null;
        Quote quote = item.getSecurity().getQuote();
        if(quote != null && quote.getInavCalculationTime()!=null) 
                return quote.getInavCalculationTime();
	    return null;
    }
}
