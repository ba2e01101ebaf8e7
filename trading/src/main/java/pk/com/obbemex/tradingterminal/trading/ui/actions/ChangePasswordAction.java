/*
 * Opens the change-password wizard dialog, but only when Resources.trnCode holds this handler's
 * code; otherwise the command does nothing and returns null.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePasswordDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePasswordWizard;

public class ChangePasswordAction extends AbstractHandler{
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		//Only proceed if this transaction code is granted to the client
		if(!Resources.trnCode.contains("OS01")){
			return null;
		}

		// The dialog's parent is the shell that is active on the current display thread. Because
		// of setBlockOnOpen(true), open() waits until the dialog closes before execute returns.
		ChangePasswordDlg dialog = new ChangePasswordDlg(Display.getCurrent().getActiveShell(), new ChangePasswordWizard());
		dialog.setBlockOnOpen(true);
		dialog.open();

		return null;
	}

}
