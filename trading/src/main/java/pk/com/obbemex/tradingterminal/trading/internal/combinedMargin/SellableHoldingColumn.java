/*
 * Backs one AccountDetailsData table column with getSellableHold, as both formatted text and sort
 * key. The number formatter is fetched from CorePlugin once and shared by all getText calls.
 * compare works on the numeric value from getValue, so grouping separators or other formatting
 * never affect the order.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class SellableHoldingColumn.
 */
public class SellableHoldingColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new sellable holding column.
	 */
	public SellableHoldingColumn() {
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
			return this.numberFormat.format(data.getSellableHold());
		}
		// Anything that is not AccountDetailsData, including null, shows as empty.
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
		// Ascending: 0 against 250 returns -1, so rows holding nothing come first. Each argument
		// must be AccountDetailsData or null for the casts to pass.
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
		// Null maps to 0, placing missing rows alongside zero-holding rows.
		if (item == null) {
			return 0;
		} else {
			if (item.getSellableHold() != 0)
				return item.getSellableHold();

			else
				return 0;
		}
	}
}
