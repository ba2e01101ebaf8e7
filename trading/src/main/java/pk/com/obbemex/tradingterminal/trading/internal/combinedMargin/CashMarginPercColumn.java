/*
 * Shows and sorts an AccountDetailsData row by the value of getLongCash: getText formats it with
 * the price formatter, and compare orders rows ascending on that same raw value through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class CashMarginPercColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getLongCash());
		}
		
		return "";
	}
	
	/**
	 * Casts both arguments, so anything but AccountDetailsData or null throws ClassCastException;
	 * getValue maps a null row to 0, so 2.5 against null returns 1.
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
		if(item.getLongCash() != 0){
			return item.getLongCash();
		}
		return 0;
	}
}
