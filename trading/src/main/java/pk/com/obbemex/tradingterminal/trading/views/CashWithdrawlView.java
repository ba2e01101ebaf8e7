/*
 * An Eclipse view for cash withdrawals. It asks the server for a client's bank account details
 * and, for some system-client values, a withdrawal summary, then sends a TransferCashRequest
 * marked "W" as either a bank transfer or a cheque delivery. Server messages arrive on other
 * threads through two registrations made in the constructor: the repository's misc message list,
 * which feeds itemAdded, and Resources.supportServerMessage, which feeds update. Both hand the
 * work to the display thread before touching widgets, and dispose removes both registrations.
 * Submitting blocks the view and polls the shared Resources.respCashTransffer field until a reply
 * arrives or the wait ends.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.ClientAccountRequest;
import pk.com.obbemex.messages.ClientAccountResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.TransferCashRequest;
import pk.com.obbemex.messages.TransferCashResponse;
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
 * Implements two observer interfaces because incoming server messages and client-code changes come
 * from two separate sources. Which input group is shown depends on the Resources.systemClient
 * value read when the view is created.
 */
@Deprecated
public class CashWithdrawlView extends ViewPart implements ICollectionObserver, Observer{
	
	public final static String VIEW_ID="pk.com.obbemex.tradingterminal.trading.cashWithdrawl";
	
	private Text txtClientCode;
	private Text txtCashAmnt,txtAccNo,txtAccTitle;
	
	/**
	 * Fields of the withdrawal group. Only txtWithdrawalAmount takes input. The rest are read-only
	 * displays, and txtRemainingAmount is recalculated from the available amount on each key
	 * release.
	 */
	private Text txtAvailableAmount;
	private Text txtWithdrawalLimit;
	private Text txtWithdrawalAmount;
	private Text txtRemainingAmount;
	private Text txtPendingWithdrawal;
	
	/**
	 * The two radio buttons share one group, so SWT lets only one be selected.
	 * sendCashWithdrawRequest maps the selected one to the operation string sent to the server.
	 */
	private Button btnBankTransfer,btnChequeDelivery,btnSubmit,btnCancel;
	
	/**
	 * Set in createPartControl and null until then. The message callbacks check it for null and
	 * for disposal before posting work to its Display, so messages that arrive before the controls
	 * exist are dropped.
	 */
	Composite parent;
	ScrolledComposite sc;
	
	Group withdrawalGroup,cashGroup;
	/**
	 * Layout data whose exclude flags hide either the withdrawal group or the cash group once, at
	 * the end of createPartControl.
	 */
	GridData withdrawalData,cashData;
	
	private NumberFormat pf = CorePlugin.getPriceFormatter();
	private NumberFormat nf=  CorePlugin.getNumberFormatter();	
	
	Log logger = LogFactory.getLog(getClass());
	
	/**
	 * One instance is added to every amount field: available, pending, withdrawal, remaining and
	 * cash. Its state is therefore shared by all of them, and buttonEnablement reads its isValid
	 * result.
	 */
	final  PriceVerifyListener priceVerifyListener =new PriceVerifyListener();
	
