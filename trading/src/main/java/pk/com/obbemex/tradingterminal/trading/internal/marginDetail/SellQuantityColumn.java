/*
 * Supplies the cell text and the sort order for a column over AccountDetailsData rows, both based
 * on getStVolume. getText formats the volume with the number formatter, and compare sorts on the
 * long value that getValue returns.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class SellQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// Only AccountDetailsData elements get a value. Anything else shows an empty cell.
			return numberFormat.format(position.getStVolume());
		}
		return "";
	}


	/**
	 * Uses numeric order, so 300 against 40 gives 1. A non-AccountDetailsData argument fails the
	 * cast.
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
		// A null row yields 0 and ranks with zero-volume rows.
		if (position == null) {
			return 0;
		}
		else if(position.getStVolume() != 0){
			return position.getStVolume();
		}
		return 0;

	}

}
