/*
 * Shows an AccountDetailsData row's getTrdInCurrency value as a string and sorts rows by
 * String.compareTo on that same text, so ordering follows the characters displayed rather than any
 * numeric value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

public class CurrencyColumn  extends LabelProvider implements Comparator{

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  data.getTrdInCurrency()+"";
		}
		
		return "";
	}

	/**
	 * Goes through getText, so elements that are not AccountDetailsData become an empty string and
	 * sort before any row with text.
	 */
	public int compare(Object arg0, Object arg1) {
		return getText(arg0).compareTo(getText(arg1));
	}
}
