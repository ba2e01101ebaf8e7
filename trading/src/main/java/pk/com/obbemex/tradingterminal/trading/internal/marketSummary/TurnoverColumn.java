/*
 * Shows a symbol's total turnover using the general number formatter rather than the price
 * formatter, and orders rows numerically by turnover.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marketSummary;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class TurnoverColumn extends LabelProvider implements Comparator {
	
	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();


	public String getText(Object element) {

		if (element instanceof TopSymbolData) {
			TopSymbolData data = (TopSymbolData) element;
			 return numberFormat.format(data.getTotalTurnover());
		}

		return "";
	}

	public int compare(Object o1, Object o2) {
		
		if(getValue((TopSymbolData)o1) > getValue((TopSymbolData)o2))
		{
			return 1;
		}
		else if(getValue((TopSymbolData)o1) < getValue((TopSymbolData)o2))
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * Turnover is returned as a double for comparison; a null row yields 0, so it sorts with
	 * symbols that have no turnover.
	 */
	private double getValue(TopSymbolData item) {

		if (item == null) {
			return 0.0f;
		}

		if (item.getTotalTurnover() != 0) {
			return item.getTotalTurnover();
		}

		return 0f;
	}

}
