/*
 * Shows the symbol of AccountDetailsData rows and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

public class ShareColumn extends LabelProvider implements Comparator {


	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData order = (AccountDetailsData) element;
			return order.getSymbol();
		}
		return "";
	}


	/**
	 * The order is lexicographic by String.compareTo. A non-AccountDetailsData element yields "",
	 * which comes before any non-empty symbol.
	 */
	public int compare(Object object1, Object object2) {
		return getText(object1).compareTo(getText(object2));
	}

}
