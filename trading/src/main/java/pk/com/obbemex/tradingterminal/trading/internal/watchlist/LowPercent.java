/*
 * Shows how far a security's low lies from its last traded price, as a difference and as a percent
 * of the low. Rows are sorted by the difference only. When the watchlist does not use its default
 * currency, the difference is converted from the security's currency into the watchlist's
 * currency. Every missing input leads to 0.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class LowPercent extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getPriceFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       double value = getValue((WatchlistItem) item);
		       double valuePerc = getValuePerc((WatchlistItem) item);
		       // A "+" is added only when the low is above the last price. For example, low 95 and
		       // last 100 give -5 and about -5.26, so the formatter's minus sign is shown and no
		       // plus is added. The positive form puts a space after the plus inside the brackets.
		       if (value > 0)
		           return "+"+formatter.format(value)+" (+ "+ formatter.format(valuePerc)+" %)";
		       else
		           return formatter.format(value)+" ("+ formatter.format(valuePerc)+" %)";
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Ordering uses only the difference from getValue; the percent shown in the label is
        // ignored for sorting.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        // Starts at 0 so that a missing quote, a zero last price or a null low all return 0.
        double LowP=0;
        if(item.getSecurity() == null) return 0;
        Quote quote = item.getSecurity().getQuote();
        // A last price of zero counts as having no trade yet, so no difference is computed.
        if(quote != null && quote.getLast() != 0){
           if(item.getSecurity().getLow()!=null){
               // The item's parent must be non-null, since it decides whether a currency
               // conversion is applied.
               if(item.getParent().isUseDefaultCurrency()){
            	   LowP= item.getSecurity().getLow() - quote.getLast();
               }else{
            	   // The subtraction is done in the security's currency first, and only the
            	   // difference is converted.
            	   LowP = CurrencyConverter.getInstance().convert(item.getSecurity().getLow() - quote.getLast() ,item.getSecurity().getCurrency(), item.getParent().getCurrency());
               }
           } 
        }
	        

	    return LowP;
    }
    
    private double getValuePerc(WatchlistItem item){
        double LowP=0;
        if(item.getSecurity() == null) return 0;
        Quote quote = item.getSecurity().getQuote();
        if(quote != null && quote.getLast() != 0 ){
           if(item.getSecurity().getLow()!=null){
           if(item.getParent().isUseDefaultCurrency()){
             // A zero low is guarded before dividing, giving 0 instead of an infinite or NaN
             // result. Otherwise the percent is (low - last) / low * 100.
             if(item.getSecurity().getLow()!=0)
        	   LowP = ((item.getSecurity().getLow() - quote.getLast())/item.getSecurity().getLow())*100;
             else
            	 LowP=0;
           }else{
             if(item.getSecurity().getLow()!=0)
            	 LowP = ((item.getSecurity().getLow() - quote.getLast())/item.getSecurity().getLow())*100;
                else
            	    LowP=0;
           }
           }
        }
	        

	    return LowP;
    }
}
