/*
 * Shows each row's cash requirement with the CorePlugin price formatter, but clamps negatives to
 * zero when getCashTrading is 1. Sorting uses getValue, which reads the unclamped getCashReq.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CashRequiredColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			if (data.getCashTrading() == 1 && data.getCashReq() < 0) { //negative requirement shown as zero for cash trading
				return numberFormat.format(0);
			}
			return numberFormat.format(data.getCashReq());		}
		return "";
	}

	/**
	 * Ranks by the raw requirement, not the shown text. A cash-trading row with -40 displays as a
	 * formatted zero, yet it sorts below a row whose requirement really is 0.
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
	 * Returns getCashReq unchanged, or 0 for a null row. The cash-trading clamp in getText is not
	 * applied here.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getCashReq() != 0){
			return  item.getCashReq();
		}else{
			return 0;
		}
		
	}
}
