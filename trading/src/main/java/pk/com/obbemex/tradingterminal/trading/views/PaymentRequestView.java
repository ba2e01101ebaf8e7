/*
 * Shows a form where a client code, read-only account details and a cash amount are entered, and
 * sends a payment request to the server by the chosen method. Leaving the client code field, or
 * pressing Enter in it, sends a ClientAccountRequest, and for some systemClient values also a
 * WithdrawalSummaryRequest. The account reply comes back through itemAdded on the repository's
 * misc message list and fills the account fields. Submitting validates the input, shows a
 * confirmation built from a text template and writes a PaymentRequest. It then waits on the UI
 * thread until Resources.respPayemnt is set, the link drops or Resources.replyWait passes, and
 * shows that response's remarks. The observers registered in the constructor are removed again
 * in dispose.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.ClientAccountRequest;
import pk.com.obbemex.messages.ClientAccountResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.PaymentRequest;
import pk.com.obbemex.messages.PaymentResponse;
import pk.com.obbemex.messages.WithdrawalSummaryRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.BrowserDialog;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.PriceVerifyListener;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;

public class PaymentRequestView extends ViewPart implements ICollectionObserver,
		Observer {
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.paymentRequest";

	NumberFormat nf = CorePlugin.getNumberFormatter();
	NumberFormat pf = CorePlugin.getPriceFormatter();
	/**
	 * Used only for the <#request_date#> placeholder, and applied to Resources.systemDate rather
	 * than to the local clock.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Used for the <#request_time#> placeholder, and applied to the local clock at the moment the
	 * confirmation text is built.
	 */
	DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	// Widgets
	private Text txtClientCode;
	private Text txtCashAmnt;
	private Text txtAccountNo;
	private Text txtAccountTitle;

	private Label lblClientCode;
	private Label lblCashAmnt;
	private Label lblAccountNo;
	private Label lblAccountTitle;
	private Button btnSubmit;
	private Button btnSelf;
	private Button btnChequeDelivery;
	private Button btnBankTransfer;
	

	/**
	 * Kept from createPartControl so that callbacks on other threads can reach the Display; it
	 * stays null until then, which is why update checks it.
	 */
	Composite parent;

	Log logger = LogFactory.getLog(getClass());
	/**
	 * Attached to txtCashAmnt as a verify listener; buttonEnablement asks this same instance
	 * isValid(), so the Submit state follows what it has checked in the cash field.
	 */
	final PriceVerifyListener numberVerifyListener = new PriceVerifyListener();

	/**
	 * Registers before any widget exists: login confirmations and account replies arrive via
	 * itemAdded, and Resources.supportServerMessage notifications arrive via update. dispose
	 * undoes both registrations.
	 */
	public PaymentRequestView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(
				this);
		Resources.supportServerMessage.addObserver(this);
	}

	@Override
	public void createPartControl(Composite parent) {
		// Stored first so that replies arriving later can post work to this view's Display.
		this.parent = parent;
		// Mainpart of the window is divided into two equal parts by using
		// GRIDDATA
		parent.setLayout(new GridLayout(1, false));
		
		Color clr = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		GridData txtGridData = new GridData(200, 15);
		GridData lblGridData = new GridData(100, 20);
		GridData btnGridData = new GridData(4, 4, true, false);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, true));
		
		final Group mainGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);

		mainGroup.setText("");
		mainGroup.setLayout(new GridLayout(2, true));
		mainGroup.setLayoutData(new GridData(768, 2, false, false,
				2, 1));

		final Group clientDetails = new Group(mainGroup, SWT.SHADOW_ETCHED_IN);
		clientDetails.setText("Client Details");
		clientDetails.setLayout(new GridLayout(2, true));
		clientDetails.setLayoutData(new GridData(768, 1, false,
				false, 2, 1));
		clientDetails.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		

		this.lblClientCode = new Label(clientDetails, 1);
		lblClientCode.setLayoutData(lblGridData);
		lblClientCode.setText("Client Code");
		this.txtClientCode = new Text(clientDetails, SWT.BORDER);
		txtClientCode.setLayoutData(txtGridData);
		// The initial text is set before the modify listener below is added; otherwise
		// buttonEnablement would run now, while btnSubmit is still null.
		txtClientCode.setText(Resources.clientId);
		// Only users that are not of client type may type another client code; client-type users
		// keep their own Resources.clientId.
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.addVerifyListener(new CapitalTextListener());
		txtClientCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});

		// Enter does the same as leaving the field: it asks the server for the account details of
		// the typed code.
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				if (e.character == SWT.CR) {
					sendClientDetailRequest();
					// Withdrawal summary request for selected system clients
					if (Resources.systemClient == 1
							|| Resources.systemClient == 33
							|| Resources.systemClient == 31
							|| Resources.systemClient == 9
							|| Resources.systemClient == 24) {
						sendWithdrawalSummaryRequest();
					}
				}
			}
		});
		txtClientCode.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				sendClientDetailRequest();
				// Withdrawal summary request for selected system clients
				if (Resources.systemClient == 1
						|| Resources.systemClient == 33
						|| Resources.systemClient == 31
						|| Resources.systemClient == 9
						|| Resources.systemClient == 24) {
					sendWithdrawalSummaryRequest();
				}
			}

			public void focusGained(FocusEvent e) {
				// Selecting everything on focus lets a new code be typed over the old one.
				txtClientCode.selectAll();
			}
		});

		this.lblAccountTitle = new Label(clientDetails, 1);
		lblAccountTitle.setLayoutData(lblGridData);
		lblAccountTitle.setText("Account Title");
		this.txtAccountTitle = new Text(clientDetails, SWT.BORDER);
		txtAccountTitle.setLayoutData(txtGridData);
		// Users that are neither clients nor support users have no account
		// info yet.
		if (!Resources.isClientType() && !Resources.isClientTypeAbbasiSupport()) {

			txtAccountTitle.setText("N/A-BBCDS");
		} else {
			txtAccountTitle.setText(Resources.clientAccTitle);
		}
		// The field is enabled but not editable and has a black foreground, so the text stays
		// readable while only code changes it, either from Resources or from a
		// ClientAccountResponse.
		txtAccountTitle.setForeground(clr);
		txtAccountTitle.setEnabled(true);
		txtAccountTitle.setEditable(false);

		this.lblAccountNo = new Label(clientDetails, 1);
		lblAccountNo.setLayoutData(lblGridData);
		lblAccountNo.setText("Account #");
		this.txtAccountNo = new Text(clientDetails, SWT.BORDER);
		txtAccountNo.setLayoutData(txtGridData);
		// Users that are neither clients nor support users have no account
		// info yet.
		if (!Resources.isClientType() && !Resources.isClientTypeAbbasiSupport()) {

			txtAccountNo.setText("N/A");
		} else {
			txtAccountNo.setText(Resources.clientAccCode);
		}
		txtAccountNo.setSize(164, 132);
		txtAccountNo.setForeground(clr);
		txtAccountNo.setEnabled(true);
		txtAccountNo.setEditable(false);

		this.lblCashAmnt = new Label(clientDetails, 1);
		lblCashAmnt.setLayoutData(lblGridData);
		lblCashAmnt.setText("Cash Amount");
		this.txtCashAmnt = new Text(clientDetails, SWT.BORDER);
		txtCashAmnt.setLayoutData(txtGridData);
		// Every keystroke in the amount passes through numberVerifyListener, whose result also
		// decides whether Submit is enabled.
		txtCashAmnt.addVerifyListener(numberVerifyListener);
		txtCashAmnt.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				if (e.character == SWT.CR) {
					// Enter in the amount field submits like the Submit button, under the same
					// connection check.
					if (Resources.isServerConnected("", false, true)) {
						sendPaymentRequest();
					}
				}
			}
		});
		txtCashAmnt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});

		final Group selectionOper = new Group(mainGroup, SWT.SHADOW_ETCHED_IN);
		selectionOper.setText("Select Operation");
		selectionOper.setLayout(new GridLayout(3, true));
		selectionOper.setLayoutData(new GridData(768, 2, false,
				false, 2, 1));
		selectionOper.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		
		// Which radio buttons exist depends on the product. ZAFFAR gets only btnChequeDelivery,
		// labelled Online Transfer, and FOUNDATION gets only btnBankTransfer. Any other product
		// gets all three, with Cheque Delivery preselected. Buttons not created here stay null, so
		// later code must test PRODUCT_NAME before reading them.
		if (Resources.PRODUCT_NAME == ProductNames.ZAFFAR) {
			this.btnChequeDelivery = new Button(selectionOper, SWT.RADIO);
			btnChequeDelivery.setText("Online Transfer");
			btnChequeDelivery.setSelection(true);
			btnChequeDelivery
					.setToolTipText("Please dispatch cheque through courier");

		} else if (Resources.PRODUCT_NAME == ProductNames.FOUNDATION)
		{
			this.btnBankTransfer = new Button(selectionOper, SWT.RADIO);
			btnBankTransfer.setText("Bank Transfer");
			btnBankTransfer.setSelection(true);
			btnBankTransfer.setToolTipText("Transfer to my registered bank account number");

		}
		else {
			this.btnSelf = new Button(selectionOper, SWT.RADIO);
			btnSelf.setText("Self");
			btnSelf.setToolTipText("I will collect cheque by myself");

			this.btnChequeDelivery = new Button(selectionOper, SWT.RADIO);
			btnChequeDelivery.setText("Cheque Delivery");
			btnChequeDelivery.setSelection(true);
			btnChequeDelivery
					.setToolTipText("Please dispatch cheque through courier");

			this.btnBankTransfer = new Button(selectionOper, SWT.RADIO);
			btnBankTransfer.setText("Bank Transfer");
			btnBankTransfer
					.setToolTipText("Transfer to my registered bank account number");
		}

		Group btngrp = new Group(mainGroup, SWT.RIGHT);
		btngrp.setText("");
		btngrp.setLayout(new GridLayout(1, true));
		btngrp.setLayoutData(new GridData(3, 3, false, false,
				2, 1));
		this.btnSubmit = new Button(btngrp, SWT.PUSH);
		btnSubmit.setLayoutData(btnGridData);
		btnSubmit.setText("Submit");
		btnSubmit.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// checks if server is connected else show message
				if (Resources.isServerConnected("", false, true)) {
					sendPaymentRequest();
				}
			}
		});
		// Sets the initial Submit state once btnSubmit exists; from here on the modify listeners
		// keep it current.
		buttonEnablement();
	}

	/**
	 * Sends a ClientAccountRequest for the typed code on the link returned for that code. The
	 * reply is not awaited here; it arrives later through itemAdded and
	 * recieveClientDetailResponse.
	 */
	private void sendClientDetailRequest() {
		if (!txtClientCode.getText().equals("")) {
			// If no connection for this code is available, the code is cleared, which through the
			// modify listener also disables Submit.
			if (Resources.isServerConnected(txtClientCode.getText(), true,
					false)) {
				Resources.getServerLink(txtClientCode.getText(), true, false)
						.writeData(
								new ClientAccountRequest(txtClientCode
										.getText()));
				// After sending, focus moves to the cash field: setFocus is used for the listed
				// systemClient values and forceFocus for all others.
				if (Resources.systemClient == 1
						|| Resources.systemClient == 33
						|| Resources.systemClient == 31
						|| Resources.systemClient == 9
						|| Resources.systemClient == 24
						|| Resources.systemClient == 16)
					txtCashAmnt.setFocus();
				else
					txtCashAmnt.forceFocus();
			} else
				txtClientCode.setText("");
		} else {
			// An empty code fills both account fields with fixed text rather than leaving the
			// previous client's details.
			txtAccountNo.setText("blank");
			txtAccountTitle.setText("blank");
		}

	}

	/**
	 * Sends a WithdrawalSummaryRequest for the typed code; its flag is true only when
	 * Resources.userType is 3. If no connection is available, the code is cleared, as in
	 * sendClientDetailRequest.
	 */
	public void sendWithdrawalSummaryRequest() {
		if (!txtClientCode.getText().equals("")) {
			if (Resources.isServerConnected(txtClientCode.getText(), true,
					false)) {
				Resources.getServerLink(txtClientCode.getText(), true, false)
						.writeData(
								new WithdrawalSummaryRequest(txtClientCode
										.getText(),
										((Resources.userType == 3) ? true
												: false)));
				txtCashAmnt.forceFocus();
			} else {
				txtClientCode.setText("");
			}
		}

	}

	/**
	 * Called from itemAdded, which is already on the UI thread, yet it posts a further asyncExec,
	 * so the fields change on a later pass of the event loop. When either the account or the title
	 * is null, both fields get the same fixed text.
	 */
	private void recieveClientDetailResponse(final ClientAccountResponse resp) {

		if (resp != null) {

			if ((parent != null) && (!parent.isDisposed()))
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (resp.getAccount() != null
								&& resp.getTitle() != null) {
							txtAccountNo.setText(resp.getAccount());
							txtAccountTitle.setText(resp.getTitle());
						} else {
							txtAccountNo.setText("mna1");
							txtAccountTitle.setText("mna1");
						}
					}
				});
		}
	}

	/**
	 * Called by the repository's misc message list for each new message, possibly off the UI
	 * thread, so all widget work goes through asyncExec. Only LoginConfirmation and
	 * ClientAccountResponse are acted on; any other message is ignored.
	 */
	public void itemAdded(final Object o) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (o instanceof LoginConfirmation)
						updateFields();
					else if (o instanceof ClientAccountResponse)
						recieveClientDetailResponse((ClientAccountResponse) o);
				}

				// Reloads the client code and the account fields from Resources after a login,
				// like the setup in createPartControl but with its own fixed text for users
				// without account info.
				private void updateFields() {
					txtClientCode.setText(Resources.clientId);
					txtClientCode.setEnabled(!Resources.isClientType());
					if (!Resources.isClientType()
							&& !Resources.isClientTypeAbbasiSupport()) {
						txtAccountTitle.setText("blank2");
						txtAccountNo.setText("blank2");

					} else {
						txtAccountTitle.setText(Resources.clientAccTitle);
						txtAccountNo.setText(Resources.clientAccCode);
					}
				}
			});
		}
	}

	public void itemRemoved(Object o) {
	}

	/**
	 * Runs on the UI thread, from the Submit button or from Enter in the amount field. The steps
	 * are: reject a blank code, parse the amount and reject zero, require bank details for Bank
	 * Transfer, confirm with the template dialog, send, and then block until a response is stored.
	 */
	private void sendPaymentRequest() {
		try {
			if (txtClientCode.getText().trim().equals("")) {
				MessageDialog.openError(getViewSite().getShell(),
						"Cash Transfer",
						"Invalid Request: Please enter client code.");
				return;
			}
			int amount = 0;
			try {
				// Integer.parseInt accepts only whole numbers, so text such as 12.5 or an empty
				// field throws and is reported by the inner catch below, together with the
				// parser's message.
				amount = Integer.parseInt(txtCashAmnt.getText());
				if (amount == 0) {
					MessageDialog.openError(getViewSite().getShell(),
							"Payment Request",
							"Invalid Request: Invalid cash amount.");
					return;
				}
				
				
				// The bank details check applies only to products that have all three radios. The
				// PRODUCT_NAME tests come first, so btnBankTransfer, which is null for ZAFFAR, is
				// never read here.
				if (Resources.PRODUCT_NAME != ProductNames.ZAFFAR && Resources.PRODUCT_NAME != ProductNames.FOUNDATION && btnBankTransfer.getSelection())
				{
					if (txtAccountNo.getText() != null && !txtAccountNo.getText().trim().equals("") && txtAccountTitle.getText() != null && !txtAccountTitle.getText().trim().equals(""))
					{
						// Bank details present; bank transfer allowed
					}
					else
					{
						MessageDialog.openWarning(null,
								"Payment Request",
								"Dear Client your Bank details are not configured pls. contact our Support to avail the bank transfer facility");
						
						return;
					}
				}
				
				
				
				// When Resources.payReqMsgText is not configured, the method returns without
				// showing a dialog or sending a request.
				if (Resources.payReqMsgText != null
						&& !Resources.payReqMsgText.equals("")) {
					String messageText = new String(Resources.payReqMsgText);

					// Each <#...#> placeholder is replaced in turn. For example, the template 'Pay
					// <#payment_amount#> to <#client_code#>' with code ABC and amount 5000 becomes
					// 'Pay 5000 to ABC'. The client name placeholder receives Resources.userId.
					messageText = messageText
							.replaceAll("<#client_code#>", txtClientCode
									.getText().trim());
					messageText = messageText.replaceAll("<#request_date#>",
							dateFormat.format(Resources.systemDate));
					messageText = messageText.replaceAll("<#request_time#>",
							timeFormat.format(new Date()));
					messageText = messageText.replaceAll("<#payment_amount#>",
							txtCashAmnt.getText());
					messageText = messageText.replaceAll("<#client_name#>",
							Resources.userId);

					BrowserDialog dlg = new BrowserDialog(getViewSite()
							.getShell(), "Payment Reqest", messageText);
					if (dlg.open() == Window.OK) {
						// Cleared before sending so that the wait below cannot pick up the
						// response to an earlier request.
						Resources.respPayemnt = null;
						PaymentRequest pr = null;
						// For ZAFFAR and FOUNDATION the method sent is CHEQUE DELIVERY. Other
						// products map the selected radio to CHEQUE PICKUP, CHEQUE DELIVERY or
						// BANK TRANSFER.
						if (Resources.PRODUCT_NAME == ProductNames.ZAFFAR || Resources.PRODUCT_NAME == ProductNames.FOUNDATION) {
							pr = new PaymentRequest(txtClientCode.getText()
									.trim(), "blank3", txtAccountTitle.getText(), 
									amount, "CHEQUE DELIVERY");
						} else {
							if (btnSelf.getSelection()) {
								pr = new PaymentRequest(txtClientCode.getText()
										.trim(), "blank4", txtAccountTitle.getText(),
										amount, "CHEQUE PICKUP");
							} else if (btnChequeDelivery.getSelection()) {
								pr = new PaymentRequest(txtClientCode.getText()
										.trim(), "blank5", txtAccountTitle.getText(),
										amount, "CHEQUE DELIVERY");
							} else if (btnBankTransfer.getSelection()) {
								pr = new PaymentRequest(txtClientCode.getText()
										.trim(), "blank6", txtAccountTitle.getText(),
										amount, "BANK TRANSFER");
							}
						}

						// Only a successful write clears the amount, disables Submit and starts
						// the wait; if writeData returns false, nothing further happens.
						if (Resources.getServerLink("", false, true)
								.writeData(pr)) {
							logger.info("Payment request sent for "
									+ txtClientCode.getText());
							txtCashAmnt.setText("");
							btnSubmit.setEnabled(false);
							// BusyIndicator runs the loop on the UI thread with a busy cursor. The
							// loop polls every 200 ms, dispatching pending UI events in between,
							// until other code stores a PaymentResponse in Resources.respPayemnt,
							// the link drops, Resources.replyWait passes or the view closes, and
							// the view does not react to input meanwhile.
							final long sent = System.currentTimeMillis();
							parent.setEnabled(false);
							BusyIndicator.showWhile(parent.getDisplay(),
									new Runnable() {
										public void run() {
											while (Resources.respPayemnt == null && Resources.awaitingReply(sent) && !parent.isDisposed()) {
												try {
													while (parent.getDisplay().readAndDispatch()) {
													}
													Thread.sleep(200);
												} catch (Exception e) {
												}
											}
										}
									});
							if (!parent.isDisposed())
								parent.setEnabled(true);
							if (Resources.respPayemnt != null)
								receiveResponse(Resources.respPayemnt);
						}
					}
				}
			} catch (Exception e) {
				// This catch covers everything from the parse onward, so a failure while building
				// or sending the request is also shown as an invalid cash amount.
				e.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(),
						"Payment Request",
						"Invalid Request: Invalid Cash Amount "
								+ e.getMessage());
			}
		} catch (Exception ex) {
			// The outer catch handles failures in the client code check itself.
			ex.printStackTrace();
			MessageDialog.openError(getViewSite().getShell(), "Cash Transfer",
					"Invalid Data");
		}
	}

	/**
	 * Shows the server's remarks as information when the action is 1 and as an error when it is 2;
	 * any other action shows nothing. It is posted with asyncExec, so it runs after
	 * sendPaymentRequest has returned.
	 */
	protected void receiveResponse(final PaymentResponse response) {
		if (!parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						int action = response.getAction();
						if (action == 1)
							MessageDialog.openInformation(getViewSite()
									.getShell(), "Payment Request", response
									.getRemarks());
						else if (action == 2)
							MessageDialog
									.openError(getViewSite().getShell(),
											"Payment Request", response
													.getRemarks());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void buttonEnablement() {
		// Submit is enabled only with a non-blank client code and an amount that
		// numberVerifyListener reports as valid. For example, code ABC with a rejected amount
		// leaves it disabled.
		btnSubmit.setEnabled((!txtClientCode.getText().trim().equals(""))
				&& numberVerifyListener.isValid());
	}

	public void setFocus() {
	}

	@Override
	public void dispose() {
		// Unregisters both observers added in the constructor, so no notification reaches the
		// widgets after disposal.
		CorePlugin.getRepository().miscMessagesList()
				.removeCollectionObserver(this);
		Resources.supportServerMessage.deleteObserver(this);
		super.dispose();
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only ClientCode notifications are handled. syncExec makes the notifying thread wait
		// until the UI thread has copied Resources.clientId into the field, and the null check
		// covers notifications that arrive before createPartControl.
		if (o instanceof ClientCode) {
			if (!(parent == null || parent.isDisposed())) {
				parent.getDisplay().syncExec(new Runnable() {
					public void run() {
						txtClientCode.setText(Resources.clientId);
					}
				});
			}
		}
	}
}
