/*
 * Shows and sorts an AccountDetailsData row by the value of getLongMargPerc: getText formats it
 * with the price formatter, and compare orders rows ascending on that same raw value.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MainteneceMarginPercColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getLongMargPerc());
		}
		
		return "";
	}
	
	/**
	 * Casts both arguments, so anything but AccountDetailsData or null throws ClassCastException;
	 * getValue maps a null row to 0, so 25.0 against null returns 1 and null sorts first.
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
		if(item.getLongMargPerc() != 0){
			return item.getLongMargPerc();
		}
		return 0;
	}
}
