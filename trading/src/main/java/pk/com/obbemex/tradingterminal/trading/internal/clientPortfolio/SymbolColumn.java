/*
 * Shows a PortfolioData row's symbol exactly as stored, with no formatter; any other element, or
 * null, gets an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;

public class SymbolColumn extends LabelProvider {
	
	public String getText(Object element) {		
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return data.getSymbol();
    	}
		
		return "";
	}

}
