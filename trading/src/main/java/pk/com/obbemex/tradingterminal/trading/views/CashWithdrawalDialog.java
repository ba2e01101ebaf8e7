/*
 * Collects a cash withdrawal instruction for a client in a JFace dialog. It first fetches the
 * client's bank account and, for some system clients, a withdrawal summary, then sends the
 * withdrawal request to the server. Every request goes out through
 * Resources.getServerLink(...).writeData. Replies arrive later through itemAdded, which moves the
 * work onto the UI thread and picks a handler by message type; client-code changes from a
 * ClientCode observable arrive through update. Resources.systemClient picks the layout: the values
 * 1, 33, 31, 9 and 24 use the summary group, and all others use the single cash amount group. The
 * constructor registers both observers and close removes them.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.messages.CashWithdrawlRequest;
import pk.com.obbemex.messages.CashWithdrawlResponse;
import pk.com.obbemex.messages.ClientAccountRequest;
import pk.com.obbemex.messages.ClientAccountResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.WithdrawalSummaryRequest;
import pk.com.obbemex.messages.WithdrawalSummaryResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.PriceVerifyListener;
import pk.com.obbemex.util.Utility;

/**
 * This dialog is used to take inputs for withdrawal instructions of client
 *
 *
 */
public class CashWithdrawalDialog extends Dialog implements ICollectionObserver,Observer {

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.cashWithDrawalDialog";

	private Text txtClientCode;
	private Text txtCashAmnt;
	private Text txtAccNo;
	private Text txtAccTitle;
	private Text txtCashBalance;
	private Text txtWithdrawalLimit;
	private Text txtWithdrawalAmount;
	private Text txtRemainingAmount;
	private Text txtPendingWithdrawal;
	private Button btnBankTransfer;
	private Button btnChequeDelivery;
	private Button btnSubmit;
	private Button btnCancel;
	/**
	 * Set in createDialogArea. The response handlers check that it is non-null and not disposed
	 * before posting UI work to its display.
	 */
	Composite parent;
	ScrolledComposite sc;
	Group withdrawalGroup;
	Group cashGroup;
	/**
	 * Layout data of the summary group. Its exclude flag is toggled after login to hide the group
	 * when the plain cash layout is used.
	 */
	GridData withdrawalData;
	/**
	 * Layout data of the cash amount group, toggled the same way to hide it when the summary
	 * layout is used.
	 */
	GridData cashData;
	GridData withdrawlData;
	/**
	 * Formats the three summary amounts and the computed remaining amount for display.
	 */
	private NumberFormat pf = CorePlugin.getPriceFormatter();
	
	Log logger=LogFactory.getLog(getClass());

	/**
	 * One instance is attached to several amount fields. buttonEnablement reads its isValid, so
	 * Submit depends on this single shared listener rather than on any one field.
	 */
	final PriceVerifyListener priceVerifyListener = new PriceVerifyListener();

