/*
 * Supplies the cell text and the sort order for a column over AccountDetailsData rows, both drawn
 * from getRemShortSelLmt. getText renders the value with the price formatter, and compare orders
 * rows numerically through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class RemShortSellLimitColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getPriceFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// Any other element type yields an empty string rather than LabelProvider's default
			// text.
			return numberFormat.format(position.getRemShortSelLmt());
		}
		return "";
	}


	/**
	 * Arguments must be AccountDetailsData or null. For example, limits 100.0 and 75.5 give 1.
	 */
	public int compare(Object object1, Object object2) {
		if (getValue((AccountDetailsData) object1) > getValue((AccountDetailsData) object2))
			return 1;
		else if (getValue((AccountDetailsData) object1) < getValue((AccountDetailsData) object2))
			return -1;
		else
			return 0;
	}

	private double getValue(AccountDetailsData position) {
		// Null maps to 0, so null rows sort alongside zero limits.
		if (position == null) {
			return 0;
		}
		else if(position.getRemShortSelLmt() != 0){
			return position.getRemShortSelLmt();
		}
		return 0;

	}

}
