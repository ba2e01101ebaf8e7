/*
 * Command handler that, when Resources.trnCode contains "OO16", shows the order form view
 * "pk.com.obbemex.tradingterminal.trading.buytrade" titled "Short Sell Order Form (By-Pass)" and
 * passes it the current Security. The handler listens to page selections so its cached security
 * tracks the last selected security, and dispose unregisters it.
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

public class ShortSellOrderBPAction extends AbstractHandler implements
		ISelectionListener {

	Security security;
	IWorkbenchPage page;

	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			if(!Resources.trnCode.contains("OO16")) {
				return null;
			}
			
			page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
			ISelection selection = page.getSelection();

			// Each execute adds this handler as a listener again; dispose removes it only from the
			// page stored by the latest execute.
			page.addSelectionListener(this);

			// The selection is read only while security is still null; after that, the value kept
			// by selectionChanged is shown even if the current selection is something else.
			if (selection != null && security == null) {
				if ((selection instanceof SecuritySelection)) {
					security = ((SecuritySelection) selection)
							.getSecurity();

				}
			}

			OrderFormView view = (OrderFormView) PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage()
					.showView(
							"pk.com.obbemex.tradingterminal.trading.buytrade");

			view.setFormTitle("Short Sell Order Form (By-Pass)");
			
			if (security != null) {
				view.setSecurity(security);
			}

		} catch (PartInitException e) {
			// log exception
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public void dispose() {
		if (page != null) {
			page.removeSelectionListener(this);
		}
	}
	
	/**
	 * Only a SecuritySelection replaces security; other selection types leave the last selected
	 * security in place.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection instanceof SecuritySelection) {
			security = ((SecuritySelection) selection)
					.getSecurity();
		}
	}
}
