/*
 * Shows the exchange string of an AccountDetailsData row and sorts rows with String.compareTo on
 * that same text, so ordering is case-sensitive; other elements yield an empty string and sort
 * first.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

public class ExchangeColumn extends LabelProvider implements Comparator{

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  data.getExchange();
		}
		
		return "";
	}

	public int compare(Object arg0, Object arg1) {
		return getText(arg0).compareTo(getText(arg1));
	}
}
