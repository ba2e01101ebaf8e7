/*
 * Supplies a table column whose cell text is the buy volume of a MarkMFS row, formatted with the
 * plugin's number formatter.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class BuyQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			// Any element that is not a MarkMFS shows an empty cell.
			return numberFormat.format(order.getBuyVol());
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
		if (getBuyVolume(object1) > getBuyVolume(object2))
			return 1;
		else if (getBuyVolume(object1) < getBuyVolume(object2))
			return -1;
		else
			return 0;
	}

	private double getBuyVolume(Object element) {
		if (element instanceof MarkMFS) {
			return ((MarkMFS) element).getBuyVol();
		}
		return 0;
	}

}
