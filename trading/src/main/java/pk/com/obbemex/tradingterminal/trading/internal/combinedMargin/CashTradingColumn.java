/*
 * Shows and sorts an AccountDetailsData row by getCashTrading, formatted with the number
 * formatter; CashRequiredColumn treats the value 1 as the case in which a negative cash
 * requirement is displayed as zero.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CashTradingColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getNumberFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getCashTrading());
		}
		
		return "";
	}
	
	/**
	 * Both arguments are cast to AccountDetailsData, so other types throw ClassCastException;
	 * getValue returns the field directly, with a null row counting as 0, so 1 against null
	 * returns 1.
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
		return item.getCashTrading();
	}
}
