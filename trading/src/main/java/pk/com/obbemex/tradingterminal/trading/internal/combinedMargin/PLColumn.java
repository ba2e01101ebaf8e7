/*
 * Supplies the text and sort order of one AccountDetailsData table column built on getProfitLoss.
 * getText renders the value with the price formatter taken from CorePlugin in the constructor.
 * compare orders the same values numerically through getValue, independent of how they are
 * displayed.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * The Class PLColumn.
 */
public class PLColumn extends LabelProvider implements Comparator {

	/** The number format. */
	private NumberFormat numberFormat;
	
	/**
	 * Instantiates a new pL column.
	 */
	public PLColumn() {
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
			return this.numberFormat.format(data.getProfitLoss());
		}
		// A non-AccountDetailsData or null element shows as an empty string.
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
		// Compares as doubles: -150.5 against 20.0 returns -1. A null row counts as 0.0 and so
		// falls between a negative and a positive value.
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
			// This zero test only folds -0.0 into 0.0; every nonzero value is returned unchanged.
			if (item.getProfitLoss() != 0.0)
				return item.getProfitLoss();

			else
				return 0.0;
		}
	}
}
