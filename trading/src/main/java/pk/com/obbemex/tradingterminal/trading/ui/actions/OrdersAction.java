/*
 * Opens the orders view in the active page. It does so only when Resources.trnCode contains
 * "OO05"; otherwise the command does nothing.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class OrdersAction extends AbstractHandler{
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {		
			// A missing code returns null before any workbench access, with no message.
			if(!Resources.trnCode.contains("OO05"))
						return null;	
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.orders");				
		}catch (PartInitException e) {
			// Failure to create the view is printed and not rethrown.
			e.printStackTrace();
		}		
		return null;
	}	
}
