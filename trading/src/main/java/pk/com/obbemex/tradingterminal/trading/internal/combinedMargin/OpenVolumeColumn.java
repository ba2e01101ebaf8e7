/*
 * Gives one table column both its cell text and its sort order for AccountDetailsData rows, using
 * the getOpenVolume value. getText formats that value with the number formatter fetched from
 * CorePlugin once, at construction. compare ranks rows by the raw number through getValue, so
 * sorting never depends on the formatted string.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class OpenVolumeColumn.
 */
public class OpenVolumeColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new open volume column.
	 */
	public OpenVolumeColumn() {
		this.numberFormat = CorePlugin.getNumberFormatter();
	}
	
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
			return this.numberFormat.format(data.getOpenVolume());
		}
		// Any other element, including null, gets an empty cell instead of an exception.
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
		// Sorts ascending: volumes 500 and 200 return 1, so the 500 row goes after. Both arguments
		// must be AccountDetailsData or null for the casts to succeed.
		if (getValue((AccountDetailsData) arg0) > getValue((AccountDetailsData) arg1))
			return 1;
		else if (getValue((AccountDetailsData) arg0) < getValue((AccountDetailsData) arg1))
			return -1;
		else
			return 0;
	}

	/**
	 * Gets the value.
	 * 
	 * @param item
	 *            the item
	 * @return the value
	 */
	private long getValue(AccountDetailsData item) {
		// A null row counts as 0, so it ties with a row whose volume is zero.
		if (item == null) {
			return 0;
		} else {
			if (item.getOpenVolume() != 0)
				return item.getOpenVolume();

			else
				return 0;
		}
	}
}
