/*
 * Shows an AccountDetailsData row's market price through the price formatter and sorts rows
 * ascending by that price, with getValue supplying the double compared.
 */
package pk.com.obbemex.tradingterminal.trading.internal.combinedMargin;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MarketPriceColumn extends LabelProvider implements Comparator{

private NumberFormat numberFormat = CorePlugin.getPriceFormatter();
	
	public String getText(Object element) {
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return  numberFormat.format(data.getMktPrice());
		}
		
		return "";
	}
	
	/**
	 * Both arguments must be AccountDetailsData or null, since the cast throws ClassCastException
	 * otherwise; null reads as 0, so prices 10.0 and 12.5 return -1.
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
		if(item.getMktPrice() != 0){
			return item.getMktPrice();
		}
		return 0;
	}
}
