/*
 * Shows each AccountDetailsData row's getSymbol value as cell text and sorts rows by that same
 * text, with compare reusing getText.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

/**
 * The Class ShareColumn.
 */
public class ShareColumn extends LabelProvider implements Comparator {

	/**
	 * Gets the text.
	 * 
	 * @param element
	 *            the element
	 * @return the text
	 */
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return data.getSymbol();
		}
		return "";
	}

	/**
	 * Compare.
	 * 
	 * @param arg0
	 *            the arg0
	 * @param arg1
	 *            the arg1
	 * @return the int
	 */
	public int compare(Object arg0, Object arg1) {
		// Case-sensitive lexicographic order from String.compareTo. A null or
		// non-AccountDetailsData element becomes the empty string and so sorts before every
		// non-empty symbol.
		return getText(arg0).compareTo(getText(arg1));
	}
}
