/*
 * Runs the password change. On finish it sends the current user ID and the old and new passwords
 * over the server link, then holds a busy cursor until a response object appears in a shared
 * static field. The response message is shown in a dialog, and the wizard closes only when the
 * response action code is 0.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.messages.ChangePasswordRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;

/**
 * Change Password Wizard.
 *
 */
public class ChangePasswordWizard extends Wizard{

	private ChangePasswordPage page;
	/**
	 * Static, so all instances share it and it keeps the last outcome; it is reset before each
	 * wait.
	 */
	private static boolean finish = false;

	/**
	 * Constructor
	 */
	public ChangePasswordWizard(){
		super();
		this.setWindowTitle("Change Password");
	}

	/**
	 * Add wizard pages
	 */
	@Override
	public void addPages(){
		// Change Password page
		this.page = new ChangePasswordPage();
		this.addPage(this.page);
	}

	// Perform finish
	@Override
	public boolean performFinish() {
		finish = false;
		if (Resources.isServerConnected("", false,
				true)) {
			ChangePasswordRequest req = new ChangePasswordRequest(
					Resources.userId, this.page.getOldPassword(),
					this.page.getNewPassword());

			try {
				// Initialize the change password response instance before the request goes, so
				// a quick response is kept
				Resources.respChangePassword = null;
				final long sent = System.currentTimeMillis();
				if (Resources.getServerLink(
						"", false, true).writeData(
						req)) {

					// Instantiate the Busy Indicator
					getShell().setEnabled(false);
					try {
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {

						public void run() {

							// Polls every 200 ms, dispatching pending UI events in between, until
							// other code stores a response in the shared field, the link drops or
							// Resources.replyWait passes. The field is cleared before the request,
							// which is what makes it wait for a new value; without one the wizard
							// stays open.
							while (Resources.respChangePassword == null && Resources.awaitingReply(sent)) {
								try {
									while (Display.getCurrent().readAndDispatch()) {
									}
									Thread.sleep(200);
								} catch (Exception ex) {
								}
							}
							if (Resources.respChangePassword == null)
								return;

							// syncExec runs the block on the UI thread and waits for it to finish,
							// so finish is set before showWhile returns and the method reads it.
							Display.getDefault().syncExec(new Runnable() {

								public void run() {
									if (Resources.respChangePassword.getAction() == 0){
										finish = true;
										Resources.password = page.getNewPassword();
									}
									MessageDialog.openInformation(null,
											"Change Password Response",
											Resources.respChangePassword.buildMessage());
								}
							});
						}
					});
					} finally {
						getShell().setEnabled(true);
					}
				}
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		}
		// False if the server is not connected, the write returns false, an exception is
		// logged, or the action code is not 0; any of these keeps the wizard open.
		return finish;
	}

	// Perform cancel
	@Override
	public boolean performCancel() {
		return true;
	}

	// Dispose
	@Override
	public void dispose() {
		super.dispose();
	}
}
