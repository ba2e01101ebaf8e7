/*
 * Shows each row's getTrdInCurrency value as text by concatenating it with an empty string, which
 * turns a null reference into "null". Rows are sorted by comparing those strings.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

public class CurrencyColumn extends LabelProvider implements Comparator {

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return data.getTrdInCurrency() +"";		}
		return "";
	}

	@Override
	public int compare(Object arg0, Object arg1) {			
		// Plain, case-sensitive String order. Non-AccountDetailsData elements give an empty string
		// and so sort before any non-empty text.
		return getText(arg0).compareTo(getText(arg1));
	}
}
