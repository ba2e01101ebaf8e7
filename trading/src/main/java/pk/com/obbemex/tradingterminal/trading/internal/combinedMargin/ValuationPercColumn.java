/*
 * Supplies the label and the sort order for one AccountDetailsData table column from
 * getValuationPerc. getText formats the value with the price formatter fetched from CorePlugin at
 * construction. compare orders rows on the raw double returned by getValue, so two values that
 * display alike after rounding still sort by their true size.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class ValuationPercColumn.
 */
public class ValuationPercColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new valuation perc column.
	 */
	public ValuationPercColumn() {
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
			return this.numberFormat.format(data.getValuationPerc());
		}
		// Returned for null or non-AccountDetailsData elements, leaving the cell blank.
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
		// Ascending: 12.5 against 12.49 returns 1, even if both display the same after formatting.
		// Both arguments must be AccountDetailsData or null.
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
			// The zero check only turns -0.0 into 0.0; every other value is returned as read.
			if (item.getValuationPerc() != 0.0)
				return item.getValuationPerc();

			else
				return 0.0;
		}
	}
}
