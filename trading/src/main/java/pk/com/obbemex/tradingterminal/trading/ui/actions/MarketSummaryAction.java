/*
 * Opens the market summary view in the active page. It does so only when Resources.trnCode
 * contains "OV09"; otherwise it does nothing.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class MarketSummaryAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			// Without the code, the method returns before touching the workbench.
			if(!Resources.trnCode.contains("OV09"))
						return null;	
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.marketSummary");			
		}catch (PartInitException e) {
			// Creation failures are printed and swallowed, and the command returns null.
			e.printStackTrace();
		}	
		return null;
	}
}
