/*
 * Supplies the cell text and the sort order for a column over AccountDetailsData rows, both built
 * from getSellableHold. getText shows the value with the number formatter, and compare sorts on
 * the same value read through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class SellableHoldingColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// Elements of other types render as an empty cell.
			return numberFormat.format(position.getSellableHold());
		}
		return "";
	}


	/**
	 * Compares as numbers, so holdings of 0 and 10 give -1. Both arguments must be
	 * AccountDetailsData or null.
	 */
	public int compare(Object object1, Object object2) {
		if (getValue((AccountDetailsData) object1) > getValue((AccountDetailsData) object2))
			return 1;
		else if (getValue((AccountDetailsData) object1) < getValue((AccountDetailsData) object2))
			return -1;
		else
			return 0;
	}

	private long getValue(AccountDetailsData position) {
		// A null row is valued at 0 for sorting.
		if (position == null) {
			return 0;
		}
		else if(position.getSellableHold() != 0){
			return position.getSellableHold();
		}
		return 0;

	}

}
