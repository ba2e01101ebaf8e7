/*
 * Shows a symbol's close price through the price formatter and orders rows by it, smallest first.
 * Elements that are not TopSymbolData render as empty text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marketSummary;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CloseColumn extends LabelProvider implements Comparator {
	
	private NumberFormat formatter = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		
		if ( element instanceof TopSymbolData) {
			TopSymbolData data = (TopSymbolData) element;
			return formatter.format(data.getClosePrice());
			
		}
		else
		return "";
		
	}
	
	
	/**
	 * Both arguments are cast to TopSymbolData, so any other type throws ClassCastException; a
	 * null row counts as a close of 0.
	 */
	public int compare(Object arg0, Object arg1) {
		if (getValue((TopSymbolData)arg0) > getValue((TopSymbolData)arg1)) {
			return 1;
		}
		else if (getValue((TopSymbolData)arg0) < getValue((TopSymbolData)arg1)) {
			return -1;
		}
		
		return 0;
		
	}
	
	private double getValue(TopSymbolData item) {
		
		if ( item == null) {
			return 0.0f;
		}
		
		if ( item.getClosePrice() !=0.0f) {
			return (item.getClosePrice());
		}
		
		return 0.0f;
	}
}
