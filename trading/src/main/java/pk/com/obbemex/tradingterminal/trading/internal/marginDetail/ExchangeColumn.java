/*
 * Shows each AccountDetailsData row's getExchange string and sorts rows by comparing those
 * strings.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

public class ExchangeColumn extends LabelProvider implements Comparator {

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return data.getExchange();		}
		return "";
	}

	@Override
	public int compare(Object arg0, Object arg1) {			
		// Lexicographic, case-sensitive order of the displayed text. Elements that are not
		// AccountDetailsData show "" and sort first.
		return getText(arg0).compareTo(getText(arg1));
	}
}
