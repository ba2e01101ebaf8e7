/*
 * Provides the cell text and comparator for one AccountDetailsData table column using
 * getRemShortSelLmt. getText formats the value with the price formatter that the constructor takes
 * once from CorePlugin. compare ranks rows by the unformatted double from getValue, keeping the
 * sort order free of any display rounding.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class RemShortSellLimitColumn.
 */
public class RemShortSellLimitColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new rem short sell limit column.
	 */
	public RemShortSellLimitColumn() {
		this.numberFormat = CorePlugin.getPriceFormatter();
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
			return this.numberFormat.format(data.getRemShortSelLmt());
		}
		// Used for null or any element of another type, so the cell is blank.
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
		// Ascending: -5.0 against 0.0 returns -1, so negative limits come before null or zero
		// rows. The casts need AccountDetailsData or null.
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
	private double getValue(AccountDetailsData item) {
		if (item == null) {
			return 0.0;
		} else {
			// Only -0.0 is folded into 0.0 here; other values pass through as they are.
			if (item.getRemShortSelLmt() != 0.0)
				return item.getRemShortSelLmt();

			else
				return 0.0;
		}
	}
}
