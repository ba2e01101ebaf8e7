/*
 * Shows and sorts one AccountDetailsData table column by getStVolume. getText formats the value
 * with the number formatter obtained from CorePlugin in the constructor and reused for every cell.
 * compare orders rows by the raw long that getValue extracts, so the sort never parses the
 * displayed text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class SellQuantityColumn.
 */
public class SellQuantityColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;

	/**
	 * Instantiates a new sell quantity column.
	 */
	public SellQuantityColumn() {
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
			return this.numberFormat.format(data.getStVolume());
		}
		// A null or non-AccountDetailsData element produces an empty cell.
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
		// Ascending: 1200 against 1200 returns 0, and 1200 against 900 returns 1. The casts accept
		// only AccountDetailsData or null.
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
		// A null row becomes 0, so it sorts with zero-volume rows.
		if (item == null) {
			return 0;
		} else {
			if (item.getStVolume() != 0)
				return item.getStVolume();

			else
				return 0;
		}
	}
}
