/*
 * Shows a filterable table of pending orders for this terminal and lets the user cancel or modify
 * them. A fetch builds a PendingOrderRequest from the exchange, client code, symbol, reference
 * number and sub code inputs and writes it to the server link. The reply arrives later through
 * itemAdded, which fills the table on the UI thread with order rows, blank separators, per-group
 * TOTAL rows and grand totals. Only rows for individual orders carry an order id, which the
 * selection helpers resolve through the repository to drive the Cancel, Cancel All and Modify
 * actions. Column widths are saved to the plugin preferences on every resize and restored when the
 * controls are built.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.OrderData;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.PendingOrderRequest;
import pk.com.obbemex.messages.PendingOrderResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

/**
 * Registered as a collection observer on the repository's misc messages list, which delivers
 * server replies and login confirmations to itemAdded, and as a java.util Observer, whose update
 * reacts only when the observable is a ClientCode.
 */
public class OrdersSummaryView extends ViewPart implements ICollectionObserver,Observer
{

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.ordersSummary";
	/**
	 * Preference key whose value lists the column widths in column order, each followed by a
	 * semicolon, for example "100;80;120;".
	 */
	public static final String PREFS_ORDERS_SUMMARY_VIEW_COLUMNS_SIZE = "ORDERS_SUMMARY_VIEW_COLUMNS_SIZE";
	
	private Combo cmbExchange;
	private Text txtClientCode;
	private Text txtSubCode;
	private Text txtSymbol;
	private Text txtReferenceNo;
	
	private Label lblExchange;
	private Label lblClientCode;
	private Label lblSubCode;
	private Label lblSymbol;
	private Label lblReferenceNo;
	
	private Button btnFetch;
	private Button btnCancelAll;
	
	/**
	 * Formatters used by createOrdersVector to render prices and volumes as display strings.
	 */
	private NumberFormat pf =  CorePlugin.getPriceFormatter();
	private NumberFormat nf =  CorePlugin.getNumberFormatter();
	Action refreshAction, cancelRequest, modifyRequest;

	Table table = null;
	protected Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Set only by createPartControl; until then it is null, and itemAdded, recieveReportResponse
	 * and update check it to drop notifications that arrive before the controls exist or after
	 * they are disposed.
	 */
	Composite parent;
	
	/**
	 * One TableColumn is created per header, so the table shows twelve columns; the row vectors
	 * built in createOrdersVector carry more entries, but only the first twelve are written into a
	 * TableItem.
	 */
	String[] columns = {"Exchange","Symbol","Side","Volume","Unit Price","Client","Ref Number","Sub Code","Order Id",
			"Order Type","User Id","Order Nature" };
	
	/**
	 * Column positions in the table; SIDE and ORDER_ID are also used as indexes into each row
	 * vector when the table is filled.
	 */
	static int EXCHANGE = 0;
	static int SYMBOL = 1;
	static int SIDE = 2;
	static int VOLUME = 3;
	static int UNIT_PRICE = 4;
	static int CLIENT = 5;
	static int REF_NO = 6;
	static int SUB_CODE = 7;
	static int ORDER_ID = 8;
	static int Order_Type = 9;
	static int User_Id = 10;
	static int Order_nature = 11;
	
