/*
 * Opens the orders summary view in the active page. It does so only when Resources.trnCode
 * contains "OO06"; without it the command silently returns.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class OrdersSummaryAction extends AbstractHandler{
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			// Without the code, no view opens and the user gets no feedback.
			if(!Resources.trnCode.contains("OO06"))
						return null;	
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.ordersSummary");				
		}catch (PartInitException e) {
			// Initialisation failures are printed and swallowed, and execute returns null.
			e.printStackTrace();
		}
		return null;
	}
}
