/*
 * Shows a modeless dialog that asks for the user's PIN, and once the PIN is accepted and the
 * server is reported connected, counts down ten seconds before re-enabling the send, fetch and
 * refresh buttons on several open trading views and closing itself. okPressed drives the flow:
 * validate rejects an empty PIN, the PIN is matched against Resources when one is required, and
 * then a one-thread scheduled executor ticks once per second. Each tick posts its label update,
 * and the final view reset, to the SWT display thread through asyncExec. The timer task reads the
 * composite, label and text fields that createDialogArea builds.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.text.NumberFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.views.ClientMarginView;
import pk.com.obbemex.tradingterminal.trading.views.ClientPortfolioView;
import pk.com.obbemex.tradingterminal.trading.views.CombinedMarginView;
import pk.com.obbemex.tradingterminal.trading.views.ConsolidatedView;
import pk.com.obbemex.tradingterminal.trading.views.MarginDetailView;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;

public class ResetTradingDialog extends TitleAreaDialog {


	/**
	 * Same value as the inherited Window.OK; it is set as the return code when the countdown
	 * finishes.
	 */
	public static final int OK = 0;
	private String pinStr = "";
	private Text txtUserPin;
	public ScheduledExecutorService exec = null;
	public long lastUpdate;
	public Timer timer = null;
	NumberFormat formater = CorePlugin.getNumberFormatter();
	Log logger = LogFactory.getLog(ResetTradingDialog.class.getName());

	public Label lblTimer = null;
	Composite composite = null;

	
	public ResetTradingDialog(Shell parentShell) {
		super(parentShell);
		
	}
	
	private DisposeListener disposeListener = new DisposeListener() {
		
		@Override
		public void widgetDisposed(DisposeEvent e) {
		
		}
	};

	
	@Override
	protected void setShellStyle(int shellStyle){
		// The passed style is ignored, so the shell always has close, title and resize but no
		// modal flag, and other workbench windows stay usable while it is open.
		super.setShellStyle(SWT.CLOSE | SWT.MODELESS | SWT.TITLE | SWT.RESIZE);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		
		super.configureShell(newShell);
		newShell.setText("Resetting Trading Views");
		newShell.addDisposeListener(disposeListener);

	}

	@Override
	protected Control createDialogArea(Composite parent) {

		composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		composite.setLayout(new GridLayout(2, false));

		GridData gdWidthTwoSpan = new GridData(SWT.CENTER, SWT.CENTER, true, false);
		gdWidthTwoSpan.horizontalSpan = 2;
		lblTimer = new Label(composite, SWT.NONE);
		lblTimer.setLayoutData(gdWidthTwoSpan);
		// Matches the countdown task's starting value of 10, so the label shows the number the
		// first tick counts down from.
		lblTimer.setText("10");
		// An SWT Font holds a native resource, so the label's dispose listener frees it when the
		// label goes away.
		final Font timerFont = new Font(composite.getDisplay(), "Arial", 24,
				SWT.BOLD);
		lblTimer.setFont(timerFont);
		lblTimer.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				timerFont.dispose();
			}
		});
		// Stays hidden until a PIN is accepted and the countdown starts.
		lblTimer.setVisible(false);

		Label label = new Label(composite, SWT.NONE);
		label.setText("User Pin ");
		txtUserPin = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		txtUserPin.setText(pinStr);
		txtUserPin.setTextLimit(Resources.pinCodeLength);
		txtUserPin.setLayoutData(new GridData(
				convertHorizontalDLUsToPixels(140), -1));
		txtUserPin.addFocusListener(new FocusListener() {
			
			
			@Override
			public void focusLost(FocusEvent e) {
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				txtUserPin.selectAll();
			}
		});
		
		txtUserPin.forceFocus();

		composite.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {

			}
		});

		// The returned control is the area made by the superclass, while the PIN composite is
		// added to the same parent.
		return super.createDialogArea(parent);
	}

	@Override
	public int open() {
		// The title area widgets exist only after create(), so the title and message can only be
		// set after this call.
		create();
		setTitle("Reset Trading Views");
		setMessage("Kindly Provide Your Pin For Reset Trading Views.");
		return super.open();
	}

	@Override
	protected void okPressed() {
		pinStr = txtUserPin.getText();
		// Short-circuit order: an empty PIN shows its own error and the server check is skipped.
		if (validate() && Resources.isServerConnected("", false, true)) {
			try {
				// Accepts any non-empty PIN when none is required; otherwise it must equal
				// Resources.pinCode exactly.
				if((Resources.isPinCodeRequired()&& pinStr.equals(Resources.pinCode)) || !Resources.isPinCodeRequired())
				{
					// A fresh executor is kept in a field so the task can shut it down from its
					// own thread.
					exec = Executors.newScheduledThreadPool(1);
	
					// Disabling the field blocks edits during the countdown.
					txtUserPin.setEnabled(false);
					lblTimer.setVisible(true);
					// Counts down from 10 once per second, then re-enables the trading views and closes
					Runnable task = new Runnable() {
	
						// Trace: the first run at one second drops this to 9, and the tenth run at
						// ten seconds reaches 0, so the label shows 9 down to 0.
						public long remaining = 10;
	
						@Override
						public void run() {
	
							remaining--;
							// Widgets may only be touched on the display thread, so the update is
							// queued there instead of made from the executor thread.
							composite.getDisplay().asyncExec(new Runnable() {
	
								@Override
								public void run() {
									try {
										lblTimer.setText(remaining + "");
										System.out.println(remaining);
									} catch (Exception e) {
									}
								}
							});
	
							if (remaining == 0) {
								// Stops further periodic runs, so the count never goes below zero
								// and the reset below is posted once.
								exec.shutdown();
								composite.getDisplay().asyncExec(new Runnable() {
	
									@Override
									public void run() {
										
										try {
										// The send button's enabled state is taken from this flag.
										Resources.orderConfRecieved = true;
										try {
											IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
													.getActivePage();
											
											// findView returns null for a view not open in the
											// active page, so only open views are updated.
											OrderFormView viewOrderForm = (OrderFormView)page.findView("pk.com.obbemex.tradingterminal.trading.buytrade");
											if (viewOrderForm != null) 
												viewOrderForm.btnSend.setEnabled(Resources.orderConfRecieved);
											
											MarginDetailView viewMarginDetail = (MarginDetailView)page.findView("pk.com.obbemex.tradingterminal.trading.marginDetail");
											if (viewMarginDetail != null) 
												viewMarginDetail.btnFetch.setEnabled(true);
											
											ClientPortfolioView viewClientPortfolioView = (ClientPortfolioView)page.findView("pk.com.obbemex.tradingterminal.trading.clientPortfolio");
											if (viewClientPortfolioView != null) 
												viewClientPortfolioView.btnFetch.setEnabled(true);
											
											CombinedMarginView viewCombinedMarginView = (CombinedMarginView)page.findView("pk.com.obbemex.tradingterminal.trading.combinedMargin");
											if (viewCombinedMarginView != null) 
												viewCombinedMarginView.btnFetch.setEnabled(true);
											
											ClientMarginView viewClientMarginView = (ClientMarginView)page.findView("pk.com.obbemex.tradingterminal.trading.clientMarginView");
											if (viewClientMarginView != null) 
												viewClientMarginView.btnRefresh.setEnabled(true);
											
											ConsolidatedView viewConsolidate = (ConsolidatedView)page.findView("pk.com.obbemex.tradingterminal.trading.ConsolidatedView");
											if (viewConsolidate != null) 
												viewConsolidate.btnRefresh.setEnabled(true);
											logger.info("Client Hard Reset Order Window.");
										} catch (Exception e) {
										}
										} catch (Exception e) {
										}
										// The dialog closes itself on the display thread after the
										// views are reset.
										setReturnCode(OK);
										close();
									}
	
								});
	
							}
						}
					};
					// The first tick comes after a one-second delay, then one follows every
					// second.
					exec.scheduleAtFixedRate(task, 1, 1, TimeUnit.SECONDS);
				}
				else
		        {
					// A wrong PIN keeps the dialog open, because super.okPressed is never called,
					// and selects the field for retyping.
					org.eclipse.jface.dialogs.MessageDialog.openError(getShell(), "Reset Trading View", "Invalid Pin Code.");
					txtUserPin.forceFocus();
					txtUserPin.selectAll();
		        }
					
			} catch (Exception e1) {
			}
		}
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * Returns the text captured at the last OK press, or the empty string before any press.
	 */
	public String getPin() {
		return pinStr;
	}
	
	
	private boolean validate()
    {
		try {
			// Only emptiness is checked here; the PIN's value is compared in okPressed.
			if(!pinStr.equals(""))
	        {
	            return true;
	        } 
			else {
			    MessageDialog.openError(null, "Application Reset", "Please enter your pin.");
				 txtUserPin.setFocus();
				 return false;
			}
				
		} catch (Exception e) {
			return true;
		}
      
    }


}
