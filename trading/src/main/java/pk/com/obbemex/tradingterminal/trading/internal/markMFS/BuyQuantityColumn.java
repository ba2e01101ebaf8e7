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
import pk.com.obbemex.tradingterminal.core.db.Order;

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
		if (object1 instanceof MarkMFS && object2 instanceof MarkMFS) {
			if (((MarkMFS) object1).getBuyVol() > ((MarkMFS) object2).getBuyVol())
				return 1;
			else if (((MarkMFS) object1).getBuyVol() < ((MarkMFS) object2).getBuyVol())
				return -1;
			return 0;
		}
		if (getValue((Order) object1) > getValue((Order) object2))
			return 1;
		else if (getValue((Order) object1) < getValue((Order) object2))
			return -1;
		else
			return 0;
	}

	/**
	 * A null Order gives 0. Otherwise the result is the Order's quantity, because the nonzero
	 * branch and the fallback end at the same value.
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
