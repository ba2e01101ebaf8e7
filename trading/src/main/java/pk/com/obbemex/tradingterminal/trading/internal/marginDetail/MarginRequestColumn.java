/*
 * Displays each row's getMarginReq amount with the CorePlugin price formatter and uses the same
 * amount as the sort key.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MarginRequestColumn extends LabelProvider implements Comparator {
	
	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getMarginReq());
		}
		return "";
	}

	/**
	 * Ascending by margin requirement, so -10 sorts before 0 and 0 before 75. Arguments are cast
	 * unchecked and must be AccountDetailsData or null.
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
	 * A null row contributes 0 and ties with a zero requirement.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getMarginReq() != 0){
			return  item.getMarginReq();
		}else{
			return 0;
		}
	}
}