	/**
	 * Registers both observers before any widget exists, so early notifications reach itemAdded
	 * and update and are ignored there until parent is set.
	 */
	public OrdersSummaryView()
	{
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
		Resources.supportServerMessage.addObserver(this);
		
		// Opens the order form view for the single selected order; with zero or several selected
		// orders it does nothing.
		modifyRequest = new Action()
		{
			public void run()
			{
				logger.info("Modify Request Recieved");
				Order[] selection = getSelectedOrders();
				
				logger.info("Selection Length : " + selection.length);
				
				if (selection.length == 1)
				{
					Order order = selection[0];
					try
					{
						// showView opens the view or brings it to the front; the result is cast to
						// OrderFormView, so the view registered under this id must be of that
						// type.
						IViewPart viewPart = (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.buytrade"));
						
						if (viewPart != null)
						{
							logger.info("Edit Order Form Request");
							OrderFormView view = (OrderFormView) viewPart;
							view.setFormTitle("Modify Order Form");
							view.setOrder(order);
						}
					}
					catch (PartInitException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		modifyRequest.setText("Modify");
		modifyRequest.setToolTipText("Modify");
		modifyRequest.setImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/elcl16/defaultview_misc.gif"));
		modifyRequest.setDisabledImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/dlcl16/defaultview_misc.gif"));
		modifyRequest.setEnabled(false);
		
		// Asks for confirmation through the PIN check and then sends a cancel request for every
		// selected order, in table selection order.
		cancelRequest = new Action()
		{
			public void run()
			{
				logger.info("Cancel Request Recieved");
				try
				{
					Order[] selection = getSelectedOrders();
					logger.info("Selection Length : " + selection.length);
					// When the server is not connected the table is emptied instead, so the user
					// cannot act on stale rows.
					if (Resources.isServerConnected("",false,true)) 
					{
						if (TradingPlugin.getDefault().pinCodeValidation("Are you sure you want to cancel selected " + selection.length + " order(s) ?", null))
						{
							try
							{
								// A RuntimeException from one cancel stops the loop; cancels
								// already sent for earlier orders stay sent, and only the error
								// message is shown.
								for(int i=0 ; i < selection.length; i++)
								{
									logger.info("Orders Cancel Confirmation Recieved");
									selection[i].cancelRequest();
								}
							}
							catch(RuntimeException e)
							{
								MessageDialog.openError(null, "Error in Order Cancellation", e.getMessage());
							}
						}
					}
					else
					{
						clearFields();
					}
					// Recomputes Cancel and Modify enablement after the attempt, whether or not
					// anything was cancelled.
					updateActionsEnablement();			
				} catch (NumberFormatException e) { }				
			}
		};
		cancelRequest.setText("Cancel");
		cancelRequest.setToolTipText("Cancel");
		cancelRequest.setImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/elcl16/delete_edit.gif"));
		cancelRequest.setDisabledImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/dlcl16/delete_edit.gif"));
		cancelRequest.setEnabled(false);
		
		refreshAction = new Action()
		{
			public void run()
			{
				sendReportRequest();
			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/dtool16/refresh.gif"));
		refreshAction.setEnabled(true);
		
	}
	
	/**
	 * Rebuilds the full width list from all columns whenever any single column is resized and
	 * overwrites the stored preference value.
	 */
	private ControlListener columnControlListener = new ControlAdapter()
	{
		public void controlResized(ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			for (int i = 0; i < table.getColumnCount(); i++) {
				sizes.append(table.getColumn(i).getWidth() + ";");
			}
			TradingPlugin
					.getDefault()
					.getPreferenceStore()
					.setValue(PREFS_ORDERS_SUMMARY_VIEW_COLUMNS_SIZE,
							sizes.toString());
		}
	};
	
	/**
	 * Builds an eight-column grid inside a scrolled composite: filter inputs and buttons first,
	 * then the results table spanning the full width. The context menu, saved column widths and
	 * view toolbar are wired last, once the table exists.
	 */
	public void createPartControl(Composite parent) 
	{
		logger.info("**************Client Orders Summary View*******************");
		this.parent = parent;
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		Composite content = new Composite(sc,SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(8).equalWidth(false).applyTo(content);
		
		GridData lblGridData = GridDataFactory.swtDefaults().hint(60, -1).grab(false, false).create();
		
		lblExchange = new Label(content,SWT.NONE);
		lblExchange.setText("Exchange");
		lblExchange.setLayoutData(GridDataFactory.copyData(lblGridData));
		
		cmbExchange = new Combo(content, SWT.BORDER | SWT.READ_ONLY);
		cmbExchange.setLayoutData(GridDataFactory.copyData(lblGridData));
		// The combo starts with "All" followed by the exchange names in the order of
		// Resources.exchangeNames; sendReportRequest depends on that order to map a name back to
		// its code.
		if (Resources.exchangeNames != null)
		{
			cmbExchange.removeAll();
			cmbExchange.add("All");
			for (int i = 0;i < (Resources.exchangeNames).size(); i++)
			{
				cmbExchange.add((String) (Resources.exchangeNames.get(i)));
			}
			cmbExchange.select(0);
		}
		
		lblClientCode = new Label(content,SWT.NONE);
		lblClientCode.setText("Client Code");
		lblClientCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		
		txtClientCode = new Text(content,SWT.BORDER);
		txtClientCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		txtClientCode.setText(Resources.clientId);
		// The client code is prefilled from the logged-in client and locked for client-type
		// logins, so those users can only query their own orders.
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.addVerifyListener(new CapitalTextListener());
		// Pressing Enter in this field sends the same request as the Fetch button.
		txtClientCode.addListener(SWT.KeyDown, new Listener() 
		{
			public void handleEvent(Event event) 
			{
				if (event.character == SWT.CR) 
				{
					sendReportRequest();		
				}
			}
	    });
		
		lblSymbol = new Label(content,SWT.NONE);
		lblSymbol.setText("Symbol");
		lblSymbol.setLayoutData(GridDataFactory.copyData(lblGridData));
		
		txtSymbol = new Text(content,SWT.BORDER);
		txtSymbol.setLayoutData(GridDataFactory.copyData(lblGridData));
		txtSymbol.addVerifyListener(new CapitalTextListener());
		txtSymbol.addListener(SWT.KeyDown, new Listener() 
		{
			public void handleEvent(Event event) 
			{
				if (event.character == SWT.CR) 
				{
					sendReportRequest();		
				}
			}
	    });
		
		btnFetch = new Button(content,SWT.PUSH);
		btnFetch.setLayoutData(GridDataFactory.copyData(lblGridData));
		btnFetch.setText("Fetch");
		btnFetch.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				sendReportRequest();
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		btnCancelAll = new Button(content,SWT.PUSH);
		btnCancelAll.setLayoutData(GridDataFactory.copyData(lblGridData));
		btnCancelAll.setText("Cancel All");
		// Cancel All is enabled only when the login allows cancellation; itemAdded reapplies this
		// flag after each login confirmation.
		btnCancelAll.setEnabled(Resources.cancelOrderOption);
		btnCancelAll.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				
				// getAllOrders already drops orders that cannot be cancelled, so the count shown
				// in the confirmation covers only cancellable ones, and no prompt appears when it
				// is zero.
				Order[] selection = getAllOrders();
				
				if(Resources.isServerConnected("",false,true)) {
				
					if (selection.length > 0 && TradingPlugin.getDefault().pinCodeValidation("Are you sure you want to cancel selected " + selection.length + " order(s) ?", null))
					{
						try
						{
							for(int i=0 ; i < selection.length; i++)
							{
								selection[i].cancelRequest();
							}
						}
						catch(Exception ee)
						{
							MessageDialog.openError(null, "Error in Order Cancellation", ee.getMessage());
						}
					}
				} else {
					clearFields();
				}
				
			}
			
			public void widgetDefaultSelected(SelectionEvent e) { }
		});
		
		lblReferenceNo = new Label(content,SWT.NONE);
		lblReferenceNo.setText("Reference No");
		lblReferenceNo.setLayoutData(GridDataFactory.copyData(lblGridData));
		
		txtReferenceNo = new Text(content,SWT.BORDER);
		txtReferenceNo.setLayoutData(GridDataFactory.copyData(lblGridData));
		
		lblSubCode = new Label(content,SWT.NONE);
		lblSubCode.setText("Sub Code");
		lblSubCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		// Sub code filtering is shown only on member terminals; itemAdded recomputes this
		// visibility on login.
		lblSubCode.setVisible(Resources.isMemberTerminal());
		
		txtSubCode = new Text(content,SWT.BORDER);
		txtSubCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		txtSubCode.setVisible(Resources.isMemberTerminal());
		txtSubCode.addVerifyListener(new CapitalTextListener());
		
		// fillers to complete the grid row
		new Label(content,SWT.NONE);
		new Label(content,SWT.NONE);
		new Label(content,SWT.NONE);
		
		
		table = new Table (content, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
	    table.setHeaderVisible (true);
	    table.setLinesVisible (true);
	    table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		
		// The layout data is replaced so the table spans all eight grid columns and takes the
		// remaining width and height.
		lblGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 8, 1);
		
		table.setLayoutData(lblGridData);
		
		table.addSelectionListener(new SelectionAdapter() 
	    {
	    	public void widgetSelected(SelectionEvent e) 
			{    
				logger.info("Table Selection Listener");
				updateActionsEnablement();
			}
		});
	    
		// A click on empty space below the rows selects no item, so the selection is cleared and
		// the actions are disabled to match.
		table.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				if (table.getItem(new Point(e.x, e.y)) == null) {
					logger.info("Mouse Down Listener");
					table.deselectAll();
					updateActionsEnablement();
				}
			}
		});
		
		// Fills each cell with its row's background color, which recieveReportResponse sets per
		// row type (green buy, red sell, yellow TOTAL).
		table.addListener(SWT.EraseItem, new Listener() {
			public void handleEvent(Event event) {
				event.gc.setBackground(((TableItem)event.item).getBackground());
				event.gc.fillRectangle(event.getBounds());
			}
		});
		
		// Each column shares the same resize listener, so resizing any column saves the widths of
		// all of them.
		for (int i = 0; i < columns.length; i++)
		{
	    	TableColumn column = new TableColumn(table, SWT.NONE);
	    	column.setText(columns[i]);
	    	column.addControlListener(columnControlListener);
		}
	    	
	    
	    MenuManager menuMgr = new MenuManager("#popupMenu", "popupMenu");
		// The menu is emptied and rebuilt every time it opens, so Cancel and Modify appear or
		// disappear according to the current Resources.cancelOrderOption and
		// Resources.modifyOrderOption flags.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager menuManager) 
			{
				menuManager.add(new Separator("top"));
				if (Resources.cancelOrderOption)
				{
					menuManager.add(cancelRequest);
				}
					
				menuManager.add(new Separator("additions"));
				
				if (Resources.modifyOrderOption)
				{
					menuManager.add(modifyRequest);
				}
				
				menuManager.add(new Separator("bottom"));
			}
		});
		table.setMenu(menuMgr.createContextMenu(table));
		// Registering with the site lets other contributions add entries to the "additions" group
		// of this context menu.
		getSite().registerContextMenu(menuMgr, getSite().getSelectionProvider());
		
		// An empty preference yields one empty string after split, so every column falls back to
		// 100 pixels; trailing empty parts are dropped by split, and a shorter saved list leaves
		// the remaining columns at 100.
		String[] sizes = TradingPlugin
		.getDefault()
		.getPreferenceStore()
		.getString(PREFS_ORDERS_SUMMARY_VIEW_COLUMNS_SIZE).split(";");
		
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			if (i < sizes.length && sizes[i].length() != 0)
			{
				table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			}
			else
			{
				table.getColumn(i).setWidth(100);
			}
		}
		
