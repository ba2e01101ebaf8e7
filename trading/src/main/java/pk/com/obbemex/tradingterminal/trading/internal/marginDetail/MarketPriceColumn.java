/*
 * Formats each row's getMktPrice with the CorePlugin price formatter for display and sorts rows by
 * that price through getValue.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class MarketPriceColumn extends LabelProvider implements Comparator {		
	
	/**
	 * Taken once when the column object is created and reused for every cell it formats.
	 */
	private NumberFormat priceFormat = CorePlugin.getPriceFormatter();
	
	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return priceFormat.format(data.getMktPrice());			
		}
		return "";		
	}
	
	/**
	 * Ascending by market price, so 99.5 comes before 101.0. Null rows sort as price 0. A
	 * non-AccountDetailsData argument fails the cast.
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
		if (item.getMktPrice() != 0){
			return  item.getMktPrice();
		}else{
			return 0;
		}
	}
	
	
}
