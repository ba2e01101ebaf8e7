/*
 * View action that asks the server for the symbols of each known exchange code by sending one
 * SymbolRequest per code over the server link. Its init and selectionChanged do nothing.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

import pk.com.obbemex.messages.SymbolRequest;
import pk.com.obbemex.tradingterminal.core.Resources;

public class RefreshSecuritiesAction implements IViewActionDelegate {
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Nothing is sent unless the server reports connected and the code list exists. An empty
		// list passes this check but sends nothing.
		if (!Resources.isServerConnected("",false,true) || Resources.exchangeCodes == null)
			return;
	
		for(int i=0;i<Resources.exchangeCodes.size();i++){
			// A new request for each code, carrying that code's string form.
			SymbolRequest req = new SymbolRequest();
			req.setStExCode(Resources.exchangeCodes.get(i).toString());
			Resources.getServerLink("",false,true).writeData(req);
			
		}
			
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
	
}
