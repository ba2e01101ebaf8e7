/*
 * Opens the shared order form view, retitles it "MF Buy Order Form" and pre-fills the remembered
 * security, gated on "OO17". Each execute adds the handler as a selection listener on the active
 * page. selectionChanged then keeps the security field up to date for later executions. dispose
 * removes the listener from the page stored by the last execute.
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

public class MFBOrderAction extends AbstractHandler implements ISelectionListener {
	
	/**
	 * Remembered security; null until a SecuritySelection is seen.
	 */
	Security security;
	/**
	 * Page used for listener registration; dispose skips removal while it is null.
	 */
	IWorkbenchPage page;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			if(!Resources.trnCode.contains("OO17"))
				return null;
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();
			page.addSelectionListener(this);
			
			// Only an empty memory is filled from the page selection. Once set, only
			// selectionChanged can replace the security.
			if(selection!=null && security==null && selection instanceof SecuritySelection) {
				security = ((SecuritySelection)selection).getSecurity();
			}
			
			// The view under this id must be an OrderFormView for the cast to succeed.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			orderView.setFormTitle("MF Buy Order Form");
			// With nothing remembered, the form is opened and titled only.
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
	 * Non-security selections leave the stored security unchanged.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof SecuritySelection) {
			security = ((SecuritySelection)selection).getSecurity();
		}
	}	
}
