/*
 * Opens the shared order form view (id ending "buytrade"), retitles it "Leverage Sell Form" and
 * pre-fills the remembered security, gated on "OO19". Each execute registers the handler as a
 * selection listener on the active page. From then on, selectionChanged keeps the security field
 * current, and the next execute hands that value to the form. dispose unregisters from the page
 * stored by the most recent execute.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.SecuritySelection;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;

public class LeverageSellAction extends AbstractHandler implements ISelectionListener {
	
	/**
	 * Last security seen; null until a SecuritySelection arrives through execute or
	 * selectionChanged.
	 */
	Security security;
	/**
	 * Page the listener was last added to; dispose before any execute finds it null and does
	 * nothing.
	 */
	IWorkbenchPage page;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		try {
			if(!Resources.trnCode.contains("OO19"))
				return null;
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();
			page.addSelectionListener(this);
			// The current page selection is used only while nothing is remembered. After that,
			// selectionChanged replaces it. Example: select A and execute, and A is used; select
			// B, and the listener stores B; execute again, and B is used.
			if(selection!=null && security==null && selection instanceof SecuritySelection) {
				security = ((SecuritySelection)selection).getSecurity();
			}
			// The cast relies on the view registered under this id being an OrderFormView.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			orderView.setFormTitle("Leverage Sell Form");
			// With no remembered security, the form opens with only its new title.
			if(security!=null)
				orderView.setSecurity(security);
		}catch (PartInitException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	@Override
	public void dispose() {
		if(page!=null) page.removeSelectionListener(this);
	}
	
	/**
	 * Selections that are not SecuritySelection are ignored, so the last security survives
	 * selecting other items.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof SecuritySelection) {
			security = ((SecuritySelection)selection).getSecurity();
		}
	}
}
