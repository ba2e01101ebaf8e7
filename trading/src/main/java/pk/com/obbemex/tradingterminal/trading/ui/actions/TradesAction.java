/*
 * Command handler that shows the view "pk.com.obbemex.tradingterminal.trading.trades" in the
 * active page, but only when Resources.trnCode contains "OT01"; otherwise it returns without
 * opening anything.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class TradesAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {

			if(!Resources.trnCode.contains("OT01")) {
				return null;
			}
			
			PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage()
					.showView(
							"pk.com.obbemex.tradingterminal.trading.trades");

		} catch (PartInitException e) {
			// log exception
			e.printStackTrace();
		}
		// Null is returned on all paths; a PartInitException is only printed.
		return null;
	}

}
