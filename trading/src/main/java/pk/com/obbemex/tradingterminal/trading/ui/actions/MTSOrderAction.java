/*
 * Opens the shared order form view retitled "MTS Buy Order Form" when Resources.trnCode contains
 * "OO12". Each execute also registers the handler as a selection listener on the active page. The
 * latest SecuritySelection, from the page or from selectionChanged, is recorded in the security
 * field. dispose removes the listener from the page stored by the last execute.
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

public class MTSOrderAction extends AbstractHandler implements ISelectionListener{
	
	/**
	 * Security recorded from selections; null until a SecuritySelection is seen.
	 */
	Security security;
	/**
	 * Page where the listener was registered; dispose does nothing while it is null.
	 */
	IWorkbenchPage page;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			if(!Resources.trnCode.contains("OO12"))
				return null;
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();
			page.addSelectionListener(this);	
			
			// The current selection is recorded only while no security is stored yet.
			if(selection!=null && security==null && selection instanceof SecuritySelection) {
				security = ((SecuritySelection)selection).getSecurity();
			}
			
			// The cast relies on this view id producing an OrderFormView.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			// Only the title is set on the form here.
			orderView.setFormTitle("MTS Buy Order Form");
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
	 * Non-security selections leave the field unchanged.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof SecuritySelection) {
			security = ((SecuritySelection)selection).getSecurity();
		}
	}	
}
