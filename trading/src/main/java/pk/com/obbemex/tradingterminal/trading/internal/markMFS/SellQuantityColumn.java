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
import pk.com.obbemex.tradingterminal.core.db.Order;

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

	/**
	 * A null Order gives 0. Otherwise the result is its quantity, with a zero quantity also
	 * returned as 0.
	 */
	private int getValue(Order order) {
		if (order == null) {
			return 0;
		}
		else if(order.getQuantity() != 0){
			return order.getQuantity();
		}
		return 0;

	}

}
