/*
 * Shows and sorts an AccountDetailsData row's cash requirement: getText formats getCashReq with
 * the price formatter, showing zero in place of a negative amount when getCashTrading is 1, and
 * compare ranks rows ascending.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CashRequiredColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			// cash-trading accounts never show a negative cash requirement
			if (data.getCashTrading() == 1 && data.getCashReq()<0){			 
				return  numberFormat.format(0L);
			}else{
				return  numberFormat.format(data.getCashReq());
			}
		}
		
		return "";
	}
	
	/**
	 * Sorting uses the raw getCashReq through getValue, not the text shown, so a cash-trading row
	 * displayed as 0 for a requirement of -40 still sorts below a row whose requirement is 0; a
	 * null row counts as 0.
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
		if(item.getCashReq() != 0){
			return item.getCashReq();
		}
		return 0;
	}
}
