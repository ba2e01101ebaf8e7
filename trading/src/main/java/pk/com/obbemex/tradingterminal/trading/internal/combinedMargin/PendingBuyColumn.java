/*
 * Backs one table column of AccountDetailsData rows with the getBoVolume value, both as display
 * text and as sort key. The number formatter is fetched from CorePlugin once and reused by every
 * getText call. compare sorts on the unformatted long returned by getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class PendingBuyColumn.
 */
public class PendingBuyColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;

	/**
	 * Instantiates a new pending buy column.
	 */
	public PendingBuyColumn() {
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
			return this.numberFormat.format(data.getBoVolume());
		}
		// Elements of any other type, or null, render as an empty cell.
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
		// Ascending order: 0 against 40 returns -1. The casts require each argument to be
		// AccountDetailsData or null.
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
		// Null is treated as volume 0, so a missing row ties with a zero row and sorts before any
		// positive one.
		if (item == null) {
			return 0;
		} else {
			if (item.getBoVolume() != 0)
				return item.getBoVolume();

			else
				return 0;
		}
	}
}
