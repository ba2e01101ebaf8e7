/*
 * Supplies a column whose cell text is a MarkMFS row's net volume, formatted with the plugin's
 * number formatter.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NetQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			// Any element of another type renders as an empty cell.
			return numberFormat.format(order.getNetVol());
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
		if (getNetValue(object1) > getNetValue(object2))
			return 1;
		else if (getNetValue(object1) < getNetValue(object2))
			return -1;
		else
			return 0;
	}

	private double getNetValue(Object element) {
		if (element instanceof MarkMFS) {
			return ((MarkMFS) element).getNetVol();
		}
		return 0;
	}

}
