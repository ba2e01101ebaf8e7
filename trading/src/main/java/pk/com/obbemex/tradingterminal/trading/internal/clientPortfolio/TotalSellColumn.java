/*
 * Shows a PortfolioData row's total sell through the core number formatter, matching the total buy
 * column; an element of any other type, or null, yields an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class TotalSellColumn extends LabelProvider {
	
NumberFormat nf = CorePlugin.getNumberFormatter();
	
	public String getText(Object element) {			
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return nf.format(data.getTotalSell());
		}
		
		return "";
	}

}
