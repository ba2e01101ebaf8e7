/*
 * Shows the client code of MarkMFS rows and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;

public class ClientCodeColumn extends LabelProvider implements Comparator {



	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			return order.getClientCode();
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
	
		// Lexicographic order. A non-MarkMFS element yields "", which sorts before any non-empty
		// code.
		return getText(object1).compareTo(getText(object2));
	}

}
