/*
 * Formats an AccountDetailsData row's exposure with the price formatter for display and supplies a
 * comparator that orders rows ascending by the raw exposure that getValue reads.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class ExposureColumn extends LabelProvider  implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getExposure());
		}
		
		return "";
	}
	
	/**
	 * Both arguments are cast to AccountDetailsData, so any other type throws ClassCastException;
	 * a null row counts as 0, so -2.0 against null returns -1.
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
		if(item.getExposure() != 0){
			return item.getExposure();
		}
		return 0;
	}
}
