/*
 * Opens LockApplicationDialog without blocking on a real shell, with Resources holding the login
 * password and an idle timer. Closing the shell does nothing. A wrong password shows one message
 * box, keeps the dialog and leaves the timer stopped. The right password in any case closes the
 * dialog with OK and restarts the timer.
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.UI;

/** The idle lock: it goes away only with the login password. */
class LockApplicationDialogTest {

	@Test
	void unlocksOnlyWithTheLoginPassword() {
		Resources.password = "AHMED";
		// A Swing timer with a long delay and no listener, so that starting it fires nothing
		// during the test.
		Resources.timer = new javax.swing.Timer(600000, null);
		Shell parent = new Shell(UI.display());
		LockApplicationDialog dialog = new LockApplicationDialog(parent);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Text password = UI.find(shell, Text.class).get(0);

		// The window's close request is refused while the application is locked.
		shell.close();
		assertFalse(shell.isDisposed());

		password.setText("ahmad");
		UI.pressClosingBoxes(shell, "Unlock");
		assertEquals(1, UI.boxes.size());
		assertTrue(UI.boxes.get(0).contains("Invalid password."));
		assertFalse(shell.isDisposed());
		assertFalse(Resources.timer.isRunning());

		// the login sent the password upper-cased, so case does not count
		password.setText("ahmed");
		UI.press(shell, "Unlock");
		assertTrue(shell.isDisposed());
		assertEquals(Window.OK, dialog.getReturnCode());
		assertTrue(Resources.timer.isRunning());
		// Resources.timer is static and would outlive the test, so it is stopped here.
		Resources.timer.stop();
		parent.dispose();
	}
}
