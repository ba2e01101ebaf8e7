/*
 * Puts each row's getCashTrading value in a column, formatted with the CorePlugin number
 * formatter, and sorts on it. This is the same field that CashRequiredColumn tests against 1.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CashTradingColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getCashTrading());			
		}
		return "";
	}

	/**
	 * Exact long comparison in ascending order, so 0 sorts before 1. Arguments must be
	 * AccountDetailsData or null.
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
	 * A null row maps to 0 and so ranks with rows whose value is 0.
	 */
	private long getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		return item.getCashTrading();
		
	}
}
