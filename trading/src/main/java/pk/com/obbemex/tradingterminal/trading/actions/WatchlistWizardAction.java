/*
 * Window action delegate whose run opens a new WatchlistWizard every time. It holds no state and
 * never changes its enabled state.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

import pk.com.obbemex.tradingterminal.trading.wizards.WatchlistWizard;

/**
 * Opens the watchlist wizard.
 */
public class WatchlistWizardAction implements IWorkbenchWindowActionDelegate {
	public void init(IWorkbenchWindow window) {
	}

	public void dispose() {
	}

	/**
	 * No window or selection is passed in; the wizard is built with its no-argument constructor.
	 */
	public void run(IAction action) {
		WatchlistWizard wizard = new WatchlistWizard();
		wizard.open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
