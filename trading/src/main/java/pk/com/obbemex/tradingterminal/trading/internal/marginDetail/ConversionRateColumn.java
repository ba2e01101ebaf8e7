/*
 * Shows each row's getConversionRate with the CorePlugin price formatter and sorts on it. getText
 * reads the field directly, while compare reads it through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ConversionRateColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getConversionRate());		}
		return "";
	}

	/**
	 * Ascending by rate, so 1.25 sorts before 280.5. Null rows count as 0 and sort first among
	 * positive rates. NaN against any value compares as equal.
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
	
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getConversionRate() != 0){
			return  item.getConversionRate();
		}else{
			return 0;
		}
	}
}
