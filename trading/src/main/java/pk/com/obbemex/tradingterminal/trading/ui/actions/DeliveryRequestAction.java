/*
 * Opens the delivery request view when Resources.trnCode grants this handler's code; otherwise the
 * command does nothing.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.views.DeliveryRequestView;

public class DeliveryRequestAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {

			//Only proceed if this transaction code is granted to the client
            if(!Resources.trnCode.contains("OT03")){
				return null;
			}

			// The view id comes from DeliveryRequestView.VIEW_ID rather than a literal string.
			// showView activates the view if it is already open, and a PartInitException is only
			// printed.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(DeliveryRequestView.VIEW_ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}

		return null;
	}
}
