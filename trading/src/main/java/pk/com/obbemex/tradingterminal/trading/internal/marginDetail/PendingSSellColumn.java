/*
 * Displays each row's getSsoVolume using the CorePlugin number formatter and sorts rows by that
 * same long.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class PendingSSellColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getSsoVolume());
		}
		return "";
	}

	/**
	 * Ascending long comparison, so 10 precedes 1000. Any argument that is neither
	 * AccountDetailsData nor null fails the cast.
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
	 * Returns 0 for a null row, so it sorts with rows whose volume is zero.
	 */
	private long getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getSsoVolume() != 0){
			return  item.getSsoVolume();
		}else{
			return 0;
		}
	}
}
