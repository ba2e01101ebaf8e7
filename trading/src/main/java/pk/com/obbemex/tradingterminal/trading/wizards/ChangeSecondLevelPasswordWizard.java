/*
 * Collects an old and a new second-level password on a ChangeSecondLevelPasswordPage and sends
 * them, with the user id, as a ChangeSecondLevelPasswordRequest over the server link when Finish
 * is pressed. After a successful write it clears the shared response field in Resources. It then
 * blocks under a busy cursor until some other code fills that field. The response message is shown
 * in a dialog, and the wizard closes only if the response action is 0.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.messages.ChangeSecondLevelPasswordRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;

public class ChangeSecondLevelPasswordWizard extends Wizard {

	/** The page. */
	private ChangeSecondLevelPasswordPage page;
	/**
	 * Static, so it is shared by every instance of this wizard; it is written inside the nested
	 * runnables and read by performFinish.
	 */
	private static boolean finish = false;

	public ChangeSecondLevelPasswordWizard() {
		super();
		this.setWindowTitle("Change Second Level Password");
	}
	/**
  	 * Set wizard pages.
 	 */
	public void addPages() {
		addPage(page = new ChangeSecondLevelPasswordPage());
		// Resizes the whole wizard shell, so this relies on the shell already existing when
		// addPages runs.
		this.getShell().setSize(500, 540);
		
	}

	

	
	/**
	 * Called when Finish button is pressed on wizard.
	 */
	@Override
	public boolean performFinish() {
		// When the server is not connected nothing is sent and false is returned.
		finish = false;
		if(Resources.isServerConnected("", false, true)) {
			boolean result;
			
			ChangeSecondLevelPasswordRequest changeSecondLevelPassReq =
				new ChangeSecondLevelPasswordRequest(
						Resources.userId,
						page.getOldPassword(),
						page.getNewPassword()
						);
		
			try {
				// Cleared before the request so that the loop below waits for a fresh response
				// rather than one left from an earlier request, and keeps a quick one.
				Resources.respChangeSecondLevelPassword  = null;
				final long sent = System.currentTimeMillis();
				result = Resources.getServerLink("", false, true).writeData(changeSecondLevelPassReq);
				
				if (result == true) {
					
					finish  = false;
					// showWhile runs the runnable on the calling thread with a busy cursor; the
					// loop polls every 200 ms, dispatching pending UI events in between, until the
					// field becomes non-null, the link drops or Resources.replyWait passes; the
					// wizard takes no input meanwhile, and stays open without a response.
					getShell().setEnabled(false);
					try {
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
	
			            public void run() {
			               
			            	while(Resources.respChangeSecondLevelPassword == null && Resources.awaitingReply(sent))
							{
			            		try {
									while (Display.getCurrent().readAndDispatch()) {
									}
									Thread.sleep(200);
								} catch (Exception e1) {
								}
							}
			            	if (Resources.respChangeSecondLevelPassword == null)
			            		return;
			            	// The check and the dialog are done through syncExec on the default
			            	// display, so the wait above ends before finish is set.
			            	Display.getDefault().syncExec(new Runnable() {
			 					
			 					public void run() {
			 						
			 						// Action 0 is the only value that lets the wizard close; any
			 						// other action still shows the server message but leaves
			 						// finish false.
			 						if(Resources.respChangeSecondLevelPassword.getAction() ==0) {
			 							 finish = true;
			 						}
			             			MessageDialog.openInformation(null,
			             							"Change Second Level Password Response",
			             							Resources.respChangeSecondLevelPassword.buildMessage());
			             										             						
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
		// Returning false keeps the wizard open, so a rejected change leaves the dialog on screen
		// for another attempt.
		return finish;
	}

	/**
	 * Called when Cancel button is pressed on wizard.
	 */
	public boolean performCancel() {
		return true;
	}

	/**
	 * Dispose associated resources.
	 */
	public void dispose() {
		super.dispose();
	}

	
	
}
