/*
 * Opens the fund movement view in the active workbench page. It does so only when
 * Resources.trnCode contains "OT06"; otherwise the command does nothing.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class FundMovementAction extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			// A missing code returns early and shows no message.
			if(!Resources.trnCode.contains("OT06"))
						return null;	
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.fundMovement");
			
		}catch (PartInitException e) {
			// If the view cannot be created, the stack trace is printed and execute still returns
			// null.
			e.printStackTrace();
		}	
		return null;
	}	
}
