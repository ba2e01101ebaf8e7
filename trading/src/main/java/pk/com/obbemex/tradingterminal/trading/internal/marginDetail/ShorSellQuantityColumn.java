/*
 * Supplies the cell text and the sort order for a column over AccountDetailsData rows, both taken
 * from getSstVolume. getText formats the volume for display, and compare orders rows by the long
 * value that getValue reads.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ShorSellQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// Formatted with the plugin's number formatter. Other element types show an empty
			// cell.
			return numberFormat.format(position.getSstVolume());
		}
		return "";
	}


	/**
	 * Uses numeric order, so 1000 against 1000 gives 0. Any argument other than AccountDetailsData
	 * or null fails the cast.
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
		// Null rows count as a volume of 0.
		if (position == null) {
			return 0;
		}
		else if(position.getSstVolume() != 0){
			return position.getSstVolume();
		}
		return 0;

	}

}
