/*
 * Builds an Eclipse view where a user enters a client code and a cash amount, then chooses either
 * a withdrawal from the default exchange or a transfer between two exchanges. Submit, or Enter in
 * the amount field, checks the server connection and validates the inputs. It then asks for
 * confirmation and writes a TransferCashRequest over the server link. Next it blocks under a busy
 * cursor until the shared Resources.respCashTransffer field is filled from elsewhere, the link
 * drops or Resources.replyWait passes, and shows that response's remarks. The constructor
 * registers the view for misc messages and Resources.supportServerMessage, and dispose removes
 * both registrations.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.TransferCashRequest;
import pk.com.obbemex.messages.TransferCashResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.PriceVerifyListener;

public class FundMovementView extends ViewPart implements
		ICollectionObserver, Observer
{
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.fundMovement";
	private Text txtClientCode;
	private Text txtCashAmnt;
	private Label lblClientCode;
	private Label lblCashAmnt;
	private Combo cmbFrom;
	private Combo cmbTo;
	private Button btnTransfer;
	private Button btnWithdrawl;
	private Button btnSubmit;
	private Button btnCancel;
	/**
	 * Kept from createPartControl so that later callbacks, which may arrive on other threads, can
	 * reach the Display and check for disposal.
	 */
	Composite parent;
	Log logger = LogFactory.getLog(getClass());

	/**
	 * Registration happens at construction rather than in createPartControl, and dispose undoes
	 * both registrations, so every instance must be disposed to stop receiving notifications.
	 */
	public FundMovementView()
	{
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(
				this);
		Resources.supportServerMessage.addObserver(this);
	}

	@Override
	public void createPartControl(Composite parent)
	{
		this.parent = parent;

		// to set layout of main form
		parent.setLayout(new GridLayout(1, false));

		// ===========================
		// Define required grid data for text and labels
		// ===========================

		GridData txtGridData = new GridData(100, 15);
		GridData lblGridData = new GridData(100, 20);
		GridData btnGridData = new GridData(SWT.FILL, SWT.FILL, true, false);

		// Two equal-width columns put each label to the left of its field, while the mode group
		// below spans both columns.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, true));

		lblClientCode = new Label(composite, SWT.CENTER);
		lblClientCode.setLayoutData(lblGridData);
		lblClientCode.setText("Client Code");

		txtClientCode = new Text(composite, SWT.BORDER);
		txtClientCode.setLayoutData(txtGridData);
		// The client code is prefilled from the session, and client users cannot edit it, so their
		// requests always carry their own code.
		txtClientCode.setText(Resources.clientId);
		// Disabled for client users
		txtClientCode.setEnabled(Resources.isClientType() ? false : true);

		txtClientCode.addVerifyListener(new CapitalTextListener());

		// Every edit of the client code rechecks whether Submit may be enabled.
		txtClientCode.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				buttonEnablement();
			}
		});

		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText("Transaction Mode:");
		group.setLayout(new GridLayout(2, true));
		group.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true, 2, 1));

		// ============
		// Online Withdrawal
		// ============

		btnWithdrawl = new Button(group, SWT.RADIO);
		btnWithdrawl.setText("Withdrawal");
		btnWithdrawl.setLayoutData(lblGridData);
		// Withdrawal is the starting mode, which is why both combos start disabled below: their
		// enabled state copies the Transfer button's selection.
		btnWithdrawl.setSelection(true);
		btnWithdrawl.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Moves the From combo to the default exchange, which sendCashWithdrawRequest
				// insists on, and locks both combos for the withdrawal.
				selectDefaultExchange();
				cmbFrom.setEnabled(false);
				cmbTo.setEnabled(false);
			}
		});

		// ============
		// Online Transfer
		// ============

		btnTransfer = new Button(group, SWT.RADIO);
		btnTransfer.setText("Transfer");
		btnTransfer.setLayoutData(lblGridData);

		btnTransfer.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				cmbFrom.setEnabled(true);
				cmbTo.setEnabled(true);
			}
		});

		new Label(composite, SWT.NONE).setText("From");
		cmbFrom = new Combo(composite, SWT.READ_ONLY);
		cmbFrom.setLayoutData(txtGridData);
		cmbFrom.setEnabled(btnTransfer.getSelection());

		new Label(composite, SWT.NONE).setText("To");
		cmbTo = new Combo(composite, SWT.READ_ONLY);
		cmbTo.setLayoutData(txtGridData);
		cmbTo.setEnabled(btnTransfer.getSelection());

		// The combos are filled only if exchange names are already loaded. Otherwise they stay
		// empty until a LoginConfirmation reaches itemAdded, and buttonEnablement keeps Submit off
		// while From has no items.
		if (Resources.exchangeNames != null)
		{
			cmbFrom.removeAll();
			cmbTo.removeAll();

			for (int i = 0; i < Resources.exchangeNames.size(); i++)
			{
				// Both combos list names in the same order as Resources.exchangeNames, so a
				// combo's text maps back by index to the matching entry in
				// Resources.exchangeCodes.
				cmbFrom.add((String) Resources.exchangeNames.get(i));
				cmbTo.add((String) Resources.exchangeNames.get(i));
			}

			cmbFrom.select(0);
			cmbTo.select(0);
			selectDefaultExchange();
		}

		lblCashAmnt = new Label(composite, SWT.NONE);
		lblCashAmnt.setLayoutData(lblGridData);
		lblCashAmnt.setText("Cash Amount");

		txtCashAmnt = new Text(composite, SWT.BORDER);
		txtCashAmnt.setLayoutData(txtGridData);
		// This listener also reruns buttonEnablement after each verification, so Submit follows
		// its isValid state.
		txtCashAmnt.addVerifyListener(numberVerifyListener);

		txtCashAmnt.addListener(SWT.KeyDown, new Listener()
		{

			@Override
			public void handleEvent(Event event)
			{

				// Enter acts like Submit but does not look at the button's enabled state, so the
				// validation inside the send methods is the only guard on this path.
				if (event.character == SWT.CR)
				{
					if (Resources.isServerConnected( txtClientCode.getText(), true, true))
					{
						if (btnWithdrawl.getSelection())
						{
							sendCashWithdrawRequest();
						}
						else if (btnTransfer.getSelection())
						{
							sendCashTransferRequest();
						}
					}
				}
			}
		});

		txtCashAmnt.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				buttonEnablement();
			}
		});

		btnSubmit = new Button(composite, SWT.PUSH);
		btnSubmit.setLayoutData(btnGridData);
		btnSubmit.setText("Submit");
		btnSubmit.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Proceeds only when Resources reports a connected server for this client code.
				// The selected radio button then decides which request is built.
				if (Resources.isServerConnected(txtClientCode.getText(), true, true))
				{
					if (btnWithdrawl.getSelection())
					{
						sendCashWithdrawRequest();
					}
					else if (btnTransfer.getSelection())
					{
						sendCashTransferRequest();
					}
				}
			}
		});

		btnCancel = new Button(composite, SWT.PUSH);
		btnCancel.setLayoutData(btnGridData);
		btnCancel.setText("Clear");
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Client users keep their client code, since the field is disabled for client
				// users and could not be retyped. Everyone else has it cleared.
				if (Resources.isClientType())
				{
					
				}
				else
					txtClientCode.setText("");
				
				txtCashAmnt.setText("");

				// Resets both combos to the first exchange, From to the default one in withdrawal
				// mode; on an empty combo SWT ignores the selection.
				cmbFrom.select(0);
				cmbTo.select(0);
				if (btnWithdrawl.getSelection())
					selectDefaultExchange();

				buttonEnablement();
			}
		});

		// Sets the initial Submit state; this must come after every widget exists, because
		// buttonEnablement reads the combo and the button.
		buttonEnablement();
	}

	@Override
	public void itemAdded(final Object o)
	{
		// Notifications may come from non-UI threads, so widget work is posted with asyncExec.
		// Only LoginConfirmation items are acted on.
		if (parent != null && !parent.isDisposed())
		{
			parent.getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					if (o instanceof LoginConfirmation)
					{

						// After a login the client id, its editability and the exchange list may
						// all have changed, so the setup from createPartControl is repeated.
						txtClientCode.setText(Resources.clientId);
						txtClientCode.setEnabled(Resources.isClientType() ? false : true);

						if (Resources.exchangeNames != null)
						{
							cmbFrom.removeAll();
							cmbTo.removeAll();

							for (int i = 0; i < Resources.exchangeNames
									.size(); i++)
							{
								cmbFrom.add((String) Resources.exchangeNames.get(i));
								cmbTo.add((String) Resources.exchangeNames.get(i));
							}

							cmbFrom.select(0);
							cmbTo.select(0);
							if (btnWithdrawl.getSelection())
								selectDefaultExchange();
						}
					}
				}
			});
		}
	}

	@Override
	public void itemRemoved(Object o)
	{
	}

	/**
	 * Checks in order: a non-blank client code, a non-empty non-zero amount, the user's
	 * confirmation, and a From exchange equal to the default exchange code. A non-numeric amount
	 * throws inside the try, prints a stack trace and shows an Invalid Data dialog.
	 */
	private void sendCashWithdrawRequest()
	{
		try
		{
			if(!txtClientCode.getText().trim().equals(""))
			{
				if(!txtCashAmnt.getText().equals("") && Float.parseFloat(txtCashAmnt.getText())!=0)
				{
					if (MessageDialog
							.openQuestion(
									getViewSite().getShell(),
									"Cash Withdrawal Request",
									"Do you want to continue with the online cash withdrawal transaction?"))
					{
						// Maps the selected name to its code by position: if From shows the second
						// name, indexOf returns 1 and the code at index 1 is sent.
						String fromEx = Resources.exchangeCodes.get(
								Resources.exchangeNames.indexOf(cmbFrom.getText()))
								.toString();

						if (fromEx.equals(Resources.defaultStExCode))
						{
							TransferCashRequest req = new TransferCashRequest(
								txtClientCode.getText().trim(), Double
									.parseDouble(txtCashAmnt.getText()), "W",
									fromEx);
							// The shared response slot is cleared before sending, so the wait
							// below ends on this request's reply rather than an earlier one.
							Resources.respCashTransffer = null;

							if (Resources.getServerLink(
									txtClientCode.getText().trim(), true, true).writeData(req))
							{
								logger.info("cash withdraw request sent for "
										+ txtClientCode.getText().trim());
								
								// Clearing the amount fires its modify listener, which recomputes
								// Submit, so Submit is disabled only after the clear.
								txtCashAmnt.setText("");
								btnSubmit.setEnabled(false);
								// showWhile runs the loop on the calling UI thread with a busy
								// cursor, polling every 200 ms and dispatching pending UI events
								// in between, until another thread stores the response, the link
								// drops, Resources.replyWait passes or the view closes; the view
								// takes no input meanwhile.
								final long sent = System.currentTimeMillis();
								parent.setEnabled(false);
								BusyIndicator.showWhile(parent.getDisplay(),
										new Runnable()
										{
											public void run()
											{
												while (Resources.respCashTransffer == null && Resources.awaitingReply(sent) && !parent.isDisposed())
													try
													{
														while (parent.getDisplay().readAndDispatch()) {
														}
														Thread.sleep(200);
													}
													catch (Exception e)
													{
	
													}
											}
										});
								if (!parent.isDisposed())
									parent.setEnabled(true);
								// receiveResponse posts its dialog with asyncExec, so the dialog
								// appears after this handler returns.
								if (Resources.respCashTransffer != null)
									receiveResponse(Resources.respCashTransffer);
							}
						}
						else
						{
							MessageDialog
								.openError(getViewSite().getShell(),
										"Cash Withdrawal",
										"Please select your default exchange.");
						}
					}
				}
				else
				{
					MessageDialog
							.openError(
									getViewSite().getShell(),
									"Cash Withdrawal",
									"Invalid Request: Cash amount has not been entered.");
				}
			}
			else
			{
				MessageDialog
						.openError(
								getViewSite().getShell(),
								"Cash Withdrawal",
								"Invalid Request: Please enter client code.");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			MessageDialog.openError(getViewSite().getShell(), "Cash Withdrawal",
					"Invalid Data");
		}
	}

	/**
	 * Reverse lookup: finds the default code's position in exchangeCodes and shows the name at
	 * that position. If the lists are not loaded or the code is absent (indexOf gives -1), the
	 * exception is swallowed and From is left unchanged.
	 */
	private void selectDefaultExchange()
	{
		try
		{
			String fromEx = Resources.exchangeNames.get(
					Resources.exchangeCodes
							.indexOf(Resources.defaultStExCode.toString()))
					.toString();

			if (fromEx != null)
				cmbFrom.setText(fromEx);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Follows the same flow as the withdrawal but first requires From and To to differ, sends a
	 * "T" request carrying both exchange codes, and has no default-exchange rule. Its catch also
	 * shows an Invalid Data dialog.
	 */
	private void sendCashTransferRequest()
	{
		try
		{
			// Compares the displayed names, and names and codes share positions, so equal names
			// mean the same exchange.
			if (!cmbFrom.getText().equals(cmbTo.getText()))
			{
				if (!txtClientCode.getText().trim().equals(""))
				{
					if(!txtCashAmnt.getText().equals("") && Float.parseFloat(txtCashAmnt.getText())!=0)
					{
						if (MessageDialog.openQuestion(getViewSite().getShell(),
								"Cash Transfer Request",
								"Do you want to continue with the online cash transfer transaction?"))
						{
							String fromEx = Resources.exchangeCodes.get(Resources.exchangeNames.indexOf(cmbFrom.getText())).toString();
							String toEx = Resources.exchangeCodes.get(Resources.exchangeNames.indexOf(cmbTo.getText())).toString();
							
							TransferCashRequest req = new TransferCashRequest(
								txtClientCode.getText().trim(),
								Double.parseDouble(txtCashAmnt.getText()), "T",
								fromEx, toEx);
							Resources.respCashTransffer = null;
		
							if (Resources.getServerLink(txtClientCode.getText().trim(), true, true).writeData(req))
							{
								logger.info("cash transffer request sent for "
										+ txtClientCode.getText().trim());
									
								txtCashAmnt.setText("");
								btnSubmit.setEnabled(false);
		
								final long sent = System.currentTimeMillis();
								parent.setEnabled(false);
								BusyIndicator.showWhile(parent.getDisplay(),
									new Runnable()
									{
										public void run()
										{
											while (Resources.respCashTransffer == null && Resources.awaitingReply(sent) && !parent.isDisposed())
											{
												try
												{
													while (parent.getDisplay().readAndDispatch()) {
													}
													Thread.sleep(200);
												}
												catch (Exception e)
												{
		
												}
											}
										}
									});
								if (!parent.isDisposed())
									parent.setEnabled(true);
		
								if (Resources.respCashTransffer != null)
									receiveResponse(Resources.respCashTransffer);
							}
						}
					}
					else
					{
						MessageDialog.openError(getViewSite().getShell(),
								"Cash Transfer",
								"Invalid Request: Cash amount has not been entered.");
					}
				}
				else
				{
					MessageDialog.openError(
						getViewSite().getShell(),
						"Cash Transfer",
						"Invalid Request: Please enter client code.");
				}
			}
			else
			{
				MessageDialog.openError(getViewSite().getShell(),
					"Cash Transfer",
					"Cash can't be transfered in same exchange");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			MessageDialog.openError(getViewSite().getShell(), "Cash Transfer",
					"Invalid Data");
		}
	}

	/**
	 * Shows the server's remarks: action 1 as an information dialog, action 2 as an error, and any
	 * other value shows nothing.
	 */
	protected void receiveResponse(final TransferCashResponse response)
	{
		logger.info("cash transffer response recieved ");
		if (!parent.isDisposed())
		{
			parent.getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					try
					{
						int action = response.getAction();
						if (action == 1)
						{
							MessageDialog.openInformation(getViewSite()
									.getShell(), "Cash Withdrawal", response
									.getRemarks());
						}
						else if (action == 2)
						{
							MessageDialog.openError(getViewSite().getShell(),
									"Cash Withdrawal", response.getRemarks());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Submit is on only when the client code is not blank, at least one exchange is loaded and the
	 * amount verifier reports valid input. For example, a filled code with an empty From combo
	 * still leaves Submit off.
	 */
	public void buttonEnablement()
	{
		boolean enable = true;

		if (txtClientCode.getText().trim().equals(""))
		{
			enable = false;
		}
		
		if (cmbFrom.getItemCount() < 1)
			enable = false;

		btnSubmit.setEnabled(enable && numberVerifyListener.isValid());
	}

	/**
	 * Field initializers run during construction, so this listener exists before createPartControl
	 * attaches it. Each keystroke re-evaluates Submit right after the price verifier has judged
	 * the input.
	 */
	final PriceVerifyListener numberVerifyListener = new PriceVerifyListener()
	{
		@Override
		public void verifyText(VerifyEvent e)
		{
			super.verifyText(e);
			buttonEnablement();
		};
	};

	@Override
	public void setFocus()
	{
	}

	@Override
	public void dispose()
	{
		// Undoes both constructor registrations before the part is disposed, so later
		// notifications stop reaching disposed widgets.
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(
				this);
		Resources.supportServerMessage.deleteObserver(this);
		super.dispose();
	}

	@Override
	public void update(Observable o, Object data)
	{
		// Only ClientCode observables are handled. syncExec blocks the notifying thread until the
		// field shows the current Resources.clientId.
		if (o instanceof ClientCode)
		{
			if (parent != null && !parent.isDisposed())
				parent.getDisplay().syncExec(new Runnable()
				{
					@Override
					public void run()
					{
						txtClientCode.setText(Resources.clientId);

					}
				});
		}
	}
}
