/*
 * Shows a symbol's price change in a table cell and orders rows by that change. Each instance is
 * both label provider and comparator, and it fetches the price formatter from CorePlugin once,
 * when it is built.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marketSummary;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ChangeColumn extends LabelProvider implements Comparator {
	
	private NumberFormat formatter = CorePlugin.getPriceFormatter();

	public String getText(Object element) {
		if (element instanceof TopSymbolData) {
			TopSymbolData data = (TopSymbolData) element;
			double change = data.getChange();

			// Only rises get a plus sign; zero and falls go straight to the formatter.
			if (change >0) {
				return new StringBuilder("").append("+").append(formatter.format(change)).toString();
			}
			else
			{
				return formatter.format(change);
			}
		}

		return "";

	}
	

	public int compare(Object arg0, Object arg1) {
		if (getValue((TopSymbolData) arg0) > getValue((TopSymbolData) arg1)) {
			return 1;
		}
		else if (getValue((TopSymbolData) arg0) < getValue((TopSymbolData) arg1)) {
			return -1;
		}
		return 0;

	}

	/**
	 * Null rows count as 0, so they sort with unchanged symbols.
	 */
	private double getValue(TopSymbolData item) {
		if (item == null) {
			return 0.0f;
		}

		if (item.getChange() != 0.0f) {
			return item.getChange();
		}

		return 0.0f;
	}
}
