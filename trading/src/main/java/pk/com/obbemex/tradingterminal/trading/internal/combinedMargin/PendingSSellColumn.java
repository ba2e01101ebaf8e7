/*
 * Drives the display and ordering of one AccountDetailsData table column from getSsoVolume.
 * getText formats the value through the number formatter obtained from CorePlugin when the object
 * is built. compare orders rows on the raw long produced by getValue, never on the formatted text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class PendingSSellColumn.
 */
public class PendingSSellColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;

	/**
	 * Instantiates a new pending s sell column.
	 */
	public PendingSSellColumn() {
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
			return this.numberFormat.format(data.getSsoVolume());
		}
		// Returned for null or any element that is not AccountDetailsData.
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
		// Ascending: equal volumes such as 75 and 75 return 0, leaving their relative order to the
		// sorter. Non-AccountDetailsData arguments fail the cast.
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
		// Null is mapped to 0 so it can be compared without dereferencing.
		if (item == null) {
			return 0;
		} else {
			if (item.getSsoVolume() != 0)
				return item.getSsoVolume();

			else
				return 0;
		}
	}
}
