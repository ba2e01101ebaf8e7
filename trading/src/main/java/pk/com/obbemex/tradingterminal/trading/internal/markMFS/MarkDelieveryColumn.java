/*
 * Supplies a column whose cell text is the getMarkDelievery value of a MarkMFS row, formatted with
 * the plugin's number formatter.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MarkDelieveryColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat =  CorePlugin.getNumberFormatter();

	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			// Elements that are not MarkMFS show an empty cell.
			return numberFormat.format(order.getMarkDelievery());
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
		if (object1 instanceof MarkMFS && object2 instanceof MarkMFS) {
			return Double.compare(((MarkMFS) object1).getMarkDelievery(),
					((MarkMFS) object2).getMarkDelievery());
		}
		return getText(object1).compareTo(getText(object2));
	}
	

	

}
