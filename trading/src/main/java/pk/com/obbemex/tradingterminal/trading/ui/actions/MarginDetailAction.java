/*
 * Opens the margin detail view in the active page. It does so only when Resources.trnCode contains
 * "OA07"; without it the command silently returns.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class MarginDetailAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			// A missing code means no view and no feedback to the user.
			if(!Resources.trnCode.contains("OA07"))
						return null;	
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.showView("pk.com.obbemex.tradingterminal.trading.marginDetail");			
		} catch (PartInitException e) {
			// View creation failures are printed and not rethrown, so the command still completes
			// with null.
			e.printStackTrace();
		}
		return null;
	}	
}
