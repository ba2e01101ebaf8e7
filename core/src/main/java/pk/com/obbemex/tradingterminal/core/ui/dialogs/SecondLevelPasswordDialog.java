/*
 * Asks for the second-level password after login. OK closes the dialog (open() returns 0) only
 * when the text equals Resources.secondLevelPassword, and marks the user verified. Generate asks
 * the server for a new password (the reply stores it in Resources and hides the button).
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.messages.GenerateSecondLevelPasswordRequest;
import pk.com.obbemex.tradingterminal.core.Resources;

public class SecondLevelPasswordDialog extends Dialog {
	private static final int GENERATE_ID = IDialogConstants.CLIENT_ID + 1;
	private static SecondLevelPasswordDialog instance;

	private Text txtPassword;
	private boolean generateHidden = false;

	public SecondLevelPasswordDialog(Shell parentShell) {
		super(parentShell);
		// Opened at login, before the workbench window, which would otherwise cover the modal dialog.
		setShellStyle(getShellStyle() | SWT.ON_TOP);
	}

	/** The one dialog shared by every caller that asks for it. */
	public static SecondLevelPasswordDialog getInstance(Shell parentShell) {
		if (instance == null)
			instance = new SecondLevelPasswordDialog(parentShell);
		return instance;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Second Level Password");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		new Label(composite, SWT.NONE).setText("Enter your second level password:");
		txtPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 250;
		txtPassword.setLayoutData(data);
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Offered only when the login said the user may generate a password.
		if (Resources.generateSecondLevelPassword && !generateHidden)
			createButton(parent, GENERATE_ID, "Generate", false);
		super.createButtonsForButtonBar(parent);
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == GENERATE_ID) {
			if (!Resources.tradeLink.writeData(new GenerateSecondLevelPasswordRequest(Resources.userId)))
				MessageDialog.openError(getShell(), "Second Level Password", "Unable to send the request to the server.");
		} else {
			super.buttonPressed(buttonId);
		}
	}

	protected void okPressed() {
		if (txtPassword.getText().equals(Resources.secondLevelPassword)) {
			Resources.secondLevelPasswordVerified = true;
			super.okPressed();
		} else {
			MessageDialog.openError(getShell(), "Second Level Password", "Invalid second level password.");
			txtPassword.selectAll();
			txtPassword.setFocus();
		}
	}

	public void hideGenerateButton() {
		generateHidden = true;
		Button button = getButton(GENERATE_ID);
		if (button != null && !button.isDisposed()) {
			button.dispose();
			getShell().layout(true, true);
		}
	}
}
