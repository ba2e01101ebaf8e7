/*
 * Shows the UIN of MarkMFS rows and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;

public class UINColumn extends LabelProvider implements Comparator {



	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			return order.getUin();
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
			// Lexicographic order. A non-MarkMFS element yields "", which sorts ahead of any
			// non-empty UIN.
			return getText(object1).compareTo(getText(object2));
	
	}

}
