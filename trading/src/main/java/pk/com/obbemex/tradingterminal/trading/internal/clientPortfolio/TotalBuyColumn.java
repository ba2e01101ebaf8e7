/*
 * Shows a PortfolioData row's total buy through the core number formatter rather than the price
 * formatter; any element that is not PortfolioData, null included, yields an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class TotalBuyColumn extends LabelProvider {
	
	NumberFormat nf = CorePlugin.getNumberFormatter();
	
	public String getText(Object element) {		
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return nf.format(data.getTotalBuy());
		}
		
		return "";
	}

}
