/*
 * Opens the shared order form view, retitles it "MSF Sell Form" and pre-fills the remembered
 * security. It is gated on "OV32", the same code the MSF buy handler checks. Each execute
 * registers the handler as a selection listener on the active page. selectionChanged then keeps
 * the security field current for the next execute, and dispose unregisters from the last stored
 * page.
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

public class MSFSellOrderAction extends AbstractHandler implements ISelectionListener {
	
	/**
	 * Latest security seen; null until a SecuritySelection arrives.
	 */
	Security security;
	/**
	 * Page the listener is attached to; dispose ignores a null page.
	 */
	IWorkbenchPage page;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			if(!Resources.trnCode.contains("OV32"))
				return null;
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();
			page.addSelectionListener(this);
			
			// Filled from the page selection only when nothing is stored yet. Later changes come
			// from selectionChanged.
			if(selection!=null && security==null && selection instanceof SecuritySelection) {
				security = ((SecuritySelection)selection).getSecurity();
			}
			
			// The cast assumes this view id maps to an OrderFormView.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			orderView.setFormTitle("MSF Sell Form");
			// A null security leaves the form with just the new title.
			if(security!=null)
				orderView.setSecurity(security);
		}catch (PartInitException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	@Override
	public void dispose() {
		if(page!=null)
			page.removeSelectionListener(this);
	}
	
	/**
	 * Non-security selections do not clear or change the stored security.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof SecuritySelection) {
			security = ((SecuritySelection)selection).getSecurity();
		}
	}	
}
