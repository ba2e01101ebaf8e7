/*
 * Shows each AccountDetailsData row's getLongCash value with the CorePlugin price formatter and
 * sorts rows by that value. Both the cell text and the sort key read the same field, so what is
 * shown and how it is ranked agree.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CashMarginPercColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getLongCash());		}
		return "";
	}

	/**
	 * Sorts ascending by long cash. A null argument counts as 0, and any non-AccountDetailsData
	 * argument fails the cast.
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
		if (item.getLongCash() != 0){
			return  item.getLongCash();
		}else{
			return 0;
		}
	}
}
