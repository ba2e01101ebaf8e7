/*
 * Shows each AccountDetailsData row's getOrderNature string and orders rows by comparing that
 * displayed text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;

public class OrderNatureColumn extends LabelProvider implements Comparator {

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return data.getOrderNature();		}
		return "";
	}

	@Override
	public int compare(Object arg0, Object arg1) {			
		// Case-sensitive String order, so "B" precedes "a". Elements that are not
		// AccountDetailsData show an empty string and sort first.
		return getText(arg0).compareTo(getText(arg1));
	}

}
