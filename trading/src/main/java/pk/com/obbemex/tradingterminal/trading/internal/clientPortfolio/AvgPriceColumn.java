/*
 * Turns a PortfolioData row into its average price text for a viewer column, using the core price
 * formatter; any other element, null included, shows as an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class AvgPriceColumn extends LabelProvider {
	
	NumberFormat pf = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {		
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return pf.format(data.getAveragePrice());				
		}
		
		return "";
	}

}
