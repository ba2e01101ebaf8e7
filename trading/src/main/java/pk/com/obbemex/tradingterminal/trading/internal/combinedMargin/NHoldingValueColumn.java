/*
 * Shows an AccountDetailsData row's net holding value through the price formatter and sorts rows
 * ascending by that value, comparing the doubles read by getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NHoldingValueColumn extends LabelProvider implements Comparator{

	private NumberFormat priceFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {		
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return priceFormat.format(data.getNetHldValue());
		}
		
		return "";
	}
	
	/**
	 * Casts both arguments, so types other than AccountDetailsData throw ClassCastException; a
	 * null row counts as 0, so a negative holding value against null returns -1.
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
		if(item.getNetHldValue() != 0){
			return item.getNetHldValue();
		}
		return 0;
	}
}
