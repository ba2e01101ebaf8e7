/*
 * Gives a viewer both the cell text and the sort order for an AccountDetailsData row's blocked MTM
 * profit: getText formats it with the price formatter, and compare ranks rows ascending on the
 * same raw value read through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class BlockedMTMProfitColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getBlockedMTMProfit());
		}
		
		return "";
	}
	
	/**
	 * Both arguments must be AccountDetailsData or null, or the cast throws ClassCastException;
	 * values 5.0 and 3.0 return 1, and a null row counts as 0.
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
		if(item.getBlockedMTMProfit() != 0){
			return item.getBlockedMTMProfit();
		}
		return 0;
	}
}
