/*
 * Displays and sorts each AccountDetailsData row's getBlockedMTMProfit value, formatted with the
 * CorePlugin price formatter. The text comes straight from the row, while sorting goes through
 * getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class BlockedMTMProfitColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getBlockedMTMProfit());
		}
		return "";
	}

	/**
	 * Sorts ascending, so -3 comes before 12.5. Both arguments are cast without a check, so each
	 * must be an AccountDetailsData or null. If either value is NaN, both tests fail and the
	 * result is 0.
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
	 * A null row yields 0, so it sorts as if its blocked profit were zero.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getBlockedMTMProfit() != 0){
			return  item.getBlockedMTMProfit();
		}else{
			return 0;
		}
	}
}
