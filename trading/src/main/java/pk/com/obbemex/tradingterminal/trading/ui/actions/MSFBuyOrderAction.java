/*
 * Opens the shared order form view, retitles it "MSF Buy Form" and pre-fills the remembered
 * security, but only when Resources.trnCode contains "OV32". Each execute adds the handler as a
 * page selection listener. selectionChanged then tracks the latest SecuritySelection in the
 * security field. dispose removes the listener from the page saved during the last execute.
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

public class MSFBuyOrderAction extends AbstractHandler implements ISelectionListener{
	
	/**
	 * Security to pre-fill; stays null until a SecuritySelection is observed.
	 */
	Security security;
	/**
	 * Page holding the listener registration that dispose undoes.
	 */
	IWorkbenchPage page;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			if(!Resources.trnCode.contains("OV32"))
				return null;
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();
			page.addSelectionListener(this);
			
			// Seeded from the current selection only while empty. Example: select X and execute,
			// and X is used; a later selection of Y arrives through selectionChanged.
			if(selection!=null && security==null && selection instanceof SecuritySelection) {
				security = ((SecuritySelection)selection).getSecurity();
			}
			
			// The view under this id must be an OrderFormView for the cast.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			orderView.setFormTitle("MSF Buy Form");
			// Without a security, only the form title is changed.
			if(security!=null)
				orderView.setSecurity(security);
		}catch (PartInitException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	public void dispose() {
		if(page!=null)
			page.removeSelectionListener(this);
	}
			
	/**
	 * Only SecuritySelection values replace the stored security.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof SecuritySelection) {
			security = ((SecuritySelection)selection).getSecurity();
		}
	}	
}
