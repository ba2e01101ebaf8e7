/*
 * Shows the symbol of MarkMFS rows and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;

public class SymbolColumn extends LabelProvider implements Comparator {


	
	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			return order.getSymbol();
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
		// Ordered by String.compareTo. A non-MarkMFS element yields "", which sorts before any
		// symbol.
		return getText(object1).compareTo(getText(object2));
	}

}
