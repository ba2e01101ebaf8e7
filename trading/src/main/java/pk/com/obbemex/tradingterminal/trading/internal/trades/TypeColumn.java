/*
 * Shows a trade's type as a name taken from a table indexed by the type's numeric value, and sorts
 * rows by that text.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class TypeColumn extends LabelProvider implements Comparator {
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			String text="";
			if (trade.getType() != null) {
			    // The type's value is used directly as an index into propertyNames, so every type
			    // value must lie within that array's bounds.
			    text=OrderMessage.propertyNames[trade.getType().getValue()];
			}
			// A null table entry shows "N/A", while a trade with no type at all shows an empty
			// string.
			return text!=null?text:"N/A";
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        return getText(o1).compareTo(getText(o2));
    }
}
