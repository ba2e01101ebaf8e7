/*
 * Gives an AccountDetailsData row's conversion rate as text through the price formatter and orders
 * rows ascending by that same rate, comparing the doubles that getValue reads from the row.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ConversionRateColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getConversionRate());
		}
		
		return "";
	}
	
	/**
	 * Arguments must be AccountDetailsData or null, or the cast throws ClassCastException; a null
	 * row reads as 0, so a rate of 1.5 against null returns 1.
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
		if(item.getConversionRate() != 0){
			return item.getConversionRate();
		}
		return 0;
	}
}