		// On GTK the last column is sized to its contents after the saved widths are applied.
		if("gtk".equals(SWT.getPlatform()))
		{
			table.getColumn(table.getColumnCount()-1).pack();
		}
		
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// The minimum size is the content's preferred size, so the scrolled composite shows
		// scrollbars once the view is smaller than the filter row plus the table.
		sc.setMinSize(content.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		
		contributeToActionBars();
	}
	/**
	 * Adds named separator groups to the view menu and toolbar so other contributions can insert
	 * items by group id; the column resize action goes in the menu and Refresh in the toolbar.
	 */
	private void contributeToActionBars()
	{
		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(new Separator("top"));
		manager.add(new ResizeColumnsAction(table));
		manager.add(new Separator("group0"));
		manager.add(new Separator("group1"));
		manager.add(new Separator("group2"));
		manager.add(new Separator("group3"));
		manager.add(new Separator("group4"));
		manager.add(new Separator("group5"));
		
		manager.add(new Separator("additions"));
		manager.add(new Separator("bottom"));
		
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(new Separator("top"));
		toolBarManager.add(refreshAction);
		toolBarManager.add(new Separator("group0"));
		toolBarManager.add(new Separator("group1"));
		toolBarManager.add(new Separator("group2"));
		toolBarManager.add(new Separator("group3"));
		toolBarManager.add(new Separator("group4"));
		toolBarManager.add(new Separator("group5"));
		toolBarManager.add(new Separator("additions"));
		toolBarManager.add(new Separator("bottom"));
	}
	/**
	 * Does nothing unless Resources reports a server connection for the typed client code. On a
	 * successful write, Fetch and Refresh stay disabled until a PendingOrderResponse reaches
	 * itemAdded, which blocks overlapping requests.
	 */
	public void sendReportRequest()
	{	
		if(Resources.isServerConnected(txtClientCode.getText().trim(),false,false)) 
		{
			try
			{
				String exCode;
				// "All" sends the combined code string for all of the client's exchanges;
				// otherwise the selected name's position in exchangeNames picks the code at the
				// same position in exchangeCodes, so the two lists must stay parallel.
				if(cmbExchange.getText().equals("All"))
				{
					exCode = Utility.getClientExchanges(Resources.exchangeCodes);
				}
				else
				{
					exCode = (Resources.exchangeCodes.get(
						Resources.exchangeNames.indexOf(
							cmbExchange.getText()))).toString();
				}
				String clientCode = txtClientCode.getText();
				String symbol = txtSymbol.getText();
				String  sub_code  =  txtSubCode.getText();
				String ref_number  =  txtReferenceNo.getText();
				// A null exchange code is reported to the user and no request is sent.
				if (exCode == null) 
				{
					MessageDialog.openError(null, "Invalid Parameters", "Invalid exchange code.");
				}
				else
				{
					PendingOrderRequest req = new PendingOrderRequest(clientCode, symbol, exCode,ref_number,1, false, false, sub_code);
					// The secondary exchange code is always the full client exchange list,
					// whichever exchange is selected in the combo.
					req.setStExCode(Utility.getClientExchanges(Resources.exchangeCodes));
					try 
					{
						// Errors while writing are only logged; the buttons stay enabled because
						// they are disabled only after writeData returns true.
						if(Resources.getServerLink(clientCode,false,false).writeData(req))
						{
							logger.info("sending OrderSummaryRequest.summary request");
							btnFetch.setEnabled(false);
							refreshAction.setEnabled(false);
						}
					}
					catch(Exception e)
					{
						CorePlugin.logException(e);
					}
				}
			}
			catch(Exception e)
			{
				MessageDialog.openError(null, "Invalid Parameters", "Error occurs while sending request : " + e.getMessage());
			}
		}
	}
	
