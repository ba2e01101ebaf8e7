/*
 * Opens the MarkMFSView in the active page when Resources.trnCode contains "OO01"; otherwise it
 * returns without doing anything. The handler passes no selection or security to the view.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;

public class MarkMFSAction extends AbstractHandler {
	
	Security security;
	IWorkbenchPage page;
	
		
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {	
			// Early return on a missing code gives the user no message.
			if(!Resources.trnCode.contains("OO01"))
						return null;	
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.MarkMFSView");	
		}catch (PartInitException e) {
			// Failure to create the view is only printed. The method still returns null, so
			// callers see no error.
			e.printStackTrace();
		}	
		return null;
	}
	
	
	
	
}
