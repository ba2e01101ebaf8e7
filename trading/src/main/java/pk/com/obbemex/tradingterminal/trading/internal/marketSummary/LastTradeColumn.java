/*
 * Shows a symbol's last trade price with the price formatter from CorePlugin and orders rows by
 * that price, smallest first.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marketSummary;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class LastTradeColumn extends LabelProvider implements Comparator {
	 
	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	
	public String getText(Object element) {
		
		if ( element instanceof TopSymbolData) {
			TopSymbolData data = (TopSymbolData) element;
			return numberFormat.format(data.getLastTradePrice());
		}
		else
		return "";
		
	}
	
	
	/**
	 * Compares the numeric prices rather than the formatted text, so 9.5 sorts below 10.0. Null
	 * rows count as 0, and other types fail the cast.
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
		
		if ( item.getLastTradePrice() !=0.0f) {
			return (item.getLastTradePrice());
		}
		
		return 0.0f;
	}
	
	
	

}
