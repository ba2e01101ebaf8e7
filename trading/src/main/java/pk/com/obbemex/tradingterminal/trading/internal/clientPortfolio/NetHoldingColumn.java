/*
 * Shows a PortfolioData row's net holding through the core number formatter, not the price
 * formatter the price columns use; non-PortfolioData elements, null included, give an empty
 * string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NetHoldingColumn extends LabelProvider {
	
	NumberFormat nf = CorePlugin.getNumberFormatter();
	
	public String getText(Object element) {		
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return nf.format(data.getNetHolding());
    	}
		
		return "";
	}

}
