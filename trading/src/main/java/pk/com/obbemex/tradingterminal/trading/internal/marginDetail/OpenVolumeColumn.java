/*
 * Shows each row's getOpenVolume with the CorePlugin number formatter and sorts by it.
 * AvailableHoldingColumn also adds this field into its sum.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class OpenVolumeColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getOpenVolume());
		}
		return "";
	}

	/**
	 * Ascending long comparison, so 40 sorts before 300. Both arguments must be AccountDetailsData
	 * or null.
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
	 * A null row gives 0 and ranks with rows that have no open volume.
	 */
	private long getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getOpenVolume() != 0){
			return  item.getOpenVolume();
		}else{
			return 0;
		}
	}
	
}
