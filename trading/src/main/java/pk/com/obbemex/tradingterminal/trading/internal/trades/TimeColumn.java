/*
 * Supplies the time text for a Trade row in a JFace viewer and also orders Trade rows by the same
 * trade date, so what the column shows and how it sorts come from one value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.trades;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Trade;

public class TimeColumn extends LabelProvider implements Comparator {
	/**
	 * Obtained once per column instance from the core plugin and reused for every row this
	 * provider formats.
	 */
	private SimpleDateFormat dateFormat = CorePlugin.getTimeFormat();
	public String getText(Object element) {
		if (element instanceof Trade) {
			Trade trade = (Trade) element;
			if (trade.getDate() != null) {
			    
				return dateFormat.format(trade.getDate());
			}
		}
		return "";
	}
    public int compare(Object o1, Object o2) {
        Date d0 = getValue((Trade)o1);
        Date d1 = getValue((Trade)o2);
        // A trade with no date orders before every dated trade; two undated trades compare as equal.
        // An undated row therefore has a fixed position relative to dated rows.
        if(d0 != null && d1 != null) return d0.compareTo(d1);
        if(d0 != null) return 1;
        if(d1 != null) return -1;
        return 0;
    }

    private Date getValue(Trade item){
        if(item == null) return null;
        return item.getDate();
    }
}
