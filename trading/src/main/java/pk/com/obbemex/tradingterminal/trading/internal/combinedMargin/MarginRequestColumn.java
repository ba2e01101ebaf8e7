/*
 * Formats an AccountDetailsData row's margin requirement with the price formatter and orders rows
 * ascending by the same getMarginReq value, read through getValue for sorting.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MarginRequestColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getMarginReq());
		}
		
		return "";
	}
	
	/**
	 * Arguments must be AccountDetailsData or null, or the cast throws ClassCastException; a null
	 * row reads as 0, so a requirement of 0 against null returns 0 and the rows tie.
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
	
	private double getValue (AccountDetailsData item) {
		if(item == null){
			return 0;
		}
		if(item.getMarginReq() != 0){
			return item.getMarginReq();
		}
		return 0;
	}
}
