/*
 * Shows the client name of MarkMFS rows and sorts rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.markMFS;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.MarkMFS;

public class ClientNameColumn extends LabelProvider implements Comparator {



	public String getText(Object element) {
		if (element instanceof MarkMFS) {
			MarkMFS order = (MarkMFS) element;
			return order.getClientName();
		}
		return "";
	}


	public int compare(Object object1, Object object2) {
			// Names are ordered lexicographically. A non-MarkMFS element contributes "".
			return getText(object1).compareTo(getText(object2));
	
	}

}
