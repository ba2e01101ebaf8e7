/*
 * Shows a trade's validity in its toString form and sorts rows by comparing those strings.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.db.Trade;

public class ValidityColumn extends LabelProvider implements Comparator {
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			// Precondition: a Trade passed here must have a non-null validity, because toString is
			// called on it directly.
			String text=trade.getValidity().toString();
			return text!=null?text:"";
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        return getText(o1).compareTo(getText(o2));
    }
}
