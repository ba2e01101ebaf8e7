/*
 * Opens a Level2View with secondary id "MBP-" and sets its title to "MBP-", but only when
 * Resources.trnCode contains "OV07". The secondary id keeps this instance apart from the "MBO-"
 * instance of the same view id.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.views.Level2View;

public class MBPActionShortcut extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {		
			if(!Resources.trnCode.contains("OV07"))
						return null;	
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// The same secondary id maps to the same view instance on repeated calls, and
			// VIEW_ACTIVATE brings it to the front.
			Level2View view =(Level2View) page.showView("pk.com.obbemex.tradingterminal.trading.level2view","MBP-",IWorkbenchPage.VIEW_ACTIVATE);
			view.setTitle("MBP-");	
		} 
		catch (PartInitException e) {
			// Failures are logged through CorePlugin with the exception appended to the message,
			// and the command returns null.
			CorePlugin.logException("Level2View Exception"+e);	
		}		
		return null;
	}	
}
