/*
 * Asks the user to confirm an order before it is sent, or shows a plain message when no order is
 * given. The Send button is gated on a pin code and, for by-pass actions, on a password that the
 * server checks. The order array carries action, symbol, volume, price and estimated value at
 * indexes 0 to 4, and its action decides both the label colors and whether a password is needed.
 * On Send, buttonPressed runs pinCodeValidation, compares the pin with Resources.pinCode and saves
 * preferences. For by-pass orders it then writes a BypassPasswordRequest and waits for the reply
 * before the dialog closes with OK.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.net.URL;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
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

import pk.com.obbemex.messages.BypassPasswordRequest;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePinCodeDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePinCodeWizard;

public class PinCodeVerificationDialog extends Dialog {

	private Label lblMessage;
	private Label lblPinCode;
	private Text txtPinCode;
	private Button btnSavePinCode;
	private Label lblPassword;
	private Text txtPassword;
	Log logger = LogFactory.getLog(PinCodeVerificationDialog.class.getName());

	private String title = "Send Order Confirmation";
	private String message;

	private Button btnOK;
	private Button btnCancel;

	/**
	 * Null means message mode; otherwise createOrderValues reads five entries and the constructor
	 * reads index 0.
	 */
	private String[] order = null;
	/**
	 * Set once in the constructor; when true, the password group is built and pinCodeValidation
	 * requires it to be filled.
	 */
	private boolean passwordRequired = false;
	
	public PinCodeVerificationDialog(Shell parentShell, String message, String[] order) {
		super(parentShell);
		this.message = message;
		this.order = order;
		// Only the two by-pass action strings need a password, e.g. "Buy" gives false and "Buy
		// (By-Pass)" gives true.
		passwordRequired = order != null ? (order[0].equals("Buy (By-Pass)") || order[0].equals("Short Sell (By-Pass)")) : false;
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// OK closes the dialog only through the explicit close calls below; okPressed is empty, so
		// the base handling reached through super.buttonPressed adds nothing for OK.
		if (buttonId == OK) {
			if (!pinCodeValidation()) {
				return;
			}
			
			Display.getDefault().syncExec(new Runnable() {
				
				@Override
				public void run() {
					// With no pin required, any input passes; otherwise the field must equal
					// Resources.pinCode exactly.
					if (!Resources.isPinCodeRequired() || (Resources.isPinCodeRequired() && txtPinCode.getText().equals(Resources.pinCode))) {
						// Preferences are saved as soon as the pin matches, even if the password
						// check that follows fails.
						savePreferences();
						if (passwordRequired) {
							// When the server is not connected, nothing is sent and the dialog
							// stays open.
							if (Resources.isServerConnected("", false, true)) {
								// Cleared before the request is written so an old reply is not
								// taken as the answer.
								Resources.respBypassPwd = null;
								Resources.getServerLink("", false, true).writeData(new BypassPasswordRequest(Resources.userId, txtPassword.getText()));
								BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
									
									@Override
									public void run() {
										// Wait up to 5 seconds for the server to validate the by-pass password
										long timeout = new Date().getTime();
										// Polls every 200 ms until a reply arrives or 5000 ms have
										// passed since the start, which is about 25 sleeps at
										// most; the sleeps run on the calling thread without
										// dispatching events.
										while (Resources.respBypassPwd == null) {
											if (timeout + 5000 > new Date().getTime())
												try {
													Thread.sleep(200);
												} catch (Exception ex) {
												}
											else
												break;
										}
										// A timeout with no reply counts as an invalid password,
										// while a reply that failed validation shows the server's
										// own message; focus returns to the password field for a
										// retry.
										if (Resources.respBypassPwd == null || !Resources.respBypassPwd.isValidate()) {
											MessageDialog.openError(getShell(), "Password Error", Resources.respBypassPwd == null ? "Invalid By-Pass password." : Resources.respBypassPwd.getMessage());
											txtPassword.forceFocus();
											return;
										} else {									
											setReturnCode(OK);
											close();
										}
									}
								});
							}
						} else {									
							setReturnCode(OK);
							close();
						}
					} else {
						MessageDialog.openError(Display.getDefault().getActiveShell(), "Pin Code Error", "Invalid Pin Code.");
						txtPinCode.forceFocus();
					}
				}
			});
		}		
		// Called for every button; for Cancel it reaches the overridden cancelPressed.
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Stores the typed pin under PIN_CODE when Remember Me is ticked and an empty string
	 * otherwise, plus the checkbox state under SAVE_PIN_CODE, which createDialogArea reads to
	 * prefill the pin next time.
	 */
	private void savePreferences() {
		if (Resources.isPinCodeRequired()) {
			if (btnSavePinCode.getSelection())
				TradingPlugin.getDefault().getPreferenceStore().setValue("PIN_CODE", txtPinCode.getText());
			else
				TradingPlugin.getDefault().getPreferenceStore().setValue("PIN_CODE", "");
			TradingPlugin.getDefault().getPreferenceStore().setValue("SAVE_PIN_CODE", btnSavePinCode.getSelection());
		}
	}

	/**
	 * Left empty so the base dialog's OK handling cannot close the dialog before buttonPressed has
	 * run the pin and password checks.
	 */
	@Override
	protected void okPressed() {
	}
	
	@Override
	protected void cancelPressed() {
		setReturnCode(CANCEL);
		close();
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}		
	}
	

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
		// Three columns hold a prompt label, Send and Cancel; the trailing spaces widen the label
		// so the buttons sit to its right, and message mode keeps the same width with blanks.
		parent.setLayout(new GridLayout(3, false));
		Label lbl = new Label(parent, SWT.NONE);
		if (order != null) {
			lbl.setText("Do you want to send this Order?                                           ");
		} else {
			lbl.setText("                                                                          ");
		}
		// Send is the default button, so Enter triggers the pin check.
		btnOK= createButton(parent, IDialogConstants.OK_ID, "Send  ", true);
		btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);		
		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Five columns let the message or order table span the full width while the pin and
		// password groups share a row, three columns plus two.
		GridLayout layout = new GridLayout(5, false);
		layout.verticalSpacing = 20;
		composite.setLayout(layout);
		
		
		if (order == null) {
			lblMessage = new Label(composite, SWT.NONE);
			lblMessage.setText(message);		
			lblMessage.setFont(JFaceResources.getHeaderFont());
			lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 5, 1));
		} else {
			createOrderValues(composite);
		}
		if (Resources.isPinCodeRequired()) {
			Group gpPinCode = new Group(composite, SWT.SHADOW_ETCHED_IN);
			gpPinCode.setText("Pin Code");
			gpPinCode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
			gpPinCode.setLayout(new GridLayout(3, false));
			lblPinCode = new Label(gpPinCode, SWT.NONE);
			lblPinCode.setText("Enter Pin Code");
			lblPinCode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			
			txtPinCode = new Text(gpPinCode, SWT.BORDER | SWT.PASSWORD);
			txtPinCode.setLayoutData(new GridData(35, 16));
			// Input is capped at the configured pin length.
			txtPinCode.setTextLimit(Resources.pinCodeLength);
			txtPinCode.addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
				}
				
				@Override
				public void focusGained(FocusEvent e) {
					// Selecting all on focus lets a retyped pin replace the old one, for example
					// after an error has put focus back here.
					txtPinCode.selectAll();
				}
			});
			txtPinCode.forceFocus();
			
			btnSavePinCode = new Button(gpPinCode, SWT.CHECK);
			btnSavePinCode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			btnSavePinCode.setSelection(TradingPlugin.getDefault().getPreferenceStore().getBoolean("SAVE_PIN_CODE"));
			btnSavePinCode.setText("Remember Me");
			
			// Link text is set only for the two products that ForgetPinDialog serves.
			Link link = new Link(composite, SWT.NONE);
			
			if (Resources.PRODUCT_NAME == ProductNames.BIPL_DIRECT || Resources.PRODUCT_NAME == ProductNames.IMTRADE)
				link.setText("<a>" + "Forgot Pin?" + "</a>");
			
			link.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(Event event) {
					// This dialog is cancelled first, so the pending order is not sent while the
					// user recovers the pin.
					PinCodeVerificationDialog.this.cancelPressed();

					if(Resources.PRODUCT_NAME == ProductNames.BIPL_DIRECT || Resources.PRODUCT_NAME == ProductNames.IMTRADE){
											
						ForgetPinDialog dlg = new ForgetPinDialog(null);
						dlg.open();
					} else if (Resources.PRODUCT_NAME == ProductNames.IBROKER) {
						
						try {

							String url = "http://iterminal.thirdbroker.example:7878/webterminal/forgot_password.html";
	                    
							// Opens the recovery page in the system browser; failures are logged
							// at info level, and the order dialog is already closed.
							PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
						} catch (Exception ex) {
							
							logger.info("Exception in Forget Password Link : " + ex.getMessage());
						}
						
					}
					
					
				}
			});		
			
			// Prefills the saved pin only when Remember Me was stored as ticked; savePreferences
			// writes both values.
			if (btnSavePinCode.getSelection())
				txtPinCode.setText(TradingPlugin.getDefault().getPreferenceStore().getString("PIN_CODE"));
		}
		
		if (passwordRequired) {
			Group gpPassword = new Group(composite, SWT.SHADOW_ETCHED_IN);
			gpPassword.setText("Password");
			gpPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			gpPassword.setLayout(new GridLayout(2, false));
			lblPassword = new Label(gpPassword, SWT.NONE);
			lblPassword.setText("Enter Password");
			lblPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			
			txtPassword = new Text(gpPassword, SWT.BORDER | SWT.PASSWORD);
			// Width hint of 90 and height hint of 16 pixels, wider than the pin field's 35.
			txtPassword.setLayoutData(new GridData(90, 16));
			txtPassword.addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
				}
				
				@Override
				public void focusGained(FocusEvent e) {
					txtPassword.selectAll();
				}
			});
		}
		
		applyDialogFont(composite);
		return composite;
	}
	
	/**
	 * Lays out a header row and a value row in five equal columns, then colors every value label
	 * by the action in order[0].
	 */
	private void createOrderValues(Composite parent) {
		
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(5, true));								
		content.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false, 5, 1));
		
		new Label(content, SWT.NONE).setText("Action");
		new Label(content, SWT.NONE).setText("Symbol");
		new Label(content, SWT.NONE).setText("Volume");
		new Label(content, SWT.NONE).setText("Price");
		new Label(content, SWT.NONE).setText("Estimated Value");
		
		
		Color color;
		Label[] lblArr = new Label[5];
		lblArr[0] = new Label(content, SWT.NONE);
		lblArr[0].setText(order[0]);
		lblArr[1] = new Label(content, SWT.NONE);
		lblArr[1].setText(order[1]);
		lblArr[2] = new Label(content, SWT.NONE);
		lblArr[2].setText(order[2]);
		lblArr[3] = new Label(content, SWT.NONE);
		lblArr[3].setText(order[3]);
		lblArr[4] = new Label(content, SWT.NONE);
		lblArr[4].setText(order[4]);
		
		// Red is the fallback for any action not listed below.
		color = ownColor(content, 255, 0, 0);
		
		if (order[0].equals("Buy")) {
			// Colors created here are owned by this dialog through ownColor; the by-pass, Modify
			// and Cancel colors come from OrderFormView and are not disposed here.
			color = ownColor(content, 0, 128, 0);
		} else if (order[0].equals("Buy (By-Pass)")) {
			color = OrderFormView.buyBPBackground;
		} else if (order[0].equals("Sell")) {
			color = ownColor(content, 255, 0, 0);	
		} else if (order[0].equals("Short Sell")) {
			color = ownColor(content, 255, 0, 0);
		} else if (order[0].equals("Short Sell (By-Pass)")) {
			color = OrderFormView.shortSellBPBackground;
		} else if (order[0].equals("Modify")) {
			color = OrderFormView.editBackground;
		} else if (order[0].equals("Cancel")) {
			color = OrderFormView.cancelBackground;
		}
		
		// Guards against a null shared color, in which case the labels keep their default
		// foreground.
		if (color != null) {
			for (int i=0; i<lblArr.length; i++) {
				lblArr[i].setForeground(color);
			}
		}
	}
	
	/**
	 * Allocates a color and disposes it when the owner widget is disposed, tying the native
	 * resource to the dialog's lifetime.
	 */
	private Color ownColor(Composite owner, int r, int g, int b) {
		final Color c = new Color(owner.getDisplay(), r, g, b);
		owner.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				c.dispose();
			}
		});
		return c;
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		Composite composite = (Composite) super.createButtonBar(parent);
		((GridData) composite.getLayoutData()).horizontalAlignment = SWT.END;
		return composite;
	}
	
	/**
	 * Each failing check shows an error, focuses the field to fix and returns false; the checks
	 * run in order: empty pin, pending pin change, empty password.
	 */
	private boolean pinCodeValidation() {
		try {
			if (Resources.isPinCodeRequired()) {    

				
				if (txtPinCode.getText().equals("")) {
					MessageDialog.openError(null, title, "Please enter your Pin Code.");
					txtPinCode.forceFocus();
					return false;
				}
				
				// A pending pin change blocks sending even when a pin is filled in; the change
				// wizard opens modally, and on OK the pin field is cleared for the new pin, but
				// this press still returns false.
				if (Resources.changePincode){
					MessageDialog.openError(null, title, "Please change your Pin Code first.");
					ChangePinCodeDlg dialog = new ChangePinCodeDlg(Display.getCurrent().getActiveShell(), new ChangePinCodeWizard());
				    dialog.setBlockOnOpen(true);
				    int ret = dialog.open();
				    
				    if (ret == Dialog.OK) {
				    	txtPinCode.setText("");	
				    }
				    
				    
					return false;
				}
			}
			
			if (passwordRequired && txtPassword.getText().equals("")) {
				MessageDialog.openError(null, title, "Please enter your Password.");
				txtPassword.forceFocus();
				return false;
			}
		
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	
}
