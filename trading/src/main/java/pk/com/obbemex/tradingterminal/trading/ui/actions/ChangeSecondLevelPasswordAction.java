package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangeSecondLevelPasswordDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangeSecondLevelPasswordWizard;

public class ChangeSecondLevelPasswordAction extends AbstractHandler{
	/**
	 * Opens the dialog for changing the second level password.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		//Only proceed if this transaction code is granted to the client
		if(!Resources.trnCode.contains("OS09")){
			return null;
		}

		ChangeSecondLevelPasswordDlg dialog = new ChangeSecondLevelPasswordDlg(Display.getCurrent().getActiveShell(), new ChangeSecondLevelPasswordWizard());
		dialog.setBlockOnOpen(true);
		dialog.open();

		return null;
	}
}
