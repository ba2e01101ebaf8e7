/*
 * Displays each row's getExposure value with the CorePlugin price formatter and sorts by it.
 * Because both methods read the same field, the sort order matches what the column shows.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ExposureColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getPriceFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getExposure());		}
		return "";
	}

	/**
	 * Ascending by exposure, so 900.0 comes after 150.0. Arguments are cast without a check and
	 * must be AccountDetailsData or null.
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
	 * Null gives 0, so a null row ties with a row of zero exposure.
	 */
	private double getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getExposure() != 0){
			return  item.getExposure();
		}else{
			return 0;
		}
	}
}
