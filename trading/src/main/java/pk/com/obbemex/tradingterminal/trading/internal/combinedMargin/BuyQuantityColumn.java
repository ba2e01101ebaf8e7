/*
 * Formats and sorts an AccountDetailsData row by getBtVolume: getText renders it with the number
 * formatter, while compare ranks rows ascending on the long value that getValue reads from the
 * same field.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class BuyQuantityColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getNumberFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getBtVolume());
		}
		
		return "";
	}
	
	/**
	 * Arguments must be AccountDetailsData or null, else the cast throws ClassCastException; a
	 * null row reads as 0, so null against a zero volume returns 0 and the two tie.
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
		if(item.getBtVolume() != 0){
			return item.getBtVolume();
		}
		return 0;
	}
}
