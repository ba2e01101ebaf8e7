/*
 * Shows each row's getNetHldValue with the CorePlugin price formatter and sorts by the same value,
 * so the displayed figure and the ranking always agree.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NHoldingValueColumn extends LabelProvider implements Comparator {

	private NumberFormat priceFormat = CorePlugin.getPriceFormatter();
	
	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return priceFormat.format(data.getNetHldValue());
		}
		return "";
	}
	
	/**
	 * Ascending order on doubles, so a value of -200 sorts ahead of 0. If either value is NaN,
	 * both tests fail and the rows count as equal. Arguments must be AccountDetailsData or null.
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
	 * Returns 0 for a null row.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getNetHldValue() != 0){
			return  item.getNetHldValue();
		}else{
			return 0;
		}
	}	
}
