/*
 * Command handler that opens a ResetTradingDialog on the active window's shell and turns the way
 * it was closed into the command result.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.trading.dialogs.ResetTradingDialog;

public class ResetTradingDialogAction extends AbstractHandler {
	Security security;
	IWorkbenchPage page;

	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			ResetTradingDialog dlg = new ResetTradingDialog(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell());

			int result = dlg.open();

			// OK yields null, any other close code such as Cancel yields Boolean false, and any
			// exception while building or opening the dialog is swallowed and yields null, so null
			// covers both OK and failure.
			if (result == Window.OK) {
				return null;
			} else {
				return false;
			}

		} catch (Exception e) {
			return null;
		}
	}

}
