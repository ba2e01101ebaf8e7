/*
 * Shows a symbol's percentage change, with a plus sign on gains, and orders rows by it. The stored
 * percentage is divided by 100 before formatting, so the percentage formatter from CorePlugin
 * receives a fraction.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marketSummary;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ChangePercColumn extends LabelProvider implements Comparator {
	
	private NumberFormat percentFormatter = CorePlugin.getPercentageFormatter();
	
	public String getText(Object element) {
		
		if ( element instanceof TopSymbolData) {
			TopSymbolData data = (TopSymbolData) element;
			double percentage = getValue(data);
			
			if(percentage > 0)
			{
				return new StringBuilder("").append("+").append(percentFormatter.format(percentage)).toString();
			}
			else
			{
				return new StringBuilder("").append(percentFormatter.format(percentage)).toString();
			}
		}
		
		
		return "";
	}
	
	
	public int compare(Object arg0, Object arg1) {
		if (getValue((TopSymbolData)arg0) > getValue((TopSymbolData)arg1)) {
			return 1;
		}
		else if (getValue((TopSymbolData)arg0) < getValue((TopSymbolData)arg1)) {
			return -1;
		}
		
		return 0;
		
	}
	
	/**
	 * Scales the percentage to a fraction, so 2.5 becomes 0.025, and null rows give 0. Scaling
	 * keeps the order, so compare sorts the same as it would on raw percentages.
	 */
	private double getValue(TopSymbolData item) {
		
		if ( item == null) {
			return 0.0f;
		}
		
		if ( item.getChangePercentage() !=0.0f) {
			return (item.getChangePercentage()/100.0f);
		}
		
		return 0.0f;
	}

}
