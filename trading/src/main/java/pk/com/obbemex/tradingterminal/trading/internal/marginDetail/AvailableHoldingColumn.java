/*
 * Supplies the cell text and the sort order for a column of AccountDetailsData rows, where the
 * figure is open volume plus net holding volume. getText formats that sum with the CorePlugin
 * number formatter, and compare ranks rows by the same sum through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class AvailableHoldingColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(getValue(data));
		}
		return "";
	}

	@Override
	public int compare(Object arg0, Object arg1) {			
		if (getValue((AccountDetailsData)arg0) > getValue((AccountDetailsData)arg1)){
			return 1;
		}else if(getValue((AccountDetailsData)arg0) < getValue((AccountDetailsData)arg1)){
			return -1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Adds the two volumes into a double, so open 100 plus net holding 250 gives 350. A null row
	 * counts as 0 and ties with a row whose two volumes are both zero.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		return  item.getOpenVolume() + item.getNetHldVolume();
	}
}
