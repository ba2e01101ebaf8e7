/*
 * Shows each row's getLongMargPerc value, formatted with the CorePlugin price formatter, and
 * orders rows by the same value through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MainteneceMarginPercColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getLongMargPerc());
		}
		return "";
	}

	/**
	 * Sorts ascending, so 25.0 precedes 50.0. If either value is NaN, neither branch matches and 0
	 * is returned. Arguments must be AccountDetailsData or null.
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
	 * Null rows are read as 0, putting them among the rows whose value is zero.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getLongMargPerc() != 0){
			return  item.getLongMargPerc();
		}else{
			return 0;
		}
	}
	
}
