/*
 * Renders and orders one AccountDetailsData table column from getSstVolume. getText formats the
 * value with the number formatter that the constructor obtains once from CorePlugin. compare ranks
 * rows on the unformatted long from getValue, so the display format and the sort stay independent.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class ShorSellQuantityColumn.
 */
public class ShorSellQuantityColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new shor sell quantity column.
	 */
	public ShorSellQuantityColumn() {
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
			return this.numberFormat.format(data.getSstVolume());
		}
		// Null or any other element type gives an empty cell.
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
		// Ascending: 50 against 5 returns 1, so the 50 row sorts after. Both arguments are cast to
		// AccountDetailsData, so only such rows or null are accepted.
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
		// A null row is treated as 0 and ties with a zero-volume row.
		if (item == null) {
			return 0;
		} else {
			if (item.getSstVolume() != 0)
				return item.getSstVolume();

			else
				return 0;
		}
	}
}
