/*
 * Opens SecondLevelPasswordDialog without blocking, after setting Resources so that the password
 * is checked rather than generated and is not yet verified. A wrong entry must show one message
 * box, keep the dialog open and leave the verified flag false. The stored password closes the
 * dialog with OK and sets the flag.
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.UI;

/** The second-level password asked after login. */
class SecondLevelPasswordDialogTest {

	@Test
	void okClosesOnlyWithTheSecondLevelPassword() {
		Resources.secondLevelPassword = "PASS22";
		// These fields are static and shared between tests, so each is set explicitly before the
		// dialog opens.
		Resources.generateSecondLevelPassword = false;
		Resources.secondLevelPasswordVerified = false;
		Shell parent = new Shell(UI.display());
		SecondLevelPasswordDialog dialog = new SecondLevelPasswordDialog(parent);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Text password = UI.find(shell, Text.class).get(0);

		password.setText("WRONG1");
		// The error box runs its own event loop and would hold up the press until closed, so
		// pressClosingBoxes closes it and keeps its text.
		UI.pressClosingBoxes(shell, IDialogConstants.OK_LABEL);
		assertEquals(1, UI.boxes.size());
		assertTrue(UI.boxes.get(0).contains("Invalid second level password."));
		assertFalse(shell.isDisposed());
		assertFalse(Resources.secondLevelPasswordVerified);

		password.setText("PASS22");
		UI.press(shell, IDialogConstants.OK_LABEL);
		assertTrue(shell.isDisposed());
		assertEquals(Window.OK, dialog.getReturnCode());
		assertTrue(Resources.secondLevelPasswordVerified);
		parent.dispose();
	}
}
