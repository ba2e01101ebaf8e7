/*
 * Labels a trade with the display name of the plugin it came from and sorts rows alphabetically by
 * that label.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class TradingProviderColumn extends LabelProvider implements Comparator {
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			// The presence test is on the provider, but the name is looked up from the trade's
			// plugin id together with the fixed identifier string.
			if (trade.getProvider() != null) {
			    
				return CorePlugin.getPluginName("pk.com.obbemex.tradingterminal.core.tradingProviders", trade.getPluginId());
			}
		}
		return "";
	}
	
	
    public int compare(Object o1, Object o2) {
    	
        // Compares the rendered names, so a trade with no provider (shown as "") sorts before
        // every named one.
        return getText(o1).compareTo(getText(o2));
    }

}