	/**
	 * The dialog is parented to the active workbench window's shell. Both observers are registered
	 * before any widget exists, and close unregisters them.
	 */
	public CashWithdrawalDialog() {
		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);	
		Resources.supportServerMessage.addObserver(this);
	}

	/**
	 * Gives the dialog a fixed title and a fixed screen position.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Cash Withdrawal");
		newShell.setLocation(480, 250);
	}

	/**
	 * Does not call super, so JFace never creates its default OK and Cancel buttons. Submit and
	 * Clear are built inside createDialogArea instead.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setLayout(new GridLayout());
	}

	/**
	 * Builds the client detail group, the operation radio buttons, both amount groups and the
	 * button row. If logged in, it then hides whichever amount group does not apply to the current
	 * systemClient, and it ends by setting the Submit state.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		this.parent = parent;
		// One GridData object is reused for every text field, so they all get the same 150 by 15
		// hint size.
		GridData txtGridData = new GridData(150, 15);
		GridData btnGridData = new GridData(120, 25);
		// Black foreground for the read-only fields, so they stay readable even though they are
		// not editable.
		Color clr = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, true));

		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText("Client Detail");
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		group.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));


		Label lblClientCode = new Label(group, SWT.CENTER);
		lblClientCode.setText("Client Code");
		txtClientCode = new Text(group, SWT.BORDER);
		txtClientCode.setLayoutData(txtGridData);
		// Prefilled with the session's client id. Only non-client users may edit it, so client
		// users are tied to their own code.
		txtClientCode.setText(Resources.clientId);
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.addVerifyListener(new CapitalTextListener());
		txtClientCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});
		// Enter in the client code field sends the account lookup. For the summary-layout system
		// clients it also sends the withdrawal summary request.
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event e) {				
				if(e.character == '\r') {
					sendClientDetailRequest();

					if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24)
						sendWithdrawalSummaryRequest();
				}
			}
		});
		// Leaving the field sends the same requests as pressing Enter, so tabbing out also
		// triggers a lookup.
		txtClientCode.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				sendClientDetailRequest();
				
				if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24)
					sendWithdrawalSummaryRequest();
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				// Selects the whole code on entry so that typing replaces it.
				txtClientCode.selectAll();
			}
		});

		Label lblAccCode = new Label(group, SWT.CENTER);
		lblAccCode.setText("Account #");
		txtAccNo = new Text(group, SWT.BORDER);
		txtAccNo.setLayoutData(txtGridData);
		// Client users get their account number from the login session. For other users it stays
		// empty until a ClientAccountResponse fills it.
		if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
			txtAccNo.setText(Resources.clientAccCode);
		else
			txtAccNo.setText("");

		txtAccNo.setForeground(clr);
		// Enabled but not editable: the value is read-only yet not greyed out, and it can still be
		// selected.
		txtAccNo.setEnabled(true);
		txtAccNo.setEditable(false);

		Label lblAccTitle;
		if(Resources.systemClient == 30)
			lblAccTitle = new Label(group, SWT.CENTER);
		else
			lblAccTitle = new Label(group, SWT.CENTER);
		
		
		// Only systemClient 30 labels this field as a client name.
		if(Resources.systemClient == 30)
			lblAccTitle.setText("Client Name");
		else
			lblAccTitle.setText("Account Title");
		
		txtAccTitle = new Text(group, SWT.BORDER);
		txtAccTitle.setLayoutData(txtGridData);
		
		if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
			txtAccTitle.setText(Resources.clientAccTitle);
		else
			txtAccTitle.setText("");

		txtAccTitle.setForeground(clr);
		txtAccTitle.setEnabled(true);
		txtAccTitle.setEditable(false);

		// The group variable is reused for the second group, so the first group is no longer
		// reachable through it.
		group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		if(Resources.systemClient == 30)
			group.setText("Transfer into my registered account");
		else
			group.setText("Select Operation");
		
		group.setLayout(new GridLayout(2, true));
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		group.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		btnBankTransfer = new Button(group, SWT.RADIO);
		btnBankTransfer.setText("Bank Transfer");
		// Bank transfer is the default. sendCashWithdrawRequest rejects it unless both the account
		// number and the title are filled.
		btnBankTransfer.setSelection(true);

		btnChequeDelivery = new Button(group, SWT.RADIO);
		btnChequeDelivery.setText("Cheque Delivery");

		// Summary group with balance, limit, pending, amount and remaining. It stays visible only
		// for the summary-layout system clients.
		withdrawalGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		withdrawalGroup.setLayout(new GridLayout(2, false));
		withdrawalData =new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1);
		withdrawalGroup.setLayoutData(withdrawalData);

		Label lblCashBalance = new Label(withdrawalGroup, SWT.NONE);
		lblCashBalance.setText("Cash Balance              = PKR");
		txtCashBalance = new Text(withdrawalGroup, SWT.BORDER);
		txtCashBalance.setLayoutData(txtGridData);
		txtCashBalance.addVerifyListener(priceVerifyListener);
		txtCashBalance.setForeground(clr);
		txtCashBalance.setEnabled(true);
		txtCashBalance.setEditable(false);

		Label lblWithdrawalLimit = new Label(withdrawalGroup, SWT.NONE);
		lblWithdrawalLimit.setText("Withdrawal Limit       = PKR");
		
		txtWithdrawalLimit = new Text(withdrawalGroup, SWT.BORDER);
		txtWithdrawalLimit.setLayoutData(txtGridData);
		txtWithdrawalLimit.setForeground(clr);
		txtWithdrawalLimit.setEnabled(true);
		txtWithdrawalLimit.setEditable(false);

		Label lblPendingWithdrawal = new Label(withdrawalGroup, SWT.NONE);
		lblPendingWithdrawal.setText("Pending Withdrawal  = PKR");
		txtPendingWithdrawal = new Text(withdrawalGroup, SWT.BORDER);
		txtPendingWithdrawal.setLayoutData(txtGridData);
		txtPendingWithdrawal.addVerifyListener(priceVerifyListener);
		txtPendingWithdrawal.setForeground(clr);
		txtPendingWithdrawal.setEnabled(true);
		txtPendingWithdrawal.setEditable(false);

		Label lblWithdrawalAmount = new Label(withdrawalGroup, SWT.NONE);
		lblWithdrawalAmount.setText("Withdrawal Amount  = PKR");
		txtWithdrawalAmount = new Text(withdrawalGroup, SWT.BORDER);
		txtWithdrawalAmount.setLayoutData(txtGridData);
		txtWithdrawalAmount.addVerifyListener(priceVerifyListener);
		// Enter in the amount field submits directly, going through the same checks as the Submit
		// button.
		txtWithdrawalAmount.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if(e.character == '\r') {
					sendCashWithdrawRequest();
				}
			}
		});
		// Recomputes the remaining amount on every key release. When the amount field is empty,
		// the remaining field is left as it was.
		txtWithdrawalAmount.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				try {
					if(!txtWithdrawalAmount.getText().equals("")){
						// remaining = limit - amount, with 0 passed as the fallback for each
						// parse. For example, a limit of 5000 and an amount of 1200 display as
						// 3800 in pf format.
						double remaining = Utility.parseDouble(txtWithdrawalLimit.getText(),0) - Utility.parseDouble(txtWithdrawalAmount.getText(),0);
						
						txtRemainingAmount.setText("");
						txtRemainingAmount.setText(pf.format(remaining));
					}
				}catch(Exception ex) {
					ex.printStackTrace();
					logger.info(ex);
				}
			}
			public void keyPressed(KeyEvent e) {
			}
		});
		txtWithdrawalAmount.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});	
		Label lblRemainingAmount = new Label(withdrawalGroup, SWT.NONE);
		lblRemainingAmount.setText("Remaining Amount   = PKR");
		txtRemainingAmount = new Text(withdrawalGroup, SWT.BORDER);
		txtRemainingAmount.setLayoutData(txtGridData);
		txtRemainingAmount.addVerifyListener(priceVerifyListener);
		txtRemainingAmount.setForeground(clr);
		txtRemainingAmount.setEnabled(true);
		txtRemainingAmount.setEditable(false);
		
		// Single-field cash amount group, used by every systemClient outside the summary set.
		cashGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		cashGroup.setLayout(new GridLayout(2, false));
		cashData =new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1);
		cashGroup.setLayoutData(cashData);

		Label lblCashAmnt = new Label(cashGroup, SWT.NONE);
		lblCashAmnt.setText("Cash Amount");

		txtCashAmnt = new Text(cashGroup, SWT.BORDER);
		txtCashAmnt.setLayoutData(txtGridData);
		txtCashAmnt.addVerifyListener(priceVerifyListener);
		txtCashAmnt.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if(e.character == '\r') {
					sendCashWithdrawRequest();
				}
			}
		});
		txtCashAmnt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});

		// Created on parent rather than on the two-column composite, so the buttons sit centred
		// below the whole form.
		Composite btnComposite = new Composite(parent, SWT.NONE);
		btnComposite.setLayout(new GridLayout(2, false));
		btnComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		btnSubmit = new Button(btnComposite, SWT.PUSH);
		btnSubmit.setLayoutData(btnGridData);
		btnSubmit.setText("Submit");
		btnSubmit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendCashWithdrawRequest();
			}
		});

		btnCancel = new Button(btnComposite, SWT.PUSH);
		btnCancel.setLayoutData(btnGridData);
		// Labelled Clear: it resets the fields instead of closing the dialog.
		btnCancel.setText("Clear");
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Non-client users lose the client identity too. Client users keep their fixed
				// code and account, and only the amount fields are emptied.
				if(!Resources.isClientType()) {
					txtClientCode.setText("");
					txtAccNo.setText("");
					txtAccTitle.setText("");
					
					if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) {
						txtCashBalance.setText("");
						txtWithdrawalLimit.setText("");
						txtPendingWithdrawal.setText("");
						txtWithdrawalAmount.setText("");
						txtRemainingAmount.setText("");
					}else {
						txtCashAmnt.setText("");
					}}
				else {
					if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) {
						txtWithdrawalAmount.setText("");
						txtRemainingAmount.setText("");
					}else {
						txtCashAmnt.setText("");
					}
				}
				
				// The cleared fields change the Submit state, so it is evaluated again here.
				buttonEnablement();
			}
		});

		// When not logged in, neither group is hidden, and the LoginConfirmation handling in
		// itemAdded does not hide one later.
		if(Resources.loginStatus) {
			if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) {				
				// A new GridData starts with exclude false, so this flips it to true. The group is
				// hidden and its parent is packed so the space it used is reclaimed.
				cashData.exclude =! cashData.exclude;
				cashGroup.setVisible(!cashData.exclude);
				cashGroup.getParent().pack();			
				
				// Client users already have their code filled in, so the summary can be requested
				// at once.
				if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
					sendWithdrawalSummaryRequest();
					
			}					

			else{				
				withdrawalData.exclude =! withdrawalData.exclude;
				withdrawalGroup.setVisible(!withdrawalData.exclude);
				withdrawalGroup.getParent().pack();
			}
		}

		buttonEnablement();
		return composite;
	}

	/**
	 * With an empty code it only clears the account fields. With no server connection for that
	 * code it clears the code, whose modify listener then disables Submit. Otherwise it sends a
	 * ClientAccountRequest and moves focus to the layout's amount field.
	 */
	private void sendClientDetailRequest() {
		if(!txtClientCode.getText().equals("")) {			
			if(Resources.isServerConnected(txtClientCode.getText(), true, false)) {
				Resources.getServerLink(txtClientCode.getText(), true, false).writeData(
						new ClientAccountRequest(txtClientCode.getText()));
				
				if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24)
					txtWithdrawalAmount.setFocus();
				else
					txtCashAmnt.forceFocus();
			}
			else
				txtClientCode.setText("");
		}
		else {
			txtAccNo.setText("");
			txtAccTitle.setText("");
		}
	}

	/**
	 * Reached from itemAdded's UI runnable and posts one more asyncExec. Fields are updated only
	 * when both the account and the title are present, so a partial reply leaves the old values.
	 */
	private void recieveClientDetailResponse(final ClientAccountResponse resp) {
		if(resp != null && parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if(resp.getAccount() != null && resp.getTitle() != null) {
						txtAccNo.setText(resp.getAccount());
						txtAccTitle.setText(resp.getTitle());
					}
				}
			});
		}
	}
	/**
	 * The request's second argument is the flag Resources.userType == 3. An empty code clears all
	 * five summary fields instead of sending anything.
	 */
	public void sendWithdrawalSummaryRequest(){
		if(!txtClientCode.getText().equals("")) {
			if(Resources.isServerConnected(txtClientCode.getText(), true, false)) {
				Resources.getServerLink(txtClientCode.getText(), true, false).writeData(
						new WithdrawalSummaryRequest(txtClientCode.getText(), Resources.userType == 3));
				txtWithdrawalAmount.forceFocus();
			}else
				txtClientCode.setText("");

		}
		else {
			txtCashBalance.setText("");
			txtWithdrawalAmount.setText("");
			txtWithdrawalLimit.setText("");
			txtPendingWithdrawal.setText("");
			txtRemainingAmount.setText("");
		}
	}
	/**
	 * Clears all summary fields before filling the three server values. This also empties the
	 * amount and remaining fields, so a remaining figure from the old limit is not left on screen.
	 */
	public void recieveWithdrawalSummaryResponse(final WithdrawalSummaryResponse resp){
		if(resp!=null && parent !=null && !parent.isDisposed()){
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					try{
							txtWithdrawalLimit.setText("");
							txtPendingWithdrawal.setText("");
							txtCashBalance.setText("");
							txtWithdrawalAmount.setText("");
							txtRemainingAmount.setText("");
							txtPendingWithdrawal.setText(pf.format(resp.getPendingWithdrawal()));
							txtCashBalance.setText(pf.format(resp.getCashBalance()));
							txtWithdrawalLimit.setText(pf.format(resp.getWithdrawalLimit()));
						
					}catch(Exception e) {
						e.printStackTrace();
						logger.info(e);
					}
					
				}
			});
		}
	}
	/**
	 * Checks run in order: a client code is present, the amount is non-zero, the operation is
	 * valid, the bank details exist for a transfer, the user confirms, and the server is
	 * connected. Each failed check shows a warning or returns silently.
	 */
	private void sendCashWithdrawRequest() {

		Resources.respCashWithdrawal = null;

		try {
			String operation = "";
			int cash=0;
			if(!txtClientCode.getText().trim().equals("")){
				
				// The amount comes from whichever field the current layout shows and is parsed as
				// an int with 0 as the fallback.
				if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) 
					cash = Utility.parseInt(txtWithdrawalAmount.getText(), 0);
				else
					cash = Utility.parseInt(txtCashAmnt.getText(), 0);
				
				// Any amount that yields 0 is rejected, and focus returns to that layout's amount
				// field.
				if(cash ==0){
					MessageDialog.openWarning(null, "Cash Withdrawal", "Invalid Request: Invalid cash amount.");
					
					if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) 
						txtWithdrawalAmount.setFocus();
					else
						txtCashAmnt.forceFocus();
					return;
				}
				if(btnChequeDelivery.getSelection())
					operation = "CHEQUE DELIVERY";
				else if(btnBankTransfer.getSelection()){
					if(txtAccNo.getText()==null || txtAccNo.getText().trim().equals("") || txtAccTitle.getText()==null || txtAccTitle.getText().trim().equals("")){
						MessageDialog.openWarning(null,"Cash Withdrawal","Dear Client your Bank details are not configured pls. contact our Support to avail the bank transfer facility");
						return;
					}

					operation = "BANK TRANSFER";
				}									
				else {
					MessageDialog.openWarning(null,"Cash Withdrawal","Invalid option selected for cash widthdrawl.");
					return;
				}

				// The connection is checked only after the user confirms. If the user declines or
				// there is no connection, the method ends without a message.
				if(MessageDialog.openQuestion(null, "Cash Withdrawal", "Do you want to continue with the online cash withdrawal transaction?")
						&& (Resources.isServerConnected(txtClientCode.getText().trim(), true, false))){
					CashWithdrawlRequest r = new CashWithdrawlRequest(txtClientCode.getText().trim(), txtAccNo.getText(), txtAccTitle.getText(),cash,operation);


					// The fields are cleared and the wait starts only when writeData reports
					// success.
					if(Resources.getServerLink(txtClientCode.getText().trim(), true, false).writeData(r)){

						logger.info("cash withdraw request sent for "+txtClientCode.getText().trim() +" at link = "+Resources.getServerLink(txtClientCode.getText().trim(), true, false));
						
						if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) {
							txtWithdrawalAmount.setText("");
							txtRemainingAmount.setText("");
						}						
						else
							txtCashAmnt.setText("");

						// Submit stays disabled until a later text change runs buttonEnablement
						// again.
						btnSubmit.setEnabled(false);
						// show a busy cursor until the server's withdrawal response has arrived
						final long sent = System.currentTimeMillis();
						getShell().setEnabled(false);
						BusyIndicator.showWhile(parent.getDisplay(), new Runnable() {

							// Polls every 200 ms under a busy cursor until
							// Resources.respCashWithdrawal is non-null, the link drops or
							// Resources.replyWait passes, dispatching pending UI events in
							// between; the dialog takes no input while it waits.
							public void run() {
								while (Resources.respCashWithdrawal == null && Resources.awaitingReply(sent)) {
									try {
										while (parent.getDisplay().readAndDispatch()) {
										}
										Thread.sleep(200);
									} catch (Exception ex) {
									}
								}
							}
						});
						getShell().setEnabled(true);
				        // Whatever response the poll found is shown to the user.
				        if (Resources.respCashWithdrawal != null)
				        	receiveResponse(Resources.respCashWithdrawal);
				        return;
					}
				}
			}else{
				MessageDialog.openWarning(null, "Cash Withdrawal", "Invalid Request: Client Code has not been entered.");
				// Client users already have a fixed code, so focus goes to their amount field;
				// other users are sent back to the client code field.
				if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport()){
					if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) {
						txtWithdrawalAmount.forceFocus();
					}
					else
						txtCashAmnt.forceFocus();
				}
				else{
					txtClientCode.forceFocus();
				}
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * An action of 1 shows the remarks as information and 2 shows them as an error. Any other
	 * action value shows nothing.
	 */
	protected void receiveResponse(final CashWithdrawlResponse response) {
		logger.info("cash transffer response recieved ");
		if (!parent.isDisposed()){
			parent.getDisplay().asyncExec(new Runnable() { 
				public void run() {
					try{
						int action = response.getAction();
						if(action == 1)
							MessageDialog.openInformation(null, "Cash Withdrawal", response.getRemarks());
						else if(action == 2)
							MessageDialog.openError(null, "Cash Withdrawal", response.getRemarks());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}


	/**
	 * Submit needs a non-blank client code and a valid state in the shared price listener. A zero
	 * amount still enables Submit; sendCashWithdrawRequest rejects it.
	 */
	public void buttonEnablement(){
		btnSubmit.setEnabled(!txtClientCode.getText().trim().equals("") && priceVerifyListener.isValid());
	}

	
	/**
	 * Called for each item added to the misc messages collection. All handling is posted to the UI
	 * thread, and types other than the three checked are ignored.
	 */
	@Override
	public void itemAdded(Object o) {

		if(parent != null && !parent.isDisposed()){
			final Object ob=o;
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {			
					// After a login, the dialog reloads the identity from Resources. Client users
					// also get their account details and, for the summary layout, a fresh summary
					// request.
					if(ob instanceof LoginConfirmation){
											
						txtClientCode.setText(Resources.clientId);						
						txtClientCode.setEnabled(!Resources.isClientType());
						
						if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport()){
							txtAccNo.setText(Resources.clientAccCode);
							txtAccTitle.setText(Resources.clientAccTitle);
							
							if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) {
								sendWithdrawalSummaryRequest();
							}
								
						}							
						else{
							txtAccNo.setText("");
							txtAccTitle.setText("");
						}
							
					}
					else if(ob instanceof ClientAccountResponse)
						recieveClientDetailResponse((ClientAccountResponse)ob);
					
					else if(ob instanceof WithdrawalSummaryResponse)
						recieveWithdrawalSummaryResponse((WithdrawalSummaryResponse)ob);
				}
			});
		}
	}

	@Override
	public void itemRemoved(Object o) {
	}
	
	public void setFocus(){
	}

	/**
	 * Removes both observers before closing, so later server messages no longer reach the disposed
	 * widgets.
	 */
	@Override
	public boolean close() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		Resources.supportServerMessage.deleteObserver(this);

		return super.close();
	}

	/**
	 * Only ClientCode observables are handled. syncExec makes the notifying thread wait until the
	 * code is copied in and the lookups are sent.
	 */
	@Override
	public void update(Observable observable, Object arg) {
		if (observable instanceof ClientCode && parent != null && !parent.isDisposed()) {
			parent.getDisplay().syncExec(new Runnable() {
				public void run() {					
					txtClientCode.setText(Resources.clientId);
					
					sendClientDetailRequest();				
					
					if(Resources.systemClient == 1 || Resources.systemClient == 33 || Resources.systemClient == 31 || Resources.systemClient == 9  || Resources.systemClient == 24) 
						sendWithdrawalSummaryRequest();
				}
			});
		}
	}
	/**
	 * Left empty so the inherited OK handling never closes the dialog.
	 */
	@Override
	protected void okPressed() {
		// do nothing
	}
	
	
}
