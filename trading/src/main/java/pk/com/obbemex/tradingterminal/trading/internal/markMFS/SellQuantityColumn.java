/*
 * Supplies a column whose cell text is a MarkMFS row's sell volume, formatted with the plugin's
 * number formatter.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class SellQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			// Elements that are not MarkMFS produce an empty cell.
			return numberFormat.format(order.getSellVol());
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
		if (getSellVolume(object1) > getSellVolume(object2))
			return 1;
		else if (getSellVolume(object1) < getSellVolume(object2))
			return -1;
		else
			return 0;
	}

	private double getSellVolume(Object element) {
		if (element instanceof MarkMFS) {
			return ((MarkMFS) element).getSellVol();
		}
		return 0;
	}

}
