/*
 * Opens the shared order form view, retitles it "MFS/LB Sell Order Form" and pre-fills the
 * remembered security, gated on "OO20". Each execute registers the handler as a selection listener
 * on the active page. From then on, selectionChanged records each new SecuritySelection for the
 * next form opening. dispose detaches the listener from the page kept by the latest execute.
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

public class MFSOrderAction extends AbstractHandler implements ISelectionListener{
	
	/**
	 * Most recent security seen; null until a SecuritySelection appears.
	 */
	Security security;
	/**
	 * Page the listener was added to; null before the first execute, in which case dispose does
	 * nothing.
	 */
	IWorkbenchPage page;
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		try {
			if(!Resources.trnCode.contains("OO20"))
				return null;
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();
			page.addSelectionListener(this);
			// The page's current selection is read only while no security is stored. Afterwards,
			// updates come only through selectionChanged.
			if(selection!=null && security==null && selection instanceof SecuritySelection) {
				security = ((SecuritySelection)selection).getSecurity();
			}
			
			// The cast requires the view registered under this id to be an OrderFormView.
			OrderFormView orderView = (OrderFormView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("pk.com.obbemex.tradingterminal.trading.buytrade");
			orderView.setFormTitle("MFS/LB Sell Order Form");
			// If no security was ever seen, the form keeps whatever security it already shows and
			// only its title changes.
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
	 * Any selection other than a SecuritySelection is ignored.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof SecuritySelection) {
			security = ((SecuritySelection)selection).getSecurity();
		}
	}	
}
