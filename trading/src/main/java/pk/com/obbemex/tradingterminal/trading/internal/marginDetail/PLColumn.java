/*
 * Formats each row's getProfitLoss with the CorePlugin price formatter for display and sorts rows
 * by the same profit or loss figure.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class PLColumn extends LabelProvider implements Comparator {
	
	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getProfitLoss());
		}
		return "";
	}

	/**
	 * Ascending, so losses sort before gains: -50 comes before 0, and 0 before 120. Arguments must
	 * be AccountDetailsData or null. A NaN value compares as equal to anything.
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
	 * A null row yields 0, so it sorts with break-even rows.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getProfitLoss() != 0){
			return  item.getProfitLoss();
		}else{
			return 0;
		}
	}
}
