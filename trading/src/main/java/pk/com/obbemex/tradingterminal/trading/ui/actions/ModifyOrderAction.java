/*
 * Opens the shared order form view and retitles it "Modify Order Form", gated on "OO03". Unlike
 * the selection-tracking handlers, it pushes no security into the form, so the form's content
 * comes from elsewhere.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;

public class ModifyOrderAction extends AbstractHandler{
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			if(!Resources.trnCode.contains("OO03"))
						return null;
			// The cast requires the view at this id to be an OrderFormView.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			orderView.setFormTitle("Modify Order Form");
		}catch (PartInitException e) {
			// A view that fails to initialise is only printed, and the command returns null.
			e.printStackTrace();
		}	
		return null;
	}
}
