/*
 * Shows an AccountDetailsData row's net holding volume through the number formatter and sorts rows
 * ascending by that volume, comparing the long read by getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NHoldingVolumeColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getNumberFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getNetHldVolume());
		}
		
		return "";
	}
	
	/**
	 * Arguments must be AccountDetailsData or null, else the cast throws ClassCastException; a
	 * null row reads as 0, so volumes 300 and 100 return 1.
	 */
	public int compare(Object arg0, Object arg1) {
		if(getValue((AccountDetailsData)arg0)> getValue((AccountDetailsData)arg1)){
			return 1;
		}
		if(getValue((AccountDetailsData)arg0)< getValue((AccountDetailsData)arg1)){
			return -1;
		}
		return 0;
	}
	
	private long getValue (AccountDetailsData item) {
		if(item == null){
			return 0;
		}
		if(item.getNetHldVolume() != 0){
			return item.getNetHldVolume();
		}
		return 0;
	}
}
