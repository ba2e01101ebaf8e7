/*
 * Shows help for a user who has forgotten their pin: instruction text that depends on the product
 * setting, a mail link, and Email/Cancel buttons placed inside the dialog area because the
 * standard button bar is suppressed. Pressing Email sends a request carrying Resources.userId. It
 * then pumps the UI event loop until Resources.respForgotPinResponse is filled, the trade link
 * drops or the dialog's shell is gone. An action code of 0 closes the dialog and shows the
 * server's remarks in a message box. Any other code reveals a hidden red message group and
 * enlarges the window. open() must create the shell before it sets the title.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.awt.Desktop;
import java.net.URI;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.messages.ForgetPinRequest;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;

public class ForgetPinDialog extends TitleAreaDialog {

	Composite content;
	private Text txtUserId;
	private Text txtEmail;
	/**
	 * While null, getContainer returns null and isCurrentPage returns false.
	 */
	private IWizard wizard = null;
	/**
	 * Layout data of the message group; its exclude flag decides whether the group takes space in
	 * the grid, and showMessage clears it.
	 */
	GridData data;
	Label message;
	Link forgotPasswordLink;
	Composite msgComposite;
	/**
	 * Starts empty so sendForgotPinMessage can upper-case it without a null check; okPressed
	 * replaces it with Resources.userId before sending.
	 */
	private String userIdStr = "";
	/**
	 * System color taken from the display and applied to the message label by showMessage; SWT
	 * owns system colors, so the dialog does not dispose it.
	 */
	Color red;
	
	public ForgetPinDialog(Shell parentShell) {
	    super(parentShell);
	}
	
	/**
	 * The title follows the product setting and stays at its default when neither checked value
	 * matches; size and position are fixed in pixels, and showMessage later grows the active shell
	 * to 485 by 380.
	 */
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    if (Resources.PRODUCT_NAME == ProductNames.BIPL_DIRECT)
	    	newShell.setText(ProductNames.BIPL_DIRECT.toString());
	    else if (Resources.PRODUCT_NAME == ProductNames.IMTRADE)
	    	newShell.setText(ProductNames.IMTRADE.toString());
	    newShell.setSize(450, 310);
	    newShell.setLocation(450, 250);
	}
	
	/**
	 * Returning null suppresses the standard button bar; the Email and Cancel buttons are built in
	 * createDialogArea through createButton, so getButton and the OK/Cancel handlers still work.
	 */
	protected Control createButtonBar(Composite parent) {
	    return null;
	}
	
	/**
	 * Ignores the requested style and always uses a closable, resizable shell.
	 */
	protected void setShellStyle(int newShellStyle) {
	    super.setShellStyle(SWT.CLOSE | SWT.RESIZE);
	}

	protected Control createDialogArea(Composite parent) {

		// Wraps the given parent in a zero-margin composite that fills the dialog, so the
		// instruction text, the button row and the message group stack in one column.
		parent = new Composite(parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.marginHeight = 0;
	    gridLayout.marginWidth = 0;
	    parent.setLayout(gridLayout);
	    parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
	            1));

	    Composite composite = new Composite(parent, SWT.NONE);
	    composite
	            .setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
	    composite.setLayout(new GridLayout(2, false));
	    composite.setLayoutData(new GridData(SWT.LEFT, SWT.LEFT, false, false));

	    composite.setLayout(new GridLayout());

	    Link description = new Link(composite, SWT.NONE);
	    description
	            .setText("To get your pin, Please click Email button. An email will send to you with your\npin to your respective email address.\n");

	    Link description2 = new Link(composite, SWT.NONE);
	    if (Resources.PRODUCT_NAME == ProductNames.BIPL_DIRECT)
	    	description2.setText("You can send us your written request through courier at our registered postal\n address or email us your written request at <a> helpdesk@firstbroker.example</a> from your \nregistered email address\n\nThe pin will be sent to you through courier service only at your registered\nmailing address saved in our records\n");
	    else if (Resources.PRODUCT_NAME == ProductNames.IMTRADE)
	    	description2.setText("You can send us your written request through courier at our registered postal\n address or email us your written request at <a> helpdesk@secondbroker.example</a> from your \nregistered email address\n\nThe pin will be sent to you through courier service only at your registered\nmailing address saved in our records\n");
	    // Clicking the link opens the system mail client addressed to the product's helpdesk; any
	    // failure is caught and ignored, so the dialog stays open.
	    description2.addListener(SWT.Selection, new Listener() {

	        public void handleEvent(Event event) {
	            try {
	                URI uri = null;
	            	if (Resources.PRODUCT_NAME == ProductNames.BIPL_DIRECT)
	            		uri = URI.create("mailto:helpdesk@firstbroker.example");
	            	else if (Resources.PRODUCT_NAME == ProductNames.IMTRADE)
	            		uri = URI.create("mailto:helpdesk@secondbroker.example");
	                Desktop.getDesktop().mail(uri);
	            } catch (Exception e) {

	            }
	        }
	    });

	    Composite buttonComposite = new Composite(parent, SWT.NONE);

	    buttonComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER,
	            true, true));

	    buttonComposite.setLayout(new GridLayout(2, false));

	    // OK_ID routes the Email button to okPressed and CANCEL_ID routes Cancel to cancelPressed
	    // through the base dialog's buttonPressed.
	    createButton(buttonComposite, IDialogConstants.OK_ID, "Email", false);
	    createButton(buttonComposite, IDialogConstants.CANCEL_ID, "Cancel", false);

	    // Group that will hold the server's remarks from a failed request; it stays out of the
	    // layout until showMessage runs.
	    msgComposite = new Group(parent, SWT.SHADOW_ETCHED_IN);

	    msgComposite.setLayout(new GridLayout());
	    data = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 4);
	    msgComposite.setLayoutData(data);
	    message = new Label(msgComposite, SWT.NONE);
	    message.setText("");
	    forgotPasswordLink = new Link(msgComposite, SWT.NONE);
	    forgotPasswordLink.setText("");

	    Display display = Display.getCurrent();

	    red = display.getSystemColor(SWT.COLOR_RED);

	    // Message area starts hidden
	    data.exclude = !data.exclude;
	    // The default exclude is false, so the toggle makes it true and the group is both hidden
	    // and left out of the grid.
	    msgComposite.setVisible(!data.exclude);
	    parent.layout();
	    // The superclass builds its own dialog area inside the wrapper composite, and that area is
	    // what is returned.
	    return super.createDialogArea(parent);
	}
	
	/**
	 * Sends nothing when there is no trade link, and okPressed's wait loop then ends at once
	 * because its condition also needs a link. The id is upper-cased, e.g. "ab12" becomes "AB12".
	 */
	protected void sendForgotPinMessage() {
	    if (Resources.tradeLink != null) {

	        ForgetPinRequest msg = new ForgetPinRequest(userIdStr.toUpperCase());
	        Resources.sendToAllMS(msg);

	    }
	}
	
	/**
	 * Runs on the UI thread: BusyIndicator.showWhile runs its runnable synchronously, so the wait
	 * loop inside keeps the UI alive by dispatching events itself.
	 */
	protected void okPressed() {

	    // The wait cursor is set on the workbench window rather than this dialog; it is reset and
	    // disposed at the end whatever the outcome.
	    Cursor cursorWait = new Cursor(PlatformUI.getWorkbench()
	            .getActiveWorkbenchWindow().getShell().getDisplay(), SWT.CURSOR_WAIT);
	    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
	            .setCursor(cursorWait);

	    userIdStr = Resources.userId;
	    // Disabled to stop a second request while the first is waiting.
	    getButton(IDialogConstants.OK_ID).setEnabled(false);
	    BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
	        public void run() {
	            // Cleared before sending so a reply to an earlier request cannot end the wait
	            // early.
	            Resources.respForgotPinResponse = null;
	            sendForgotPinMessage();
	            BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
	                public void run() {
	                    // Wait for the server's reply
	                    while (Resources.respForgotPinResponse == null
	                            && Resources.tradeLink != null && getShell() != null) {
	                        // When an event was dispatched, the loop checks again at once; only an
	                        // idle queue leads to a 200 ms sleep.
	                        if (Display.getCurrent().readAndDispatch())
	                            continue;
	                        try {
	                            Thread.sleep(200);
	                        } catch (Exception ex) {
	                        }
	                    }
	                    // The loop ended because the link was lost or the dialog closed, so there
	                    // is nothing to show.
	                    if (Resources.respForgotPinResponse == null)
	                        return;

	                    // Called from the UI thread, syncExec runs the runnable right away.
	                    Display.getDefault().syncExec(new Runnable() {

	                        public void run() {
	                            // Action 0 closes this dialog first and then reports the remarks
	                            // in an information box with no parent shell.
	                            if (Resources.respForgotPinResponse.getAction() == 0) {
	                                cancelPressed();
	                                MessageDialog.openInformation(null,
	                                        "Information", Resources.respForgotPinResponse.getRemarks());
	                            } else {
	                                message.setText(Resources.respForgotPinResponse.getRemarks());
	                                showMessage(Resources.respForgotPinResponse.getRemarks());
	                                Display.getDefault().getActiveShell().setSize(485, 380);
	                            }

	                        }
	                    });
	                }
	            });
	        }
	    });

	    // After a successful request, cancelPressed has closed the dialog and getShell returns
	    // null, so the button is re-enabled only while the dialog is still open.
	    if (getShell() != null)
	        getButton(IDialogConstants.OK_ID).setEnabled(true);
	    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
	            .setCursor(null);
	    cursorWait.dispose();
	}
	
	/**
	 * Turns the message label red, brings the group back into the layout and enlarges the active
	 * shell; the caller sets the label text, as okPressed does before calling this.
	 */
	public void showMessage(String msg) {
	    message.setForeground(red);

	    data.exclude = false;
	    msgComposite.setVisible(true);
	    Display.getDefault().getActiveShell().setSize(485, 380);
	}
	
	protected void cancelPressed() {
	    super.cancelPressed();
	}
	
	/**
	 * create() builds the shell and title area first because setTitle needs the title area;
	 * super.open then reuses that shell.
	 */
	public int open() {
	    create();
	    setTitle("Forgot Pin");
	    setTitleImage(null);
	    return super.open();
	}

	/**
	 * True only when a wizard container exists and reports this dialog as its current page.
	 */
	protected boolean isCurrentPage() {
	    IWizardContainer container = getContainer();
	    return container != null && this == container.getCurrentPage();
	}

	protected IWizardContainer getContainer() {
	    if (wizard == null)
	        return null;
	    return wizard.getContainer();
	}

	public String getuserId() {
	    return txtUserId.getText();
	}

	public String getEmailaddress() {
	    return txtEmail.getText();
	}
}
