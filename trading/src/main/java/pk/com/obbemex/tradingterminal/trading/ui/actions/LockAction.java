package pk.com.obbemex.tradingterminal.trading.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.tradingterminal.core.ui.dialogs.LockApplicationDialog;

/**
 * Command handler (Ctrl+L) that locks the terminal at once, with the dialog the idle timer opens.
 */
public class LockAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		LockApplicationDialog lockdialog = new LockApplicationDialog(Display.getDefault().getActiveShell());
		lockdialog.open();
		return null;
	}
}
