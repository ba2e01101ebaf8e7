/*
 * Runs the pin code change. On finish it sends the user ID and the old and new codes over the
 * server link, then holds a busy cursor until a response object appears in a shared static field.
 * On action code 0 it shows the message, stores the new code in Resources and clears the change
 * flag; on any other code it shows an error dialog. The returned flag decides whether the wizard
 * closes.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.messages.ChangePinCodeRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;

/**
 * Change Pin Code Wizard.
 *
 */
public class ChangePinCodeWizard extends Wizard{

	private ChangePinCodePage page;
	/**
	 * Public and static, so it is shared across instances and its last outcome can be seen from
	 * outside; it is reset before each wait.
	 */
	public static boolean finish = false;

	/**
	 * Constructor
	 */
	public ChangePinCodeWizard(){
		super();
		this.setWindowTitle("Change Pin Code");
	}

	/**
	 * Add wizard pages
	 */
	@Override
	public void addPages(){
		// Change Pin Code page
		this.page = new ChangePinCodePage();
		this.addPage(this.page);
	}

	// Perform finish
	@Override
	public boolean performFinish() {
		finish = false;
		if (Resources.isServerConnected("", false, true)) {
			ChangePinCodeRequest req = new ChangePinCodeRequest(Resources.userId, this.page.getOldPinCode(), this.page.getNewPinCode());

			try {
				// Initialize the change pin code response instance before the request goes, so a
				// quick response is kept
				Resources.respChangePinCode = null;
				final long sent = System.currentTimeMillis();
				if (Resources.getServerLink("", false, true).writeData(req)) {

					// Instantiate the Busy Indicator
					getShell().setEnabled(false);
					try {
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {

						public void run() {

							// Polls every 200 ms, dispatching pending UI events in between, until
							// other code stores a response, the link drops or Resources.replyWait
							// passes. The field is cleared before the request, so the loop waits
							// for a new response; without one the wizard stays open.
							while (Resources.respChangePinCode == null && Resources.awaitingReply(sent)) {
								try {
									while (Display.getCurrent().readAndDispatch()) {
									}
									Thread.sleep(200);
								} catch (Exception ex) {
								}
							}
							if (Resources.respChangePinCode == null)
								return;

							Display.getDefault().syncExec(new Runnable() {

								public void run() {
									// On success the dialog is shown first, then the new code is
									// copied into Resources.pinCode and Resources.changePincode is
									// set to false; the error branch leaves both untouched.
									if (Resources.respChangePinCode.getAction() == 0){
										
										MessageDialog.openInformation(null,"Change Pin Code Response",Resources.respChangePinCode.buildMessage());
										
										finish = true;
										// Reads the page widget, which is still available because
										// the wizard has not closed yet.
										Resources.pinCode = page.getNewPinCode();
										Resources.changePincode = false;
									}else{
										MessageDialog.openError(null,"Change Pin Code Response",Resources.respChangePinCode.buildMessage());
									}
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
		// False when there is no connection, the write fails, an exception is logged, or the
		// action code is not 0, which keeps the wizard open.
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
