/*
 * Collects a user name, password and server in a JFace dialog and logs in before it lets the
 * dialog close. On OK, buttonPressed checks that both fields are filled in, opens the
 * message-server link if Resources.tcpLink shows none is open, and sends a LoginMessage. It then
 * runs the SWT event loop until Resources reports the login accepted or rejected, the shell is
 * disposed, or the link drops. The wait depends on other code setting Resources.loginStatus or
 * loginRejected. okPressed, reached through super.buttonPressed, closes the dialog or shows the
 * rejection reason, and Cancel exits the application.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.messages.LoginMessage;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;

public class LoginDialog extends Dialog {
	private Label lblPassword;
	private Label lblName;
	private Label lblServer;

	private Text txtName;
	private Text txtPassword;
	private Combo cmbServer;
	
	private String title;
	private Button btnOK;
	private Button btnCancel;
	
	public LoginDialog(Shell parentShell, String dialogTitle) {
		super(parentShell);
		this.title = dialogTitle;
	}
	
	/**
	 * For OK, the whole login round trip runs here before super.buttonPressed hands control to
	 * okPressed, which then decides from the Resources flags.
	 */
	protected void buttonPressed( int buttonId ) {
		
		if ( buttonId == IDialogConstants.OK_ID ) {
			
			//Validates user Login Name & Password
			if (this.loginValidation()) {
					
				//Starts TCP/IP link with Message Server & sends login message to server
				if (!Resources.tcpLink)
					this.startMessageServerLink();
				
				if ( Resources.tcpLink ) {
					// Clears any rejection from an earlier attempt, so the wait loop and okPressed
					// react only to the answer to this message.
					Resources.loginRejected = false;
					
					this.sendLoginMessage();
					
					//Wait for login confirmation or a dropped link, keeping the UI responsive so the user can cancel
					Shell shell = getShell();
					Display display = shell.getDisplay();
					// With OK disabled, a second click cannot re-enter buttonPressed while the
					// nested loop below dispatches events.
					this.btnOK.setEnabled(false);
					while (!Resources.loginRejected && !Resources.loginStatus && !shell.isDisposed() && Resources.tradeLink.isConnected()) {
						// readAndDispatch returns false when no event is pending, and the 200 ms
						// sleep then keeps the loop from spinning the CPU.
						if (!display.readAndDispatch()) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								// Restores the interrupt flag and ends the wait, leaving both
								// login flags as they were for okPressed.
								Thread.currentThread().interrupt();
								break;
							}
						}
					}
					// Dispatching may have closed the shell, and using btnOK after that would
					// raise SWT's widget-disposed error, so the method returns before reaching
					// super.
					if (shell.isDisposed())
						return;
					this.btnOK.setEnabled(true);
					// A link that dropped before the answer is opened again by the next OK.
					if (!Resources.tradeLink.isConnected())
						Resources.tcpLink = false;
				}
			}
		}
		
		// For OK this calls okPressed, and other button ids get Dialog's default handling.
		super.buttonPressed(buttonId);
	}

	/**
	 * The dialog stays open when neither flag is set, for example when the link could not be
	 * opened or dropped during the wait.
	 */
	protected void okPressed() {
		if (Resources.loginStatus) {
			this.setReturnCode(IDialogConstants.OK_ID);
			this.close();
		} else if (Resources.loginRejected) {
			MessageDialog.openError(getShell(), "Application Login", Resources.loginRejReason);
		}
	}

	protected void cancelPressed() {
		this.setReturnCode(IDialogConstants.CANCEL_ID);
		// Cancelling ends the whole application instead of returning CANCEL_ID to whoever opened
		// the dialog.
		System.exit(0);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		this.btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
		this.btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false );
		// JFace builds the dialog area before the button bar, so txtName already exists at this
		// point.
		this.txtName.setFocus();
	}
	
	protected Control createDialogArea(Composite parent) {
		
		Composite composite = (Composite) super.createDialogArea(parent);
		
	    // The GridData here is the one Dialog placed on its dialog area, and centring it centres
	    // the label and field grid.
	    GridData d = (GridData) composite.getLayoutData();
	    d.horizontalAlignment = SWT.CENTER;
	    
	    Composite control = new Composite(composite, SWT.NONE);
	    
		control.setLayout(new GridLayout(2,false));
		
		//Name
		lblName = new Label(control, SWT.NONE);
		lblName.setText("User Name");
		lblName.setLayoutData(new GridData (SWT.FILL, SWT.CENTER, false, false));
		lblName.setFont(parent.getFont());
		parent.setLayout(new GridLayout());
		
		txtName = new Text(control, SWT.BORDER);
		txtName.setLayoutData(new GridData (SWT.FILL, SWT.CENTER, false, false));
		// The Verify listener rewrites text before it is inserted, so a typed or pasted "ab"
		// appears as "AB".
		txtName.addListener( SWT.Verify, new Listener() {
			public void handleEvent( Event toUpperCase ) {
				toUpperCase.text = toUpperCase.text.toUpperCase();				
			}			
		});	
				
		//Password
		lblPassword = new Label(control, SWT.NONE);
		lblPassword.setText("Password");
		lblPassword.setLayoutData(new GridData (SWT.FILL, SWT.CENTER, false, false));

		txtPassword = new Text(control, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData (SWT.FILL, SWT.CENTER, true, false));
		txtPassword.addModifyListener(new ModifyListener() {
			public void modifyText( ModifyEvent e ) {
			}
		});

		//Server
		lblServer = new Label(control, SWT.NONE);
		lblServer.setText("Server");
		lblServer.setLayoutData(new GridData (SWT.FILL, SWT.CENTER, false, false));
		lblServer.setFont(parent.getFont());
		
		cmbServer = new Combo( control, SWT.NONE );
		cmbServer.setLayoutData(new GridData (SWT.FILL, SWT.CENTER, true, false));
		
		
		this.applyDialogFont( composite );
		
	    return composite;
	    
	  }	
	
	
	protected Control createButtonBar( Composite parent ) {
		Composite composite = (Composite) super.createButtonBar(parent);
		
	    GridData d = (GridData) composite.getLayoutData();
	    d.horizontalAlignment = SWT.CENTER;

		return composite;
	}
	

	protected Label getErrorMessageLabel() {
		return null;
	}

	protected Button getOkButton() {
		return this.btnOK;
	}

	protected Button getCancelButton() {
		return this.btnCancel;
	}
	
	public String getUserName() {
		return this.txtName.getText();
	}
	
	public String getPassword() {
		return this.txtPassword.getText();
	}
	
	protected void startMessageServerLink() {
		// Each call builds a new TCPLink on tradeQueue, and tcpLink becomes true only when
		// initTcpLink reports success.
		Resources.tradeLink = new TCPLink( Resources.tradeQueue );
		if (Resources.tradeLink.initTcpLink("localhost" , "6789" ))
			Resources.tcpLink = true;
		else {
			MessageDialog.openError(null, "Login Dialog", "Unable to connect to Host : " + "localhost"  
					+ " at Port : " + "6789");
		}
	}
	
	protected void sendLoginMessage() {
			if ( Resources.tcpLink )
				Resources.tradeLink.writeData(new LoginMessage(this.txtName.getText().toUpperCase(), this.txtPassword.getText().toUpperCase(), "", -1, true ));
	}
	
	/**
	 * Shows an error and focuses the first empty field. The name is checked first, so when both
	 * are empty only the name message appears.
	 */
	private boolean loginValidation() {
		try {
			if (this.txtName.getText().equals("")) {
				MessageDialog.openError(null, "Application Login", "User Id not entered. Please enter.");
				this.txtName.setFocus();
				return false;
			}
			else if (this.txtPassword.getText().equals("")) {
				MessageDialog.openError(null, "Application Login", "Password not entered. Please enter.");
				this.txtPassword.setFocus();
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
}
