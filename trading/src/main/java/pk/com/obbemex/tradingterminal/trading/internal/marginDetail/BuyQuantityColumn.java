/*
 * Fills and sorts a column with each row's getBtVolume, formatted by the CorePlugin number
 * formatter. compare reads the same long through getValue, so the sort order always matches the
 * shown figure.
 */
package pk.com.obbemex.tradingterminal.trading.internal.marginDetail;

import java.text.NumberFormat;
import java.util.Comparator;

import org.eclipse.jface.viewers.LabelProvider;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class BuyQuantityColumn extends LabelProvider implements Comparator {

	private NumberFormat numberFormat = CorePlugin.getNumberFormatter();

	@Override
	public String getText(Object element) {			
		if (element instanceof AccountDetailsData) {
			AccountDetailsData data = (AccountDetailsData) element;
			return numberFormat.format(data.getBtVolume());
		}
		return "";
	}

	/**
	 * Compares longs exactly, so volume 500 ranks above 499 with no rounding. The arguments must
	 * be AccountDetailsData or null, since the cast is unchecked.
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
	 * Null rows give 0 and sort together with rows whose BT volume is zero.
	 */
	private long getValue(AccountDetailsData item){
		if (item == null)			
			return 0;
		if (item.getBtVolume() != 0){
			return  item.getBtVolume();
		}else{
			return 0;
		}
	}
}