	/**
	 * Called by the repository's misc messages list, and all work is posted to the UI thread with
	 * asyncExec. A PendingOrderResponse fills the table and re-enables Fetch and Refresh; a
	 * LoginConfirmation reapplies the login-dependent state of the filter controls.
	 */
	public void itemAdded(final Object o) 
	{
		if(parent != null && !parent.isDisposed())
		{
			parent.getDisplay().asyncExec(new Runnable()
			{
				public void run() 
				{
					if(o instanceof PendingOrderResponse)
					{
						PendingOrderResponse rsp = (PendingOrderResponse) o;
						recieveReportResponse(rsp);
						refreshAction.setEnabled(true);
						btnFetch.setEnabled(true);
						logger.info("OrderSummaryResponse.summary recieved");
					}
					
					// Mirrors the setup in createPartControl so a new login refreshes client code,
					// permissions, sub code visibility and the exchange list.
					if(o instanceof LoginConfirmation)
					{
						btnCancelAll.setEnabled(Resources.cancelOrderOption);
						txtClientCode.setText(Resources.clientId);
						txtClientCode.setEnabled(!Resources.isClientType());
						lblSubCode.setVisible(Resources.isMemberTerminal());
						txtSubCode.setVisible(Resources.isMemberTerminal());
						if (Resources.exchangeNames != null) {
							cmbExchange.removeAll();
							cmbExchange.add("All");
							for (int i = 0;i < (Resources.exchangeNames).size(); i++) {
								cmbExchange.add((String) (Resources.exchangeNames.get(i)));
							}
							cmbExchange.select(0);
						}
					}
				}
			});
		}
	}
	/**
	 * Clears the table and the action state, then adds one TableItem per vector from
	 * createOrdersVector; any exception while adding rows stops the fill with the rows added so
	 * far left in place.
	 */
	public void recieveReportResponse(final PendingOrderResponse resp)
	{
		if(parent != null && !parent.isDisposed())
		{
			parent.getDisplay().asyncExec(new Runnable()
			{
				public void run() 
				{
					// Clearing first drops the old selection, and updateActionsEnablement then
					// disables Cancel and Modify because no orders are selected.
					table.removeAll();
					updateActionsEnablement();
					if(resp.getrows()!= null)
					{
						try
						{
							logger.debug("Orders vector size in OrderSummary view = " + resp.getFilled());
							Vector<Vector<String>> v = createOrdersVector(resp);
							String vectorVal ;
							for (int i=0;i<v.size();i++)
							{
								Vector<String> tempVector = v.get(i);
								
								// change the background color of "Total" row
								vectorVal = tempVector.get(1);
								
								TableItem item = new TableItem (table, SWT.NONE);
								// The row color is set again for each column and the last
								// assignment wins: a BUY TOTAL row turns green at SIDE but yellow
								// again at later columns, so it ends yellow; GRAND TOTAL rows do
								// not match "TOTAL" and end green or red from their side.
								for (int j = 0; j < table.getColumnCount(); j++)
								{
									String temp = tempVector.get(j);
									if(temp == null)
										temp = "";
									if(j == SIDE && temp.equals("BUY"))
									{
										item.setBackground(WidgetFactory.color_registry.get("COLOR_GREEN_LIGHT"));
									}
									else if(vectorVal.equals("TOTAL"))
									{
										item.setBackground(WidgetFactory.color_registry.get("COLOR_YELLO"));
									}
									else if(j == SIDE && temp.equals("SELL"))
									{
										item.setBackground(WidgetFactory.color_registry.get("COLOR_RED_LIGHT"));
									} else{
										System.out.println(tempVector.get(15));
									}
									
									// Index 15 holds the row's number as text; only rows numbered
									// 1 store the order id as item data, which is what
									// getSelectedOrders and getAllOrders later resolve to orders.
									if(j == ORDER_ID && tempVector.get(15).equals("1"))
									{
										item.setData(temp);
									}
									item.setText(j, temp);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							logger.debug("Exception in adding rows in Account Summary");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Converts the server rows into display rows in their original order. Summary rows (number 2)
	 * add to buy or sell totals; a blank row is inserted whenever a non-summary row's symbol
	 * differs from the previous non-summary row. A blank row, a GRAND TOTAL BUY row and a SELL row
	 * are always appended, even for an empty response.
	 */
	private Vector<Vector<String>> createOrdersVector(PendingOrderResponse resp) 
	{
		OrderData[] data = resp.getrows();
		long totalBuyVolume = 0;
		long totalSellVolume = 0;
		double totalBuyPrice = 0.0;
		double totalSellPrice = 0.0;
		int i;
		Vector<Vector<String>> orderRows = new Vector<Vector<String>>();
		Vector<String> tempVector;
		String buySell;
		String prevSymbol = null;
		boolean secondSummaryRow = false;
		for( i=0 ;i < data.length; i++)
		{
			tempVector = new Vector<String>(16);
			int temp = data[i].getNumber();
			// Summary rows put "AMOUNT" in the unit price column and shift the price one place
			// right, so their layout differs from order rows; index 15 still holds the row number.
			if (temp == 2)	// a summary row
			{
				// only the first summary row of a group is labelled TOTAL
				if(secondSummaryRow)
					{tempVector.add(" ");tempVector.add(" ");}
				else
					{tempVector.add(" ");tempVector.add("TOTAL");}
				buySell = OrderMessage.sideNames[data[i].getSide()];
				tempVector.add(buySell); // side
				tempVector.add(nf.format(data[i].getVolume()));	// volume
				tempVector.add("AMOUNT");
				tempVector.add(pf.format(data[i].getPrice()));	// price
				tempVector.add(data[i].getRefNumber()); //refno
				tempVector.add("");
				tempVector.add("");
				tempVector.add(data[i].getOrderSource());
				tempVector.add(data[i].getUserId());
				tempVector.add(String.valueOf(OrderMessage.propertyNames[data[i].getOrderType()]));//orderType 
				tempVector.add(pf.format(data[i].getTriggerPrice()));    //triggerPrice
				tempVector.add(OrderMessage.propertyNames[data[i].getOrderType()]);//orderType
				tempVector.add(OrderMessage.propertyNames[data[i].getProperty()]);
				tempVector.add(Integer.toString(temp));
				tempVector.add(data[i].getclientUIN());
				tempVector.add(nf.format(data[i].getExecutedVolume()));//executedVolume
				tempVector.add(Integer.toString(data[i].getAfterHourOrder()));
				// Only summary rows feed the grand totals; for example BUY summaries of volume 100
				// at 1000.0 and 50 at 500.0 give a GRAND TOTAL BUY of 150 and 1500.0.
				if(buySell.equalsIgnoreCase("BUY"))
				{
					totalBuyVolume += data[i].getVolume();
					totalBuyPrice += data[i].getPrice();
				}
				else
				{
					totalSellVolume += data[i].getVolume();
					totalSellPrice += data[i].getPrice();
				}
				// Marks that the next row, if it is also a summary, belongs to the same group and
				// gets no TOTAL label.
				secondSummaryRow = true;
			}
			else	// a non-summary row
			{
				secondSummaryRow = false;
		        String newSymbol = data[i].getSymbol();	
							        
				// prevSymbol changes only on non-summary rows, so summary rows in between do not
				// trigger a separator.
				if(prevSymbol != null && !newSymbol.equals(prevSymbol)) 
				{	// blank separator row before a new symbol
					for (int j=0;j<16+1;j++)
						tempVector.add(" ");
					orderRows.add(tempVector);
					tempVector = new Vector<String>(16+1);
				}
				buySell = OrderMessage.sideNames[data[i].getSide()];
				tempVector.add(data[i].getExchange());
				prevSymbol = newSymbol ;    
				tempVector.add(newSymbol); 
				tempVector.add(buySell); // side
				tempVector.add(nf.format(data[i].getVolume()));	// volume
				tempVector.add(pf.format(data[i].getPrice()));	// price
				tempVector.add(data[i].getBuyClient());	// CLIENT;
				tempVector.add(data[i].getRefNumber()); //refno
				tempVector.add(data[i].getclientUIN());
				if(buySell.equalsIgnoreCase("BUY"))
					tempVector.add(String.valueOf(data[i].getBuyOrderNumber()));//orderNumber 
				else
					tempVector.add(String.valueOf(data[i].getSellOrderNumber()));//orderNumber 
				tempVector.add(data[i].getOrderSource());
				tempVector.add(data[i].getUserId());
				tempVector.add(String.valueOf(OrderMessage.propertyNames[data[i].getOrderType()]));//orderType 
				System.out.println("Trigger price **** : "+pf.format(data[i].getTriggerPrice()));
				tempVector.add(pf.format(data[i].getTriggerPrice()));    //triggerPrice
				tempVector.add(OrderMessage.propertyNames[data[i].getOrderType()]);//orderType
				tempVector.add(OrderMessage.propertyNames[data[i].getProperty()]);
				tempVector.add(Integer.toString(temp));
				tempVector.add(data[i].getclientUIN());
				tempVector.add(nf.format(data[i].getExecutedVolume()));//executedVolume
				tempVector.add(Integer.toString(data[i].getAfterHourOrder()));
			}
			orderRows.add(tempVector);
		}
		// Each grand total row has five values plus thirteen blanks, enough entries for the twelve
		// displayed columns and for the index 15 check.
		Vector<String> grandTotalBuy ;
		grandTotalBuy = new Vector<String>() ;
		grandTotalBuy.add(" ");
		grandTotalBuy.add("GRAND TOTAL");
		grandTotalBuy.add("BUY"); // side
		grandTotalBuy.add(nf.format(totalBuyVolume));	// volume
		grandTotalBuy.add(pf.format(totalBuyPrice));	// price
		for(int j=0 ; j < 13 ; j++)
			grandTotalBuy.add("");
		
		Vector<String> grandTotalSell ;
		grandTotalSell = new Vector<String>();
		grandTotalSell.add(" ");
		grandTotalSell.add(" ");
		grandTotalSell.add("SELL"); // side
		grandTotalSell.add(nf.format(totalSellVolume));	// volume
		grandTotalSell.add(pf.format(totalSellPrice));	// price
		for(int j=0;j< 13; j++)
			grandTotalSell.add("");
		
		// Separator rows hold a single space in every entry, so their index 15 is not "1" and they
		// never get an order id.
		tempVector = new Vector<String>(16+1);
		for (int j=0;j<16+1;j++)
			tempVector.add(" ");
			
		orderRows.add(tempVector);
		
		orderRows.add(grandTotalBuy);
		orderRows.add(grandTotalSell);
		return orderRows;
	}
	/**
	 * Cancel is enabled only when at least one order is selected and every selected order passes
	 * validCancelOrder; the loop stops at the first invalid one.
	 */
	void updateActionsEnablement() {
		logger.info("Update Action Enablement");
		boolean cancelEnable = false;
		
		Order[] selection = getSelectedOrders();
		logger.info("No of Selected Orders : " +selection.length);
		// An empty selection skips the loop and leaves cancelEnable false.
		for(int i=0; i<selection.length; i++) {
			if(validCancelOrder(selection[i])) {
				logger.info("Valid Cancel Order");
				cancelEnable = true;
			}else {
				logger.info("Invalid Cancel Order");
				cancelEnable = false;
				break;
			}
		}
		logger.info("Cancel Enable : " +cancelEnable);
		cancelRequest.setEnabled(cancelEnable);
		
		// Modify is reset first and enabled only for exactly one selected order that is PARTIAL,
		// QUEUED or AFTER_HOUR and whose source is not KATS, in any letter case.
		modifyRequest.setEnabled(false);
		
		//Select only one order to modify
		if (selection.length == 1
			&& (OrderStatus.PARTIAL.equals(selection[0].getStatus())
				|| OrderStatus.QUEUED.equals(selection[0].getStatus())
				|| OrderStatus.AFTER_HOUR.equals(selection[0].getStatus()))
			&& ! "KATS".equalsIgnoreCase(selection[0].getOrderSource()) )
		
		{
			logger.info("Modify Enable : true ");
			modifyRequest.setEnabled(true);
		}
	}

	/**
	 * An order can be cancelled unless it is CANCELED, FILLED or REJECTED, or its order source is
	 * KATS in any letter case.
	 */
	private boolean validCancelOrder(Order selection) {
		
		logger.info("Selection Status " +selection.getStatus());
		if (!OrderStatus.CANCELED.equals(selection.getStatus())
				&& !OrderStatus.FILLED.equals(selection.getStatus())
				&& !OrderStatus.REJECTED.equals(selection.getStatus())
				&& ! "KATS".equalsIgnoreCase(selection.getOrderSource())) {
			return true;
		}
			
		return false;
	}
	
	/**
	 * Resolves the selected rows to repository orders; rows without an order id (summaries,
	 * separators, totals) and ids the repository does not return are skipped, so the result can be
	 * shorter than the selection.
	 */
	private Order[] getSelectedOrders() {
		List orders = new ArrayList();
		
		if (table != null) {
			int[] selection = table.getSelectionIndices();
			for (int i = 0; i < selection.length; i++) {
				
				// The item data is the order id string stored by recieveReportResponse.
				String temp = (String) table.getItem(selection[i]).getData();
				if (temp != null) {
					Order ord = (Order) CorePlugin.getRepository().getOrderById((String)temp);
					if (ord != null) {
						orders.add(ord);
					}
				}			
			}
		}
		logger.info("Get Selected Orders : "  + orders.size());
		return (Order[]) orders.toArray(new Order[orders.size()]);
		
	}
	
	/**
	 * Collects every row's order that the repository returns and that validCancelOrder accepts;
	 * used by Cancel All, which ignores the current selection.
	 */
	private Order[] getAllOrders() {
		List orders = new ArrayList();
		
		if (table != null) {
			for (int i = 0; i < table.getItemCount(); i++) {
				
				String temp = (String) table.getItem(i).getData();			
								
				Order ord = (Order) CorePlugin.getRepository().getOrderById((String)temp);
				if(ord != null) {
					if(validCancelOrder(ord)) {
						orders.add(ord);
					}
				}
			}
		}
			
		return (Order[]) orders.toArray(new Order[orders.size()]);
	}
	
	
	/**
	 * Empties only the result table; the filter inputs keep their values.
	 */
	private void clearFields()
	{
		table.removeAll();
	}

	/**
	 * Uses forceFocus so the client code field takes focus when the view is activated.
	 */
	public void setFocus() 
	{
		txtClientCode.forceFocus();
	}
	
	/**
	 * Removes both observers before the widgets go away so later notifications no longer reach
	 * this view.
	 */
	public void dispose()
	{
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		Resources.supportServerMessage.deleteObserver(this);
		super.dispose();
	}

	/**
	 * Removals from the misc messages list need no handling here.
	 */
	public void itemRemoved(Object o) {}
	
	/**
	 * When the observable is a ClientCode, resets the client code field to Resources.clientId and
	 * fetches again for that client.
	 */
	public void update(Observable observable, Object arg) 
	{
		if(observable instanceof ClientCode)
		{
			if(parent != null && !parent.isDisposed())
			{
				// syncExec blocks the notifying thread until the field is updated and the request
				// has been sent on the UI thread.
				parent.getDisplay().syncExec(new Runnable()
				{
					public void run() 
					{
						txtClientCode.setText(Resources.clientId);
						sendReportRequest();
					}
				});
			}
		}
	}

}
