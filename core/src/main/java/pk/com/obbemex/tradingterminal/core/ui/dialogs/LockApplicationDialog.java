/*
 * Locks the idle terminal (or the one the user locks with Ctrl+L): a modal dialog that cannot be
 * dismissed until the user enters the session's password (Resources.password: the login one, or
 * the one a password change set since), or exits the program.
 * While it is open Resources.lockDialogOpened is set; unlocking restarts the idle timer.
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class LockApplicationDialog extends Dialog {
	private Text txtPassword;

	public LockApplicationDialog(Shell parentShell) {
		super(parentShell);
		// Title bar without a close box.
		setShellStyle(SWT.TITLE | SWT.APPLICATION_MODAL);
	}

	public int open() {
		Resources.lockDialogOpened = true;
		int result = super.open();
		Resources.lockDialogOpened = false;
		return result;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Terminal Locked");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		new Label(composite, SWT.NONE).setText("The terminal is locked.");
		new Label(composite, SWT.NONE).setText("Enter the password of " + Resources.userId + " to unlock it:");
		txtPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 250;
		txtPassword.setLayoutData(data);
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Unlock", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "Exit", false);
	}

	/** Escape and the window manager's close do not unlock. */
	protected void handleShellCloseEvent() {
	}

	protected void okPressed() {
		// The login dialog sends the password upper-cased, so the server compares it that way.
		if (txtPassword.getText().equalsIgnoreCase(Resources.password)) {
			super.okPressed();
			// no timer when the user has no idle timeout and locked with Ctrl+L
			if (Resources.timer != null)
				Resources.timer.restart();
		} else {
			MessageDialog.openError(getShell(), "Terminal Locked", "Invalid password.");
			txtPassword.selectAll();
			txtPassword.setFocus();
		}
	}

	protected void cancelPressed() {
		if (MessageDialog.openQuestion(getShell(), "Terminal Locked", "Exit the terminal?")) {
			super.cancelPressed();
			PlatformUI.getWorkbench().close();
		}
	}
}
