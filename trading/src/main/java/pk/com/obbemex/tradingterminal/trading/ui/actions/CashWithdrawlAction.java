package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.views.CashWithdrawalDialog;

public class CashWithdrawlAction extends AbstractHandler {
	/**
	 * Opens the cash withdrawal dialog.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			//Only proceed if this transaction code is granted to the client
			if(!Resources.trnCode.contains("OT05")){
				return null;
			}
			
			CashWithdrawalDialog dlg = new CashWithdrawalDialog();
			dlg.open();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
