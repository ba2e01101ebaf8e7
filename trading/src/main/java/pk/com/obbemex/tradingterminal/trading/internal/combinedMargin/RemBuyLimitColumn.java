/*
 * Maps one AccountDetailsData table column to getRemBuyLmt for both the label and the sort key.
 * The label uses the price formatter fetched from CorePlugin at construction, rather than the
 * number formatter. compare orders rows on the double from getValue, so rounding in the display
 * never changes their order.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class RemBuyLimitColumn.
 */
public class RemBuyLimitColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new rem buy limit column.
	 */
	public RemBuyLimitColumn() {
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
			return this.numberFormat.format(data.getRemBuyLmt());
		}
		// Null or non-AccountDetailsData elements display as blank.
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
		// Ascending by limit: 2500.0 against 1000.0 returns 1. Both arguments must be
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
	private double getValue(AccountDetailsData item) {
		// A null row counts as 0.0, so it sorts among rows whose limit is zero.
		if (item == null) {
			return 0.0;
		} else {
			if (item.getRemBuyLmt() != 0)
				return item.getRemBuyLmt();

			else
				return 0.0;
		}
	}
}
