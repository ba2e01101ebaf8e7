/*
 * Opens the change-PIN-code wizard dialog when Resources.trnCode grants the required code; without
 * it, execute returns null and nothing happens.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePinCodeDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePinCodeWizard;

public class ChangePinCodeAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
			
			//Only proceed if this transaction code is granted to the client
			if(!Resources.trnCode.contains("OS06")){
				return null;
			}
		
			// The dialog is parented to the active shell of the current display, and blocking on
			// open keeps execute waiting until the user closes it.
			ChangePinCodeDlg dialog = new ChangePinCodeDlg(Display.getCurrent().getActiveShell(), new ChangePinCodeWizard());
			dialog.setBlockOnOpen(true);
			dialog.open();

		return null;
	}

}