	/**
	 * Registers as an observer before any widget exists. The callbacks therefore guard on parent,
	 * and dispose must undo both registrations.
	 */
	public CashWithdrawlView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
		Resources.supportServerMessage.addObserver(this);
	}
	
	/**
	 * Builds the client detail, operation, withdrawal and cash groups inside a scrolled composite,
	 * with Submit and Clear below them. It then hides the group that does not apply to the current
	 * system client and sets the initial Submit state.
	 */
	public void createPartControl(final Composite parent) { 
		this.parent = parent;
		// This 150 by 15 size hint is reused for every text field in the view.
		GridData txtGridData = new GridData(150,15);
		GridData btnGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		// A system colour is owned by the Display, so it is never disposed here. It keeps the text
		// of the read-only fields black.
		Color clr=parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		
		sc = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,1,1));
		
		Composite composite = new Composite(sc,SWT.NONE);
		composite.setLayout(new GridLayout(2, true));

		//Client Detail
		Group group= new Group(composite,SWT.SHADOW_ETCHED_IN);
		group.setText("Client Detail");
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,false,2,1));
		group.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));
		new Label(group,SWT.CENTER).setText("Client Code");
		
		txtClientCode = new Text(group,SWT.BORDER);
		txtClientCode.setLayoutData(txtGridData);
		// The text is set before the modify listener is attached. The listener calls
		// buttonEnablement, which uses btnSubmit, and that button does not exist yet at this
		// point.
		txtClientCode.setText(Resources.clientId);
		// Users of the client type are locked to their own id. Other user types may type any
		// client code.
		txtClientCode.setEnabled(!Resources.isClientType() );
		txtClientCode.addVerifyListener(new CapitalTextListener());
		txtClientCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});
		// Pressing Enter requests the account details and, for the listed system clients, the
		// withdrawal summary. Leaving the field does the same through the focus listener below.
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (e.character == '\r') {
					sendClientDetailRequest();
					// these system clients use the withdrawal summary form instead of the plain cash amount
					if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==31 || Resources.systemClient==9 || Resources.systemClient==24){
						sendWithdrawalSummaryRequest();
					}
				}
			}
		});
		txtClientCode.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				sendClientDetailRequest();
				if(Resources.systemClient==1 || Resources.systemClient==33 || Resources.systemClient==31 || Resources.systemClient==9 || Resources.systemClient==24){
					sendWithdrawalSummaryRequest();
				}
			}
			@Override
			public void focusGained(FocusEvent e) {
				txtClientCode.selectAll();
			}
		});
		
		new Label(group,SWT.CENTER).setText("Account #");
		txtAccNo = new Text(group, SWT.BORDER);
		txtAccNo.setLayoutData(txtGridData);
		// Client-type users get their account number and title from values stored in Resources.
		// For other users the fields start empty and are filled when a ClientAccountResponse
		// arrives.
		if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
			txtAccNo.setText(Resources.clientAccCode);
		else
			txtAccNo.setText("");
		
		// Enabled but not editable, so the value stays in the normal foreground colour and can
		// still be selected, yet cannot be changed.
		txtAccNo.setForeground(clr);
		txtAccNo.setEnabled(true);
		txtAccNo.setEditable(false);
		
		if(Resources.systemClient==30)
			new Label(group,SWT.CENTER).setText("Client Name");
		else
			new Label(group,SWT.CENTER).setText("Account Title");
		
		txtAccTitle = new Text(group, SWT.BORDER);
		txtAccTitle.setLayoutData(txtGridData);
		if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
			txtAccTitle.setText(Resources.clientAccTitle);
		else
			txtAccTitle.setText("");
		
		txtAccTitle.setForeground(clr);
		txtAccTitle.setEnabled(true);
		txtAccTitle.setEditable(false);
		
		// OPTION GROUP 
		group = new Group(composite,SWT.SHADOW_ETCHED_IN);
		group.setText("Select Operation");
		if(Resources.systemClient==30)
			group.setText("Transfer into my registered account");
		else
			group.setText("Select Operation");
		group.setLayout(new GridLayout(2, true));
		group.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false,false,2,1));
		group.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));
		
		btnBankTransfer =new Button(group, SWT.RADIO);
		btnBankTransfer.setText("Bank Transfer");
		// Bank transfer is the default operation. With two radios in one group, the "invalid
		// option" branch of sendCashWithdrawRequest is reached only if neither radio is selected.
		btnBankTransfer.setSelection(true);
		
		btnChequeDelivery =new Button(group, SWT.RADIO);
		btnChequeDelivery.setText("Cheque Delivery");
		
		
		// WITHDRAWAL GROUP 
		withdrawalGroup = new Group(composite,SWT.SHADOW_ETCHED_IN);
		withdrawalGroup.setLayout(new GridLayout(2,false));
		withdrawalData = new GridData(SWT.BEGINNING, SWT.CENTER, false,false,2,1);
		withdrawalGroup.setLayoutData(withdrawalData);
		
		new Label(withdrawalGroup,SWT.NONE).setText("Available Amount      = PKR");
		txtAvailableAmount = new Text(withdrawalGroup, SWT.BORDER);
		txtAvailableAmount.setLayoutData(txtGridData);
		txtAvailableAmount.addVerifyListener(priceVerifyListener);
		txtAvailableAmount.setForeground(clr);
		txtAvailableAmount.setEnabled(true);
		txtAvailableAmount.setEditable(false);

		new Label(withdrawalGroup,SWT.NONE).setText("Withdrawal Limit       = PKR");
		txtWithdrawalLimit = new Text(withdrawalGroup,SWT.BORDER);
		txtWithdrawalLimit.setLayoutData(txtGridData);
		txtWithdrawalLimit.setForeground(clr);
		txtWithdrawalLimit.setEnabled(true);
		txtWithdrawalLimit.setEditable(false);
		
		new Label(withdrawalGroup,SWT.NONE).setText("Pending Withdrawal  = PKR");
		txtPendingWithdrawal = new Text(withdrawalGroup,SWT.BORDER);
		txtPendingWithdrawal.setLayoutData(txtGridData);
		txtPendingWithdrawal.addVerifyListener(priceVerifyListener);
		txtPendingWithdrawal.setForeground(clr);
		txtPendingWithdrawal.setEnabled(true);
		txtPendingWithdrawal.setEditable(false);

		new Label(withdrawalGroup,SWT.NONE).setText("Withdrawal Amount  = PKR");
		txtWithdrawalAmount = new Text(withdrawalGroup, SWT.BORDER);
		txtWithdrawalAmount.setLayoutData(txtGridData);
		txtWithdrawalAmount.addVerifyListener(priceVerifyListener);
		txtWithdrawalAmount.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (e.character == '\r') {
					sendCashWithdrawRequest();
				}
			}
		});
		// Remaining is the available amount minus the typed amount, each parsed with a fallback of
		// 0. For example, available "10000" and typed "2500" give 7500, formatted with pf. Nothing
		// is recalculated while the available amount is empty.
		txtWithdrawalAmount.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				Text text = (Text)e.getSource();
				try {
					if(!txtAvailableAmount.getText().equals("")){
						double amount = Utility.parseDouble(txtAvailableAmount.getText(),0)-Utility.parseDouble(text.getText(),0);
						txtRemainingAmount.setText("");
						txtRemainingAmount.setText(pf.format(amount));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					logger.info(ex);
				}
			}
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		// Each edit to the amount re-evaluates Submit, because the shared price listener's
		// validity may have changed.
		txtWithdrawalAmount.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});
		
		new Label(withdrawalGroup,SWT.NONE).setText("Remaining Amount   = PKR");
		txtRemainingAmount = new Text(withdrawalGroup,SWT.BORDER);
		txtRemainingAmount.setLayoutData(txtGridData);
		txtRemainingAmount.addVerifyListener(priceVerifyListener);
		txtRemainingAmount.setForeground(clr);
		txtRemainingAmount.setEnabled(true);
		txtRemainingAmount.setEditable(false);
		
		// CASH GROUP
		cashGroup = new Group(composite,SWT.SHADOW_ETCHED_IN);
		cashGroup.setLayout(new GridLayout(2,false));
		cashData = new GridData(SWT.BEGINNING, SWT.CENTER, false,false,2,1);
		cashGroup.setLayoutData(cashData);
	
		// The cash group is the plain amount entry used by system clients outside the
		// withdrawal-summary list.
		new Label(cashGroup,SWT.NONE).setText("Cash Amount");
		txtCashAmnt = new Text(cashGroup,SWT.BORDER);
		txtCashAmnt.setLayoutData(txtGridData);
		txtCashAmnt.addVerifyListener(priceVerifyListener);
		txtCashAmnt.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (e.character == '\r') {
					sendCashWithdrawRequest();
				}
			}
		});
		txtCashAmnt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				buttonEnablement();
			}
		});
		
		btnSubmit = new Button(composite,SWT.PUSH);
		btnSubmit.setLayoutData(btnGridData);
		btnSubmit.setText("Submit");
		btnSubmit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendCashWithdrawRequest();
			}
		});
		
		// Labelled "Clear". The client fields are reset except for users of the client type, whose
		// code and account stay fixed. Then only the amount fields of the visible group are
		// emptied, and Submit is re-evaluated.
		btnCancel = new Button(composite,SWT.PUSH);
		btnCancel.setLayoutData(btnGridData);
		btnCancel.setText("Clear");
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(!Resources.isClientType() || Resources.isClientTypeAbbasiSupport()){
					txtClientCode.setText("");
					txtAccNo.setText("");
					txtAccTitle.setText("");
				}
				if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24){
					txtAvailableAmount.setText("");
					txtWithdrawalAmount.setText("");
					txtWithdrawalLimit.setText("");
					txtRemainingAmount.setText("");
					txtPendingWithdrawal.setText("");
				}
				else{
					txtCashAmnt.setText("");
				}
				
				buttonEnablement();
			}
		});
		
		sc.setContent(composite);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// The minimum size makes the scrolled composite show scrollbars when the view is smaller
		// than the full form.
		sc.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Runs only if the user was logged in when the view was built. Each branch flips one
		// exclude flag, hides that group and re-packs the parent. Because the flag is flipped
		// rather than assigned, the branch depends on running exactly once. Before login, both
		// groups stay visible.
		if(Resources.loginStatus){
			if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24){
				cashData.exclude = !cashData.exclude;
				cashGroup.setVisible(!cashData.exclude);
				cashGroup.getParent().pack();
			}else{
				withdrawalData.exclude = !withdrawalData.exclude;
				withdrawalGroup.setVisible(!withdrawalData.exclude);
				withdrawalGroup.getParent().pack();
			}
		}
		
		buttonEnablement();
	}

	/**
	 * Does nothing remote for a blank code and just empties the account fields. If the server link
	 * for the code is connected, it writes a ClientAccountRequest and moves focus to the amount
	 * field. The reply arrives later through itemAdded. If the link is not connected, the code is
	 * cleared, which fires the modify listener and disables Submit.
	 */
	private void sendClientDetailRequest() {
		if(!txtClientCode.getText().equals("")){
			if(Resources.isServerConnected(txtClientCode.getText(),true, false)){
				Resources.getServerLink(txtClientCode.getText(),true, false).writeData(new ClientAccountRequest(txtClientCode.getText()));
				
				if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24)
					txtWithdrawalAmount.setFocus();
				else
					txtCashAmnt.forceFocus();
			}else
				txtClientCode.setText("");
		}else{
			txtAccNo.setText("");
			txtAccTitle.setText("");
		}
	}
	
	/**
	 * Reached from itemAdded, whose runnable already runs on the display thread. The extra
	 * asyncExec puts the field update one event-loop pass later.
	 */
	private void recieveClientDetailResponse(final ClientAccountResponse resp ) {
		if(resp !=null){
			if(parent!=null && !parent.isDisposed()){
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						txtAccNo.setText(resp.getAccount());
						txtAccTitle.setText(resp.getTitle());
					}
				});
			}
		}
	}

	/**
	 * The second request argument is true only when Resources.userType is 3. A blank code clears
	 * the withdrawal fields except the available amount.
	 */
	public void sendWithdrawalSummaryRequest() {
		if(!txtClientCode.getText().equals("")){
			if(Resources.isServerConnected(txtClientCode.getText(),true, false)){
				Resources.getServerLink(txtClientCode.getText(),true, false).writeData(new WithdrawalSummaryRequest(txtClientCode.getText(),    (Resources.userType == 3)));
				txtWithdrawalAmount.forceFocus();
			}else
				txtClientCode.setText("");
		}else{
			txtWithdrawalAmount.setText("");
			txtWithdrawalLimit.setText("");
			txtPendingWithdrawal.setText("");
			txtRemainingAmount.setText("");
		}
	}

	public void recieveWithdrawalSummaryResponse(final WithdrawalSummaryResponse resp) {
		if(resp!=null){
			if(parent!=null && !parent.isDisposed()){
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
					}
				});
			}				
		}
	}

	/**
	 * respCashTransffer is reset first, so the wait loop below cannot pick up a reply left over
	 * from an earlier request.
	 */
	private void sendCashWithdrawRequest() {
			Resources.respCashTransffer=null;
		try{	
		String operation ="";
		double cash =0.0;

		if(!txtClientCode.getText().trim().equals("")){
			if ((Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24)) {
				// Utility.parseDouble falls back to 0.0. Empty or unreadable input therefore ends
				// at the zero-amount warning below.
				cash =Utility.parseDouble(txtWithdrawalAmount.getText(), 0.0);
			}
			else {
				cash =Utility.parseDouble(txtCashAmnt.getText(), 0.0);

			}
			if(cash==0.0){
				MessageDialog.openWarning(null,getTitle(),"Invalid Request: Invalid cash amount.");
				if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24)
					txtWithdrawalAmount.setFocus();
				else
					txtCashAmnt.forceFocus();
				return;
			}
			if(btnChequeDelivery.getSelection()){
				operation ="CHEQUE DELIVERY";
			}else if(btnBankTransfer.getSelection()){
				// A bank transfer needs both the account number and the title. These come from the
				// ClientAccountResponse, or from login data for client-type users.
				if( (txtAccNo.getText()==null || txtAccNo.getText().trim().equals("")) || (txtAccTitle.getText()==null || txtAccTitle.getText().trim().equals("")) ){
					MessageDialog.openWarning(null, getTitle(), "Dear Client your Bank details are not configured pls. contact our Support to avail the bank transfer facility");
					return;
				}
				operation ="BANK TRANSFER";
			}else{
				MessageDialog.openWarning(null, getTitle(), "Invalid option selected for cash widthdrawl.");
				return;
			}
			// The server is contacted only after the user confirms. If the link is down or
			// writeData returns false, the method ends without any message.
			if(MessageDialog.openQuestion(getViewSite().getShell(), getTitle(), "Do you want to continue with the online cash withdrawal transaction?")){
				if(Resources.isServerConnected(txtClientCode.getText().trim(),true, false)){
					// "W" goes into the request together with Resources.defaultStExCode. The
					// account, title and operation chosen above are then copied onto the request.
					TransferCashRequest r =new TransferCashRequest(txtClientCode.getText().trim(), cash, "W", Resources.defaultStExCode);
					
					r.setAccountNo(txtAccNo.getText());
					r.setAccountTitle(txtAccTitle.getText());
					r.setOperation(operation);
					if( Resources.getServerLink(txtClientCode.getText().trim(),true, false).writeData(r) ){
							logger.info("cash withdraw request sent for "+txtClientCode.getText().trim() +" at link = "+Resources.getServerLink(txtClientCode.getText().trim(),true, false));
						if (Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24) 
							txtWithdrawalAmount.setText("");
						else
							txtCashAmnt.setText("");
						
						// Clearing the amount above already fires buttonEnablement. Disabling
						// Submit here keeps it off until a later edit re-evaluates it.
						btnSubmit.setEnabled(false);
						// wait until the transfer response has been received
						final long sent = System.currentTimeMillis();
						// Disabling parent blocks user input while the loop below still dispatches
						// UI events.
						parent.setEnabled(false);
						BusyIndicator.showWhile(parent.getDisplay(), new Runnable() {
							@Override
							public void run() {
								// Polls every 200 ms inside BusyIndicator on the display thread,
								// dispatching pending UI events in between, while the view takes
								// no input. The loop returns once another thread assigns
								// Resources.respCashTransffer, the link drops, Resources.replyWait
								// passes or the view closes, and an exception thrown by sleep is
								// swallowed so polling continues.
								while(Resources.respCashTransffer==null && Resources.awaitingReply(sent) && !parent.isDisposed()){
									try{
										while (parent.getDisplay().readAndDispatch()) {
										}
										Thread.sleep(200);
									}catch (Exception e) {
										;
									}
								}
							}
						});
						// The view may have closed during the wait, so parent is re-enabled only
						// if it still exists.
						if (!parent.isDisposed())
							parent.setEnabled(true);
						
						// Stays null when the wait ended without a reply. In that case no result
						// dialog is shown.
						if (Resources.respCashTransffer != null)
							receiveResponse(Resources.respCashTransffer);		
					}
				}
			}
		}else{
			MessageDialog.openWarning(getViewSite().getShell(), getTitle(), "Invalid Request: Client Code has not been entered.");
			if(!Resources.isClientType()  && !Resources.isClientTypeAbbasiSupport())
				txtClientCode.forceFocus();
			else {
				if (Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24) 
					txtWithdrawalAmount.forceFocus();
				else
					txtCashAmnt.forceFocus();
			}
		}
		
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Action 1 shows the server remarks as information and action 2 as an error. Any other value
	 * shows nothing. The dialog is posted with asyncExec, so it opens after the current event
	 * handler returns.
	 */
	protected void receiveResponse(final TransferCashResponse response) {
		logger.info("cash transffer response recieved ");
		if(!parent.isDisposed()){
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						int action = response.getAction();
						if(action == 1)
							MessageDialog.openInformation(getViewSite().getShell(), getTitle(), response.getRemarks());
						else if(action == 2)
							MessageDialog.openError(getViewSite().getShell(), getTitle(), response.getRemarks());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});	
		}
	}
	
	/**
	 * Submit is enabled only when the client code is not blank and the shared price listener
	 * reports valid input. It is called from the modify listeners, after Clear, and at the end of
	 * createPartControl.
	 */
	public void buttonEnablement() {
		btnSubmit.setEnabled(!(txtClientCode.getText().trim().equals("")) && (priceVerifyListener.isValid()));
	}
	
	/**
	 * May be called off the display thread, so all the widget work is posted with asyncExec. A
	 * LoginConfirmation reloads the client code and account from Resources. The account responses
	 * are dispatched to their handlers, and other message types are ignored.
	 */
	@Override
	public void itemAdded(final Object o) {
		if(parent!=null && !parent.isDisposed()){
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if(o instanceof  LoginConfirmation){
						txtClientCode.setText(Resources.clientId);
						txtClientCode.setEnabled(!Resources.isClientType());
						if(Resources.isClientType()  || Resources.isClientTypeAbbasiSupport()){
							txtAccNo.setText(Resources.clientAccCode);
							txtAccTitle.setText(Resources.clientAccTitle);
							// Client-type users have no code to type, so login itself requests
							// their withdrawal summary when their system client uses that form.
							if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24)
								sendWithdrawalSummaryRequest();
						}else{
							txtAccNo.setText("");
							txtAccTitle.setText("");
						}
					}else if(o instanceof ClientAccountResponse){
						recieveClientDetailResponse((ClientAccountResponse)o);	
					}else if(o instanceof  WithdrawalSummaryResponse){
						recieveWithdrawalSummaryResponse((WithdrawalSummaryResponse)o);
					}
				}
			});
		}
	}
	@Override
	public void itemRemoved(Object o) {
	}

	@Override
	public void setFocus() {
	}
	
	/**
	 * Removes both registrations made in the constructor, so the closed view is no longer reached
	 * by server messages.
	 */
	@Override
	public void dispose() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		Resources.supportServerMessage.deleteObserver(this);
		super.dispose();
	}
	
	/**
	 * Reacts only to ClientCode notifications and ignores arg. syncExec makes the notifying thread
	 * wait until the code is refreshed and the detail and summary requests have been sent.
	 */
	@Override
	public void update(Observable observable, Object arg) {
		if(observable instanceof ClientCode ){
			if(parent!=null && !parent.isDisposed()){
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						txtClientCode.setText(Resources.clientId);
						sendClientDetailRequest();
						if(Resources.systemClient==1 ||  Resources.systemClient==33 || Resources.systemClient==9 || Resources.systemClient==31 || Resources.systemClient==24)
							sendWithdrawalSummaryRequest();
					}
				});
			}
		}
		
	}
}
