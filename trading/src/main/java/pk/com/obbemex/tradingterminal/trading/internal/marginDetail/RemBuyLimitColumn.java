/*
 * Supplies the cell text and the sort order for a column over AccountDetailsData rows, both taken
 * from getRemBuyLmt. getText formats the value for display, and compare orders rows by the raw
 * double that getValue reads.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class RemBuyLimitColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getPriceFormatter();

	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData position = (AccountDetailsData) element;
			// Uses the plugin's price formatter. A non-AccountDetailsData element shows an empty
			// cell.
			return numberFormat.format(position.getRemBuyLmt());
		}
		return "";
	}


	/**
	 * Compares doubles, so 2500.5 against 2500.0 gives 1. Any argument that is not
	 * AccountDetailsData or null fails the cast.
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
		// A null row is treated as a limit of 0.
		if (position == null) {
			return 0;
		}
		else if(position.getRemBuyLmt() != 0){
			return position.getRemBuyLmt();
		}
		return 0;

	}

}
