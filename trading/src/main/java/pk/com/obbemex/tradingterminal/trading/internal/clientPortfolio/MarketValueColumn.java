/*
 * Shows a PortfolioData row's market value as text through the core price formatter; elements that
 * are not PortfolioData, null included, get an empty string instead of an exception.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MarketValueColumn extends LabelProvider {
	
	NumberFormat pf = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {			
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return pf.format(data.getMarketValue());
		}
		
		return "";
	}

}
