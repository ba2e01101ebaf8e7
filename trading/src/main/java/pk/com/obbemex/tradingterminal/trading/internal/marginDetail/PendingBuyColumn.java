/*
 * Shows each row's getBoVolume with the CorePlugin number formatter and sorts rows by that same
 * long value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class PendingBuyColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getBoVolume());
		}
		return "";
	}

	/**
	 * Exact ascending comparison of longs, so 0 sorts before 250. Casts are unchecked, so
	 * arguments must be AccountDetailsData or null.
	 */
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
	 * Null rows are read as 0 and group with rows showing no volume.
	 */
	private long getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getBoVolume() != 0){
			return  item.getBoVolume();
		}else{
			return 0;
		}
	}
}
