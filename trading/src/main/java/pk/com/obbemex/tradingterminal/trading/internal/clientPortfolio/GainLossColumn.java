/*
 * Shows a PortfolioData row's unrealized gain or loss, formatted with the core price formatter; an
 * element of any other type, or null, falls through to an empty string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.clientPortfolio;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class GainLossColumn extends LabelProvider {
	
	NumberFormat pf = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {			
		if (element instanceof PortfolioData) {
			PortfolioData data = (PortfolioData) element;
			return pf.format(data.getUnRealizedGainLoss());
		}
		
		return "";
	}

}
