/*
 * Shows how far a security's high lies from its last traded price, as a difference and as a
 * percent of the high. Rows are sorted by the difference only. When the watchlist does not use its
 * default currency, the difference is converted from the security's currency into the watchlist's
 * currency. Every missing input leads to 0 rather than an error.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class HighPercent extends LabelProvider implements Comparator {
    private NumberFormat formatter = CorePlugin.getPriceFormatter();
	public String getText(Object element) {
		if (element instanceof WatchlistItem) {
		       WatchlistItem item = (WatchlistItem) element;
		       double value = getValue((WatchlistItem) item);
		       double valuePerc = getValuePerc((WatchlistItem) item);
		       // Only a strictly positive difference gets an explicit "+" before both numbers;
		       // zero and negative values rely on the formatter's own sign. For example, high 105
		       // and last 100 give 5 and about 4.76, each with a leading plus.
		       if (value > 0)
		           return "+"+formatter.format(value)+" (+"+ formatter.format(valuePerc)+" %)";
		       else
		           return formatter.format(value)+" ("+ formatter.format(valuePerc)+" %)";
			
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        // Ordering uses the absolute difference from getValue; the percent shown in the label
        // plays no part in sorting.
        if(getValue((WatchlistItem)o1) > getValue((WatchlistItem)o2)) return 1;
        else if(getValue((WatchlistItem)o1) < getValue((WatchlistItem)o2)) return -1;
        return 0;
    }
    
    private double getValue(WatchlistItem item){
        // Starts at 0 so that every path that finds no quote, no last price or no high falls
        // through and returns 0.
        double highP=0;
        if(item.getSecurity() == null) return 0;
        Quote quote = item.getSecurity().getQuote();
        // A last price of zero is treated as having no trade yet, not as a real price.
        if(quote != null && quote.getLast() != 0){
           if(item.getSecurity().getHigh()!=null){
               // The item's parent must be non-null here, since it is dereferenced to choose the
               // currency path.
               if(item.getParent().isUseDefaultCurrency()){
            	   highP= item.getSecurity().getHigh()- quote.getLast();
               }else{
                   // The subtraction is done in the security's own currency, and only the
                   // resulting difference is converted.
                   highP = CurrencyConverter.getInstance().convert(item.getSecurity().getHigh()- quote.getLast() ,item.getSecurity().getCurrency(), item.getParent().getCurrency());
               }
           } 
        }
	        

	    return highP;
    }
    private double getValuePerc(WatchlistItem item){
        double highP=0;
        if(item.getSecurity() == null) return 0;
        Quote quote = item.getSecurity().getQuote();
        if(quote != null && quote.getLast() != 0 ){
           if(item.getSecurity().getHigh()!=null){
           if(item.getParent().isUseDefaultCurrency()){
             // A zero high is guarded before dividing, giving 0 instead of an infinite or NaN
             // percent. Otherwise the percent is (high - last) / high * 100.
             if(item.getSecurity().getHigh()!=0)
           highP = ((item.getSecurity().getHigh()-quote.getLast())/item.getSecurity().getHigh())*100;
             else
             highP=0;
           }else{
             if(item.getSecurity().getHigh()!=0)
               highP = ((item.getSecurity().getHigh()-quote.getLast())/item.getSecurity().getHigh())*100;
                else
              highP=0;
           }
           }
        }
	        

	    return highP;
    }
}
