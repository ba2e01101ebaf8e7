/*
 * Opens the wizard dialog for squaring a client position, but only when Resources.trnCode contains
 * the handler's transaction code.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.wizards.ClientSquarePositionDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ClientSquarePositionWizard;

public class ClientSqaurePositionAction extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		//Only proceed if this transaction code is granted to the client
		if(!Resources.trnCode.contains("OA12")){
			return null;
		}
		
		// The dialog is parented to the active shell of the current display, and
		// setBlockOnOpen(true) makes open() return only after the wizard is closed. Unlike the
		// view handlers, this method has no catch block.
		ClientSquarePositionDlg dialog = new ClientSquarePositionDlg(Display.getCurrent().getActiveShell(), new ClientSquarePositionWizard());
		dialog.setBlockOnOpen(true);
		dialog.open();

		return null;
	}

}
