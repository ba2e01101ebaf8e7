/*
 * Shows a symbol's name and sorts rows by that same text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marketSummary;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.TopSymbolData;

public class SymbolColumn extends LabelProvider implements Comparator {
	
	public String getText(Object element) {
		
		if ( element instanceof TopSymbolData) {
			TopSymbolData data = (TopSymbolData) element;
			return data.getSymbol();
		}
		else
		return "";
		
	}


	/**
	 * Sorting uses the displayed text, so the order is case-sensitive and lexicographic, and
	 * non-TopSymbolData elements sort first as the empty string.
	 */
	public int compare(Object o1, Object o2) {
		
			 return getText(o1).compareTo(getText(o2));
   }


}
