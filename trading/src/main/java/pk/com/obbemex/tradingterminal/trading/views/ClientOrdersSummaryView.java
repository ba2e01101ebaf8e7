/*
 * Shows a client's pending orders in a table, with filters for exchange, client code, symbol,
 * reference number and sub code, and lets the user cancel or modify orders from it. Fetch, Enter,
 * the toolbar refresh and client code changes all call sendReportRequest, which writes a
 * PendingOrderRequest to the server link and disables fetching until a reply arrives. Replies come
 * back through itemAdded as a collection observer; createOrdersVector turns them into rows, and
 * rows that carry an order id are mapped back to repository Orders. The cancel and modify actions
 * follow the statuses of the selected rows, and column widths are saved to the preference store.
 * The constructor registers both observers and dispose removes them.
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
 * View to display a summary of a client's pending orders.
 */

public class ClientOrdersSummaryView extends ViewPart implements
		ICollectionObserver, Observer {

	public final static String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.clientOrdersSummary";
	/**
	 * Preference key under which the column widths are stored as one semicolon-separated string;
	 * it is written by columnControlListener and read back in createPartControl.
	 */
	public final static String PREFS_ORDERS_SUMMARY_VIEW_COLUMNS_SIZE = "ORDERS_SUMMARY_VIEW_COLUMNS_SIZE";
	// Widgets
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

	// Formatters
	private NumberFormat pf = CorePlugin.getPriceFormatter();
	/**
	 * pf formats price and amount cells and nf formats volume cells when createOrdersVector builds
	 * rows.
	 */
	private NumberFormat nf = CorePlugin.getNumberFormatter();

	// Actions
	Action refreshAction;
	/**
	 * Both actions appear in the table's context menu, and updateActionsEnablement sets their
	 * enabled state from the current selection.
	 */
	Action cancelRequest;
	Action modifyRequest;
	/**
	 * Null until createPartControl runs, so getSelectedOrders and getAllOrders check it before
	 * use.
	 */
	Table table = null;

	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * Kept for its Display, which moves observer callbacks onto the UI thread; each callback first
	 * checks that it is set and not disposed.
	 */
	Composite parent;
	
	/**
	 * Header order must match the index constants below and the first nine cells of every row
	 * built by createOrdersVector.
	 */
	String[] columns = new String[] { "Exchange",
			                          "Symbol",
			                          "Side", 
			                          "Volume", 
			                          "Unit Price", 
			                          "Client",
			                          "Ref Number", 			                          
			                          "Sub Code",
			                          "Order Id"};
	/**
	 * Column indexes into a row; SIDE and ORDER_ID decide row colouring and which cell supplies
	 * the order id in recieveReportResponse.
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
	
	/**
	 * The observers are registered before any widget exists, which is why the callbacks check
	 * parent before touching widgets.
	 */
	public ClientOrdersSummaryView() {		
		CorePlugin.getRepository().miscMessagesList()
				.addCollectionObserver(this);
		Resources.supportServerMessage.addObserver(this);
		// Acts only when exactly one known order is selected: it opens the view with the given id
		// and passes the order to it, and the cast assumes that view is an OrderFormView.
		modifyRequest = new Action() {
			public void run() {
				logger.info("Modify Request Recieved");
				Order[] selection = getSelectedOrders();
				logger.info("Selection Length : " + selection.length);
				if (selection.length == 1) {
					Order order = selection[0];
					IViewPart viewPart = null;
					try {
						viewPart = PlatformUI
								.getWorkbench()
								.getActiveWorkbenchWindow()
								.getActivePage()
								.showView("pk.com.obbemex.tradingterminal.trading.buytrade");

						if (viewPart != null) {
							logger.info("Edit Order Form Request");
							OrderFormView view = (OrderFormView) viewPart;
							view.setFormTitle("Modify Order Form");
							view.setOrder(order);
						}
					} catch (PartInitException e) {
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
		// Starts disabled; updateActionsEnablement turns it on only for a single PARTIAL, QUEUED
		// or AFTER_HOUR order.
		modifyRequest.setEnabled(false);

		cancelRequest = new Action() {
			public void run() {
				logger.info("Cancel Request Recieved");
				// Send request to server for cancelling selected pending
				// orders.

				try {
					Order[] selection = getSelectedOrders();
					logger.info("Selection Length : " + selection.length);
					
					// When the connection check fails, the table is cleared so no stale orders
					// stay on screen, and no cancel request is sent.
					if (!Resources
							.isServerConnected(
									"",
									false,
									true))
					{
						clearFields();
					} else {
						// The PIN prompt shows the number of orders. After confirmation each
						// order's cancelRequest is called in selection order, and a
						// RuntimeException stops the loop, so orders before the failing one are
						// already sent.
						if (TradingPlugin
								.getDefault()
								.pinCodeValidation(
										"Are you sure you want to cancel selected "
												+ selection.length
												+ " order(s) ?", null)) {
							try {
								for (int i = 0; i < selection.length; i++) {
									logger.info("Orders Cancel Confirmation Recieved");
									selection[i].cancelRequest();
								}
							} catch (RuntimeException e) {
								MessageDialog.openError(null,
										"Error in Order Cancellation", e
												.getMessage());
							}
						}
					}
					// Enablement is recomputed after every attempt, whether it was confirmed,
					// refused or failed.
					updateActionsEnablement();
				} catch (java.lang.NumberFormatException nfe) {
				}
			}
		};
		cancelRequest.setText("Cancel");
		cancelRequest.setToolTipText("Cancel");
		cancelRequest.setImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/elcl16/delete_edit.gif"));
		cancelRequest.setDisabledImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/dlcl16/delete_edit.gif"));
		cancelRequest.setEnabled(false);

		// Runs the same request as the Fetch button; itemAdded re-enables it once a response
		// arrives.
		refreshAction = new Action() {
			public void run() {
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
	 * Any column resize saves every width, e.g. widths 120 and 90 give "120;90;" with a trailing
	 * separator, which split drops when the string is read back.
	 */
	private ControlListener columnControlListener = new ControlAdapter() {
		@Override
		public void controlResized(ControlEvent e) {			
				StringBuffer sizes = new StringBuffer();
				for (int i = 0; i < table.getColumnCount(); i++){
					sizes.append(table.getColumn(i).getWidth() + ";");
				}
				TradingPlugin.getDefault().getPreferenceStore().setValue(
						PREFS_ORDERS_SUMMARY_VIEW_COLUMNS_SIZE,sizes.toString());
        }
	};

	public void createPartControl(Composite parent) {

		logger.info("**************Client Orders Summary View*******************");
		this.parent = parent;

		ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		Composite content = new Composite(sc, SWT.NONE);
		// Eight columns hold the first row: three label and field pairs plus the Fetch and Cancel
		// All buttons.
		GridLayoutFactory.swtDefaults().numColumns(8).equalWidth(false)
				.applyTo(content);

		// A template only; every control gets its own copy because SWT layout data must not be
		// shared between controls.
		GridData lblGridData = GridDataFactory.swtDefaults().hint(60, -1).grab(
				false, false).create();

		lblExchange = new Label(content, SWT.NONE);
		lblExchange.setText("Exchange");
		lblExchange.setLayoutData(GridDataFactory.copyData(lblGridData));

		cmbExchange = new Combo(content, SWT.BORDER | SWT.READ_ONLY);
		cmbExchange.setLayoutData(GridDataFactory.copyData(lblGridData));
		// The combo lists "All" followed by the exchange names in Resources order, so combo entry
		// i+1 is exchangeNames entry i; sendReportRequest maps a chosen name back to its code by
		// that same index.
		if (Resources.exchangeNames != null) {
			cmbExchange.removeAll();
			cmbExchange.add("All");
			for (int i = 0; i < Resources.exchangeNames.size(); i++) {
				cmbExchange.add((String) Resources.exchangeNames.get(i));
			}
			cmbExchange.select(0);
		}
		// Client Code TextBox
		lblClientCode = new Label(content, SWT.NONE);
		lblClientCode.setText("Client Code");
		lblClientCode.setLayoutData(GridDataFactory.copyData(lblGridData));

		txtClientCode = new Text(content, SWT.BORDER);
		txtClientCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		// Filled with the logged-in client id and locked for client-type logins, so such users can
		// only query their own orders.
		txtClientCode.setText(Resources.clientId);
		txtClientCode.setEnabled(!Resources.isClientType());			
		txtClientCode.addVerifyListener(new CapitalTextListener());
		// Pressing Enter in the client code field, as in the symbol field, sends the same request
		// as Fetch.
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				if (event.character == SWT.CR) {
					sendReportRequest();
				}
			}
		});
				
		//Symbol
		lblSymbol = new Label(content, SWT.NONE);
		lblSymbol.setText("Symbol");
		lblSymbol.setLayoutData(GridDataFactory.copyData(lblGridData));

		txtSymbol = new Text(content, SWT.BORDER);
		txtSymbol.setLayoutData(GridDataFactory.copyData(lblGridData));
		txtSymbol
		.addVerifyListener(new CapitalTextListener());
		
		txtSymbol.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				if (event.character == SWT.CR) {
					sendReportRequest();
				}
			}
		});
		
		btnFetch = new Button(content, SWT.PUSH);
		btnFetch.setLayoutData(GridDataFactory.copyData(lblGridData));
		btnFetch.setText("Fetch");
		btnFetch.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				sendReportRequest();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Cancel All works on every row in the table rather than on the selection, and its
		// enablement comes from the login's cancel option.
		btnCancelAll = new Button(content, SWT.PUSH);
		btnCancelAll.setLayoutData(GridDataFactory.copyData(lblGridData));
		btnCancelAll.setText("Cancel All");
		btnCancelAll.setEnabled(Resources.cancelOrderOption);
		btnCancelAll.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// getAllOrders already drops rows without a known order and orders that can no
				// longer be cancelled.
				Order[] selection = getAllOrders();

				// If Connection doesn't exist with server, then clear the
				// record view
				if (!Resources
						.isServerConnected(
								"",
								 false,
								 true))
				{
					clearFields();
				} else {
					// The prompt appears only when at least one order qualifies. Requests then go
					// out one by one, and the first exception stops the rest and shows its
					// message.
					if (selection.length > 0 && TradingPlugin.getDefault()
							.pinCodeValidation(
									"Are you sure you want to cancel selected "
											+ selection.length
											+ " order(s) ?", null)) {
						try {
							for (int i = 0; i < selection.length; i++) {
								selection[i].cancelRequest();
							}
						} catch (Exception ee) {
							MessageDialog.openError(null,
									"Error in Order Cancellation", ee
											.getMessage());
						}
						return;
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Reference Number TextBox
		lblReferenceNo = new Label(content, SWT.NONE);
		lblReferenceNo.setText("Reference No");
		lblReferenceNo.setLayoutData(GridDataFactory.copyData(lblGridData));

		txtReferenceNo = new Text(content, SWT.BORDER);
		txtReferenceNo.setLayoutData(GridDataFactory.copyData(lblGridData));	

		lblSubCode = new Label(content, SWT.NONE);
		lblSubCode.setText("Sub Code");
		lblSubCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		// Shown only on member terminals, but its text is still read into every request.
		lblSubCode.setVisible(Resources.isMemberTerminal());

		txtSubCode = new Text(content, SWT.BORDER);
		txtSubCode.setLayoutData(GridDataFactory.copyData(lblGridData));
		txtSubCode.setVisible(Resources.isMemberTerminal());

		txtSubCode.addVerifyListener(new CapitalTextListener());
		
		// The second row has seven cells, so the table, which spans all eight columns, starts on a
		// row of its own below the filters.
		new Label(content, SWT.NONE);
		new Label(content, SWT.NONE);
		new Label(content, SWT.NONE);

		// Multi-selection with full-row highlighting; several orders can be cancelled together,
		// while modify needs exactly one.
		table = new Table(content, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		lblGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 8, 1);
		table.setLayoutData(lblGridData);

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.info("Table Selection Listener");
				updateActionsEnablement();
			}
		});
		
		// A click below the last row returns no item, so the selection is cleared and both actions
		// are disabled.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (table.getItem(new Point(e.x, e.y)) == null) {
					logger.info("Mouse Down Listener");
					table.deselectAll();
					updateActionsEnablement();
				}
			}
		});

		// Fills each cell's area with its item's background colour before drawing, so the BUY or
		// SELL tint set in recieveReportResponse covers the whole cell.
		table.addListener(SWT.EraseItem, new Listener() {
			public void handleEvent(Event event) {
				event.gc.setBackground(((TableItem) event.item).getBackground());
				event.gc.fillRectangle(event.getBounds());
			}
		});
		
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(columns[i]);
			column.addControlListener(columnControlListener);
		}
		
		// creating a context menu
		MenuManager menuMgr = new MenuManager("#popupMenu", "popupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(
					IMenuManager menuManager) {
				menuManager.add(new Separator("top"));
				if (Resources.cancelOrderOption)
					menuManager.add(cancelRequest);
				menuManager.add(new Separator("additions"));
				if (Resources.modifyOrderOption)
					menuManager.add(modifyRequest);
				menuManager.add(new Separator("bottom"));
			}
		});
		table.setMenu(menuMgr.createContextMenu(table));
		getSite().registerContextMenu(menuMgr,
				getSite().getSelectionProvider());
		
		// Restores saved widths, and missing or empty entries fall back to 100. A stored "120;90;"
		// gives 120 and 90 to the first two columns and 100 to the other seven, and an empty
		// preference splits to a single empty entry, so all columns get 100.
		String[] sizes = TradingPlugin.getDefault().getPreferenceStore().getString(PREFS_ORDERS_SUMMARY_VIEW_COLUMNS_SIZE).split(";");
		
		for (int i = 0; i < table.getColumnCount(); i++){
			if ( i < sizes.length && sizes[i].length() != 0)
				table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			else
				table.getColumn(i).setWidth(100);
		}
		// Only on GTK is the last column resized to fit its content.
		if (SWT.getPlatform().equals("gtk")) {
			table.getColumn(table.getColumnCount() - 1).pack();
		}
		

		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// The minimum size is the content's preferred size, so scrollbars appear once the view is
		// smaller than the filters and table need.
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		contributeToActionBars();
	}

	/**
	 * Adds named separator groups to the view menu and the toolbar, with column resizing in the
	 * menu and refresh in the toolbar.
	 */
	private void contributeToActionBars() {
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
		IToolBarManager toolBarManager = getViewSite().getActionBars()
				.getToolBarManager();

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
	 * Nothing is sent unless the connection check for the entered client code passes.
	 */
	public void sendReportRequest() {		
		// Send a request to server to get all the pending orders and display in
		// the summary view.
		if (Resources.isServerConnected(txtClientCode.getText().trim(), false,
				false))
		{
			try {
				String exCode;
				// "All" sends the combined code from getClientExchanges; otherwise the chosen
				// name's position in exchangeNames selects the code at the same position in
				// exchangeCodes.
				if (cmbExchange.getText().equals("All")) {
					exCode = Utility.getClientExchanges(Resources.exchangeCodes);
				} else {
					exCode = Resources.exchangeCodes.get(
							Resources.exchangeNames.indexOf(cmbExchange
									.getText())).toString();
				}
				String clientCode = txtClientCode.getText();
				String symbol = txtSymbol.getText();
				String sub_code = txtSubCode.getText();
				String ref_number = txtReferenceNo.getText();

				// A null exchange code is reported to the user and no request is sent.
				if (exCode == null) {
					MessageDialog.openError(null, "Invalid Parameters",
							"Invalid exchange code.");
				} else {

					PendingOrderRequest req = new PendingOrderRequest(
							clientCode, symbol, exCode, ref_number, 1, false,
							false, sub_code);
					// The combined exchange codes are always set here, whatever exchange is chosen
					// in the filter.
					req
							.setStExCode(Utility
									.getClientExchanges(Resources.exchangeCodes));
					// Fetch and refresh are disabled only when writeData reports success. They are
					// enabled again only when a PendingOrderResponse reaches itemAdded, so without
					// a reply they stay disabled.
					try {
						if (Resources.getServerLink(clientCode, false, false)
								.writeData(req)) {
							logger.info("sending OrderSummaryRequest.summary request");
							btnFetch.setEnabled(false);
							refreshAction.setEnabled(false);
						}
					} catch (Exception e) {
						CorePlugin.logException(e);
					}
				}
			} catch (Exception e) {
				MessageDialog.openError(null, "Invalid Parameters",
						"Error occurs while sending request : " + e.getMessage());
			}
		}
	}

	/**
	 * May be called off the UI thread, so all widget work is posted with asyncExec. Only
	 * PendingOrderResponse and LoginConfirmation objects are handled; anything else is ignored.
	 */
	public void itemAdded(final Object o) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {

				public void run() {
					if (o instanceof PendingOrderResponse) {
						PendingOrderResponse rsp = (PendingOrderResponse) o;
						recieveReportResponse(rsp);
						refreshAction.setEnabled(true);
						btnFetch.setEnabled(true);
						logger
								.info("OrderSummaryResponse.summary recieved");
					}

					// After a login, the state that depends on the login is applied again: Cancel
					// All enablement, client code and its lock, sub code visibility and the
					// exchange list, which goes back to "All".
					if (o instanceof LoginConfirmation) {
						btnCancelAll.setEnabled(Resources.cancelOrderOption);

						txtClientCode.setText(Resources.clientId);
						txtClientCode
								.setEnabled(!Resources.isClientType());
						lblSubCode
								.setVisible(Resources.isMemberTerminal());
						txtSubCode
								.setVisible(Resources.isMemberTerminal());

						if (Resources.exchangeNames != null) {
							cmbExchange.removeAll();
							cmbExchange.add("All");
							for (int i = 0; i < Resources.exchangeNames.size(); i++) {
								cmbExchange.add((String) Resources.exchangeNames.get(i));
							}
							cmbExchange.select(0);
						}
					}
				}
			});
		}
	}

	/**
	 * Posts the rebuild with asyncExec again, so even when called from itemAdded on the UI thread,
	 * the table is refilled in a later event-loop cycle.
	 */
	public void recieveReportResponse(final PendingOrderResponse resp) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					// Rows and action states are cleared first, so a response with null rows
					// leaves an empty table with both actions disabled.
					table.removeAll();
					updateActionsEnablement();
					if (resp.getrows() != null) {
						try {

							logger
									.debug("Orders vector size in OrderSummary view = "
											+ (resp.getFilled()));
							// Each built row holds 17 or 18 cells, but only the first
							// table-column-count of them are shown, one per column.
							Vector<Vector<String>> v = createOrdersVector(resp);
							for (int i = 0; i < v.size(); i++) {
								Vector<String> tempVector = (Vector<String>) v
										.get(i);
								TableItem item = new TableItem(table, SWT.NONE);
								for (int j = 0; j < table.getColumnCount(); j++) {
									String temp = tempVector.get(j);
									if (temp == null) {
										temp = "";
									}	
									// The Side cell tints the whole row, green for BUY and red for
									// SELL. Cell 14 holds the record number, and only rows where
									// it is "1" store their order id as item data; summary,
									// separator and total rows never do.
									if (j == SIDE && temp.equals("BUY")) {
										item
												.setBackground(WidgetFactory.color_registry
														.get("COLOR_GREEN_LIGHT"));
									} else if (j == SIDE
											&& temp.equals("SELL")) {
										item
												.setBackground(WidgetFactory.color_registry
														.get("COLOR_RED_LIGHT"));
									} else if (j == ORDER_ID && tempVector.get(14).equals("1")) {
										item.setData(temp);
									}
									item.setText(j, temp);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							logger
									.debug("Exception in adding rows in Account Summary");
						}
					}
				}
			});
		}
	}

	/**
	 * Record number 2 marks a summary record and any other value marks an order record. For
	 * example, records A order, A order, A buy summary, A sell summary, B order give rows A, A,
	 * TOTAL/BUY, blank/SELL, a blank separator, B, then a blank row, GRAND TOTAL BUY and a SELL
	 * total row.
	 */
	private Vector<Vector<String>> createOrdersVector(
			PendingOrderResponse resp) {
		OrderData[] data = resp.getrows();
		long totalBuyVolume = 0;
		long totalSellVolume = 0;
		double totalBuyPrice = 0;
		double totalSellPrice = 0;
		Vector<Vector<String>> orderRows = new Vector<Vector<String>>();
		String prevSymbol = null;
		// Set only by a summary record, so a run of summary records shows "TOTAL" just on its
		// first row, and any order record resets it.
		boolean secondSummaryRow = false;
		for (int i = 0; i < data.length; i++) {
			Vector<String> tempVector = new Vector<String>(16);
			int temp = data[i].getNumber();
			if (temp == 2) { // summary records of buy or sell trades for a
				// symbol
				if (secondSummaryRow) { // second summary row i.e. either for
					// total sell orders of selected symbol or for
					// buy and sell orders of different symbol
					tempVector.add(" "); // exchange code
					tempVector.add(" "); // symbol

				} else {
					tempVector.add(" "); // exchange code
					tempVector.add("TOTAL"); // symbol
				}
				String side = OrderMessage.sideNames[data[i].getSide()]; // description
				tempVector.add(side); // description
				tempVector.add(nf.format(data[i].getVolume())); // volume
				// In summary rows the Unit Price column shows the label "AMOUNT" and the amount
				// itself lands in the Client column.
				tempVector.add("AMOUNT"); // price
				tempVector.add(pf.format(data[i].getPrice())); // price
				tempVector.add(data[i].getRefNumber()); // reference number
				tempVector.add("");
				tempVector.add("");
				tempVector.add(data[i].getMarket());
				tempVector.add(nf.format(data[i].getDisclosedVolume())); // volume
				tempVector.add(pf.format(data[i].getTriggerPrice()));
				tempVector.add(OrderMessage.propertyNames[data[i]
						.getOrderType()]); // ordertype
				tempVector.add(OrderMessage.propertyNames[data[i]
						.getProperty()]); // orderproperty
				tempVector.add(Integer.toString(temp));
				tempVector.add(data[i].getclientUIN());
				tempVector.add(nf.format(data[i].getExecutedVolume())); // volume
				tempVector.add(Integer.toString(data[i].getAfterHourOrder()));

				// Grand totals add up only summary records, and any side other than BUY counts as
				// sell; buy summaries with prices 1500.0 and 2500.0 give a GRAND TOTAL BUY amount
				// of 4000.0.
				if (side.equalsIgnoreCase("BUY")) {
					totalBuyVolume += data[i].getVolume();
					totalBuyPrice += data[i].getPrice();
				} else {
					totalSellVolume += data[i].getVolume();
					totalSellPrice += data[i].getPrice();
				}
				secondSummaryRow = true;
			} else {
				secondSummaryRow = false;
				String newSymbol = data[i].getSymbol();
				// prevSymbol survives summary records, so a symbol change between two order
				// records inserts a 17-cell blank row even when summary rows lie between them.
				if (prevSymbol != null && !newSymbol.equals(prevSymbol)) {
					// blank separator row between symbols
					for (int j = 0; j < 17; j++) {
						tempVector.add(" ");
					}
					orderRows.add(tempVector);
					tempVector = new Vector<String>(17);
				}
				prevSymbol = newSymbol;
				String side = OrderMessage.sideNames[data[i].getSide()]; // description
				tempVector.add(data[i].getExchange()); // exchange code
				tempVector.add(newSymbol); // symbol
				tempVector.add(side); // description
				tempVector.add(nf.format(data[i].getVolume())); // volume
				tempVector.add(pf.format(data[i].getPrice())); // price
				tempVector.add(data[i].getBuyClient());
				tempVector.add(data[i].getRefNumber());

				tempVector.add(data[i].getclientUIN()); // clientuin
				// The Order Id cell takes the buy or sell order number according to the side.
				if (side.equalsIgnoreCase("BUY"))
					tempVector.add(String.valueOf(data[i].getBuyOrderNumber())); // order
				else
					tempVector
							.add(String.valueOf(data[i].getSellOrderNumber())); // order

				tempVector.add(data[i].getMarket());
				tempVector.add(nf.format(data[i].getDisclosedVolume())); // volume
				tempVector.add(pf.format(data[i].getTriggerPrice()));
				tempVector.add(OrderMessage.propertyNames[data[i]
						.getOrderType()]); // ordertype
				tempVector.add(OrderMessage.propertyNames[data[i]
						.getProperty()]); // orderproperty
				tempVector.add(Integer.toString(temp));
				tempVector.add(data[i].getclientUIN());
				tempVector.add(nf.format(data[i].getExecutedVolume())); // volume
				tempVector.add(Integer.toString(data[i].getAfterHourOrder()));
			}
			orderRows.add(tempVector);
		}

		// adding summary row for total buy and total sell.
		Vector<String> grandTotalBuy = new Vector<String>();
		grandTotalBuy.add(" ");
		grandTotalBuy.add("GRAND TOTAL");
		grandTotalBuy.add("BUY");
		grandTotalBuy.add(nf.format(totalBuyVolume));
		grandTotalBuy.add(pf.format(totalBuyPrice));
		for (int j = 0; j < 13; j++) {
			grandTotalBuy.add("");
		}
		Vector<String> grandTotalSell = new Vector<String>();
		grandTotalSell.add(" ");
		grandTotalSell.add(" ");
		grandTotalSell.add("SELL");
		grandTotalSell.add(nf.format(totalSellVolume));
		grandTotalSell.add(pf.format(totalSellPrice));
		for (int j = 0; j < 13; j++) {
			grandTotalSell.add("");
		}
		Vector<String> emptyVector = new Vector<String>(17);
		for (int j = 0; j < 17; j++) {
			emptyVector.add(" ");
		}
		// A blank row divides the last order or summary row from the grand totals, and the grand
		// totals are added even when the response has no records.
		orderRows.add(emptyVector);
		orderRows.add(grandTotalBuy);
		orderRows.add(grandTotalSell);
		return orderRows;
	}

	/**
	 * Cancel is enabled only when at least one known order is selected and every one of them
	 * passes validCancelOrder; the break means one invalid order disables it. Rows without an
	 * order id are left out, so a selection of only summary rows disables both actions.
	 */
	void updateActionsEnablement() {
		logger.info("Update Action Enablement");
		boolean cancelEnable = false;
		Order[] selection = getSelectedOrders();
		logger.info("No of Selected Orders : " + selection.length);
		for (int i = 0; i < selection.length; i++) {
			if (validCancelOrder(selection[i])) {
				logger.info("Valid Cancel Order");
				cancelEnable = true;
			} else {
				logger.info("Invalid Cancel Order");
				cancelEnable = false;
				break;
			}
		}
		logger.info("Cancel Enable : " + cancelEnable);
		cancelRequest.setEnabled(cancelEnable);
		modifyRequest.setEnabled(false);
		// Modify needs exactly one selected order whose status is PARTIAL, QUEUED or AFTER_HOUR.
		if ((selection.length == 1)
				&& (OrderStatus.PARTIAL.equals(selection[0].getStatus())
						|| OrderStatus.QUEUED.equals(selection[0].getStatus()) || OrderStatus.AFTER_HOUR
						.equals(selection[0].getStatus()))) {
			logger.info("Modify Enable : true ");
			modifyRequest.setEnabled(true);
		}
	}

	/**
	 * An order counts as cancellable unless it is CANCELED, FILLED or REJECTED.
	 */
	private boolean validCancelOrder(Order selection) {
		logger.info("Selection Status "+selection.getStatus());
		if (OrderStatus.CANCELED.equals(selection.getStatus())
				|| OrderStatus.FILLED.equals(selection.getStatus())
				|| OrderStatus.REJECTED.equals(selection.getStatus()))
			return false;
		else
			return true;
	}

	/**
	 * Each selected row's item data, the order id string, is looked up in the repository; rows
	 * without data and ids the repository does not return are skipped.
	 */
	private Order[] getSelectedOrders() {
		List orders = new ArrayList();
		if (table != null) {
			int[] selection = table.getSelectionIndices();
			for (int i = 0; i < selection.length; i++) {
				String temp = (String) table.getItem(selection[i]).getData();
				if (temp != null) {
					Order ord = CorePlugin.getRepository().getOrderById(temp);

					if (ord != null)
						orders.add(ord);
				}
			}
		}
		logger.info("Get Selected Orders : " + orders.size());
		return (Order[]) orders.toArray(new Order[orders.size()]);
	}
	
	//cancel all 
	private Order[] getAllOrders() {
		// Scans every row instead of the selection and keeps only orders that the repository
		// returns and validCancelOrder accepts.
		List orders = new ArrayList();
		if (table != null) {			
			for (int i = 0; i < table.getItemCount(); i++) {
				String temp = (String) table.getItem(i).getData();
				Order ord = CorePlugin.getRepository().getOrderById(temp);
				if (ord != null && validCancelOrder (ord))
					orders.add(ord);
			}
		}
		return (Order[]) orders.toArray(new Order[orders.size()]);
	}
	
	/**
	 * Removes only the table rows; the filter fields keep their values.
	 */
	private void clearFields() {
		table.removeAll();
	}

	public void setFocus() {
		txtClientCode.forceFocus();

	}

	/**
	 * Removes the two observers added in the constructor before the view itself is disposed.
	 */
	public void dispose() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(
				this);

		Resources.supportServerMessage.deleteObserver(this);
		super.dispose();
	}

	/**
	 * Removals from the message collection need no action in this view.
	 */
	public void itemRemoved(Object o) {
	}

	/*
	 * Gets called on Client Code Changes
	 */
	public void update(Observable observable, Object arg) {
		// Only ClientCode changes are handled. syncExec blocks the notifier until the field shows
		// the current Resources.clientId and a new request has been attempted.
		if (observable instanceof ClientCode) {
			if (parent != null && !parent.isDisposed()) {
				parent.getDisplay().syncExec(new Runnable() {
					public void run() {						
						txtClientCode.setText(Resources.clientId);
						sendReportRequest();
					}
				});
			}
		}
	}
}
