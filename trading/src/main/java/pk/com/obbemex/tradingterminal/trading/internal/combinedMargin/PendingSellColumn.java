/*
 * Renders and sorts one AccountDetailsData table column from getSoVolume. The number formatter
 * comes from CorePlugin once, in the constructor, and every getText call shares it. compare ranks
 * rows by the numeric value that getValue returns, so the display format has no effect on order.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class PendingSellColumn.
 */
public class PendingSellColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new pending sell column.
	 */
	public PendingSellColumn() {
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
			return this.numberFormat.format(data.getSoVolume());
		}
		// A null or foreign element gives an empty cell rather than failing.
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
		// Smaller volumes sort first: 10 against 300 returns -1. Each argument is cast to
		// AccountDetailsData, so only such rows or null may be passed.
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
		// A null row counts as 0 and therefore ties with a zero-volume row.
		if (item == null) {
			return 0;
		} else {
			if (item.getSoVolume() != 0)
				return item.getSoVolume();

			else
				return 0;
		}
	}
}
