/*
 * Opens a Level2View with secondary id "MBO-" and sets its title to "MBO-", but only when
 * Resources.trnCode contains "OV06". The secondary id keeps this instance separate from other
 * instances of the same view id, such as the "MBP-" one.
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

public class MBOActionShortcut extends AbstractHandler  {

	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {	
			if(!Resources.trnCode.contains("OV06"))
						return null;	
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// VIEW_ACTIVATE brings the view to the front, and the same secondary id maps to the
			// same view instance each time.
			Level2View view =(Level2View) page.showView("pk.com.obbemex.tradingterminal.trading.level2view","MBO-",IWorkbenchPage.VIEW_ACTIVATE);
			view.setTitle("MBO-");
		} 
		catch (PartInitException e) {
			// Failures go to the plugin log with the exception text appended to the message,
			// rather than being rethrown.
			CorePlugin.logException("Level2View Exception"+e);	
		}	
		return null;
	}	
}
