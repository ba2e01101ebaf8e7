/*
 * Command handler that opens the shortcut keys dialog; any exception while creating or opening it
 * is printed and the command still returns null.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

import pk.com.obbemex.tradingterminal.trading.views.ShotcutKeysDialog;

public class ShortcutKeysAction extends AbstractHandler {
	

	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			
			ShotcutKeysDialog dlg = new ShotcutKeysDialog();
            dlg.open();
		} catch (Exception e) { // log exception
			e.printStackTrace();
		}
		return null;
	}
}
