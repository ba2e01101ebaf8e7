/*
 * Supplies the cell text and the sort order for a column over AccountDetailsData rows, both based
 * on getValuationPerc. getText formats the value with the price formatter, and compare sorts on
 * the double that getValue returns.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ValuationPercColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getPriceFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// Any non-AccountDetailsData element yields an empty cell.
			return numberFormat.format(position.getValuationPerc());
		}
		return "";
	}


	/**
	 * Compares doubles, so 12.5 against 40.0 gives -1. Arguments must be AccountDetailsData or
	 * null.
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
		// A null row is treated as 0 when sorting.
		if (position == null) {
			return 0;
		}
		else if(position.getValuationPerc() != 0){
			return position.getValuationPerc();
		}
		return 0;

	}

}
