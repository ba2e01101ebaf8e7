/*
 * Supplies the cell text and the sort order for one table column over AccountDetailsData rows,
 * both taken from getSoVolume. The viewer calls getText for each cell and compare when it sorts,
 * and compare reads each row through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class PendingSellColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// The volume is formatted with the plugin's number formatter. Elements of any other
			// type get an empty cell.
			return numberFormat.format(position.getSoVolume());
		}
		return "";
	}


	/**
	 * Both arguments must be AccountDetailsData or null, or the cast throws. Rows are ordered by
	 * number, so 500 against 1200 gives -1.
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
		// A null row counts as 0, so it sorts together with rows whose volume is zero.
		if (position == null) {
			return 0;
		}
		else if(position.getSoVolume() != 0){
			return position.getSoVolume();
		}
		return 0;

	}

}
