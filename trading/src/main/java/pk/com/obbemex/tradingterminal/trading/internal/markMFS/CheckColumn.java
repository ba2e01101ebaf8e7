/*
 * Supplies a column whose text is a MarkMFS row's selected flag, written as "true" or "false".
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;

public class CheckColumn extends LabelProvider implements Comparator {



	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			return order.isSelected()+"";
		}
		// Elements of any other type also read "false".
		return "false";
	}


	/**
	 * Every pair of rows compares as equal.
	 */
	public int compare(Object object1, Object object2) {
			return 0; 
	}

}
