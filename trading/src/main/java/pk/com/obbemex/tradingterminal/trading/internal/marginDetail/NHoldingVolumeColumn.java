/*
 * Puts each row's getNetHldVolume in a column using the CorePlugin number formatter and sorts rows
 * by that long. AvailableHoldingColumn adds this same field into its sum.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NHoldingVolumeColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getNetHldVolume());
		}
		return "";
	}

	/**
	 * Exact long comparison in ascending order, so 1000 ranks above 999. Arguments must be
	 * AccountDetailsData or null, because the cast is unchecked.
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
	 * Null rows read as 0 and sort with empty holdings.
	 */
	private long getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getNetHldVolume() != 0){
			return  item.getNetHldVolume();
		}else{
			return 0;
		}
	}
}
