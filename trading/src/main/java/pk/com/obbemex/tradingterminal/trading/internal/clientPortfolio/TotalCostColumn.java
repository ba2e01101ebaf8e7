/*
 * Shows a PortfolioData row's total cost as text through the core price formatter; any element
 * that is not PortfolioData, null included, gives an empty string instead of failing.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class TotalCostColumn extends LabelProvider {
	
	NumberFormat pf = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {			
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return pf.format(data.getTotalCost());
		}
		
		return "";
	}

}
