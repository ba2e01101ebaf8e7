/*
 * Shows parent BB orders in a JFace table inside an Eclipse view and sends accept, reject, cancel,
 * DFD and child-order actions for the selected rows over the server link from Resources. The
 * constructor builds the column listeners and the menu actions and subscribes to the repository's
 * BB order list. createPartControl then builds the filter and action groups, the table, sorting,
 * filtering, menus and toolbar, in an order where each step uses objects made by an earlier one.
 * Column widths and sort state persist in the core preference store, and static maps in Resources
 * carry volumes between row renderers, itemAdded, pendingOrderResponse and the child and manual
 * order actions.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.BBChildPendingOrderRequest;
import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.BBPendingOrderRequest;
import pk.com.obbemex.messages.OrderData;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.ObservableList;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.TradingProvider;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderRoute;
import pk.com.obbemex.tradingterminal.core.db.OrderSide;
import pk.com.obbemex.tradingterminal.core.db.OrderType;
import pk.com.obbemex.tradingterminal.core.db.OrderValidity;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.EditColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.bloomBerg.dialogs.BBOrderViewAcceptDialogue;
import pk.com.obbemex.util.TradingStregy;

public class BBParentOrderView extends ViewPart implements IPropertyChangeListener, ICollectionObserver,Observer{

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.bloomBerg.BloombergParentOrderView";

	/**
	 * Column indexes. Each value is the position of its header in COLUMN_NAMES, the case label in
	 * createColumns and createTableViewerColumn, and the TableItem column used by
	 * pendingOrderResponse, so adding or moving a column means changing all four places together.
	 */
	public static final int side = 0;
	public static final int symbolName = 1;
	public static final int qty = 2;
	public static final int symbolPrice = 3;
	public static final int orderStatus = 4;
	public static final int execQty = 5;
	public static final int openQty = 6;
	public static final int orderType = 7;
	public static final int exchSeq = 8;
	public static final int account = 9;
	public static final int orderMkt = 10;
	public static final int transactTime = 11;
	public static final int expiration = 12;
	public static final int orderId = 13;
	public static final int actionStatus = 14;
	public static final int text = 15;
	public static final int senderCompID = 16;
	public static final int senderSubId = 17;
	public static final int remQty = 18;
	public static final int AvgPrice = 19;

	/**
	 * Header texts in column order; createColumns makes one column per entry, twenty in all.
	 * Headers do not always name the value shown: the "DMA Type" column at index 4 displays the
	 * order's status string, and the "Status" column at index 14 displays the derived action
	 * status.
	 */
	private static final String [] COLUMN_NAMES = 
		{
		"Side"
		,
		" Symbol"
		,
		" Qty"
		, 
		"LmtPx"
		,
		"DMA Type"
		,
		"ExecQty"
		,
		"Open Qty"
		,
		"Order Type"
		,
		"Exchange Sequence"
		,
		"Account"
		,
		"Order Market"
		,
		"Transact Time"
		,
		"Expiration"
		,
		"Order No"
		,
		"Status"
		,
		"Text"
		,
		"Sender Com Id",
		"Sender Sub Id"
		,
		"remQty",
		"AvgPrice",

		};
	/**
	 * Preference keys in the CorePlugin store. The size key holds a semicolon-separated width list
	 * that is written on each column resize and read back in createColumns. The sort keys hold the
	 * column index and a direction of 0 (SWT.UP) or 1 (SWT.DOWN).
	 */
	public final static String PREFS_BBORDERS_COLUMNS = "BB_BBORDERS_COLUMNS";
	public final static String PREFS_BBORDERS_COLUMNS_SIZE = "BB_BBORDERS_COLUMNS_SIZE";
	public static final String PREFS_SORT_COLUMN = "BB_BBORDERS_SORT_COLUMN";
	public static final String PREFS_SORT_DIRECTION = "BB_BBORDERS_SORT_DIRECTION";
	public static final String PREFS_BloomBerg_Parent_Orders_COLUMNS_SIZE_SYM = "PREFS_BloomBerg_Parent_Orders_COLUMNS_SIZE_SYM";
	static final int VIEW_WIDTH = 995;
	static final int VIEW_HIEGHT = 100;


	/**
	 * Start-up sort state. createPartControl registers these values as preference defaults, so a
	 * first run sorts by column 0 with direction 1, shown as SWT.DOWN.
	 */
	int sortColumn = BBParentOrderView.side;
	int sortDirection = 1;

	private Text txtOrderNo; 
	private Text txtSymbol;
	private Text txtClient;

	private Button btnFilter;
	private Button btnReset;
	private Button btnAccept;
	private Button btnReject;
	private Combo statusCombo;

	IPreferenceStore prefs;

	/**
	 * Combo labels. The label at index i pairs with the key that fetchOrderStatus(i) returns; for
	 * example, index 2 "Auto_Route" gives "AUTO_ROUTE". This array and that method must keep the
	 * same order.
	 */
	private String[] statusNames = new String []{"All",
			"Accept",
			"Auto_Route",
			"Reject",
			"Activate",
			"Received",
			"Saved",
			"New"
					};


	protected int orderSide = -1;
	protected int orderAction = -1;
	protected int orderTypeCode = -1;

	private TableViewer tableViewer;
	private Table table;
	BBOrderMessage[] selection;
	String forstatus;
	String orderSelectedStatus = "";
	TableItem item_symbol;

	BBPendingOrderRequest por = null;
	Composite parent;

	Composite cmpositeUpper;

	Text txtClientName;
	Text txtTraderName;
	Text txtTraderCode;

	String[] cashListData;

	Label dateLabel = null;
	/**
	 * Row background colours, chosen from the order's own and parent action codes in the label
	 * providers. They are created in createPartControl and released in dispose.
	 */
	Color clr_table, clr_table_Accept,clr_table_Reject,clr_table_Cancel,clr_table_AutoRoute,clr_table_Modify ;
	Composite composite;
	BBOrderMessage[] bbParentPendingOrderData ;
	long sumOfValue;

	private Log logger = LogFactory.getLog(this.getClass());
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf = CorePlugin.getNumberFormatter();
	DateFormat df = CorePlugin.getDateFormat();
	DateFormat dfT = CorePlugin.getTimeFormat();

	Action refreshAction;
	Action ChildOrderRequest;
	Action ManualOrderRequest;
	Action CancelOrderRequest;
	Action DFDRequest;
	Action ChildOrders;

	Action editColumnsAction;

	CTabFolder tabFolder;

	Action viewChildOrderRequest;
	private Font font_bold;
	private BBOrdersComparator comparator;
	private BBOrderFilter filter;

	ControlListener columnControlListener;
	SelectionListener columnSelectionListener;
	FontMetrics fontMetrics;

	/**
	 * A single Order reused by every cancelOrderObject call. Each call overwrites its fields and
	 * returns the same object, so a caller holding an earlier result sees it change.
	 */
	Order cancel_order=new Order();



	/**
	 * Fills cancel_order from an OrderMessage. The exchange is a fixed string, the route is built
	 * from the original order number, and the order id is the parent sequence id. The quantity is
	 * read from Resources.volumeMap under orderNumber, which itemAdded and pendingOrderResponse
	 * fill with each parent's volume. Validity is always DAY, and a new TradingProvider is
	 * attached on every call.
	 */
	public Order cancelOrderObject(OrderMessage orderMessage, int orderNumber)
			throws Exception {

		Integer existingValue = 0;


		cancel_order.setSide(new OrderSide(orderMessage.getSide()));
		cancel_order.setType(new OrderType(orderMessage.getOrderType()));
		cancel_order.setOrderClient(orderMessage.getOrderClient());

		cancel_order.setMarket(orderMessage.getMarket());
		cancel_order.setTradeNumber(orderMessage.getTrader());


		cancel_order.setExpire(orderMessage.getExpiryDate());



		String exchange= "KSE 100 INDEX";

		// The route pairs the original order number, turned into text, with the fixed exchange
		// name.
		cancel_order.setExchange(new OrderRoute(orderMessage.getOrignalOrderNumber()+"", exchange));

		// Looks up the security by the fixed exchange plus the message's market and symbol; the
		// result is stored without a check.
		Security security=CorePlugin.getRepository().getSecurity(exchange, orderMessage.getMarket(), orderMessage.getSymbol());
		cancel_order.setSecurity(security);

		cancel_order.setOrderId(orderMessage.getParentSeqId()+"");
		cancel_order.setSymbol(orderMessage.getSymbol());

		// Quantity comes from the volume recorded for this order number
		Set<Map.Entry<Integer, Integer>> set =Resources.volumeMap.entrySet();
		Iterator<Map.Entry<Integer, Integer>> i = set.iterator();

		while(i.hasNext()) {
			Map.Entry<Integer,Integer> me =i.next();
			// getKey() is unboxed because orderNumber is an int, so this compares values rather
			// than Integer references. The scan stops at the first match; with no match,
			// existingValue stays 0.
			if(me.getKey()==orderNumber){
				existingValue =me.getValue();


				break;
			}
		}
		// Example: a volumeMap holding 42 -> 1000 with orderNumber 42 gives quantity 1000, while
		// an order number missing from the map gives quantity 0.
		cancel_order.setQuantity(existingValue);

		cancel_order.setPrice(orderMessage.getPrice());
		cancel_order.setOrderProperty(orderMessage.getProperty());
		cancel_order.setRefNumber(orderMessage.getReferenceNumber());
		cancel_order.setDiscVol(orderMessage.getDisclosedVolume());
		cancel_order.setStopPrice(orderMessage.getTriggerPrice());
		cancel_order.setExcSequence(orderMessage.getExtExchSeq());
		cancel_order.setParentOrderNumber(orderMessage.getParentSeqId());
		cancel_order.setExcSequenceId(orderMessage.getExchSeqId());

		cancel_order.setValidity(OrderValidity.DAY);

		TradingProvider tprovidr = new TradingProvider();
		cancel_order.setTProvider(tprovidr);		

		return cancel_order;
	}

	/**
	 * Builds an Order for a child or manual order form from the parent message. Unlike
	 * cancelOrderObject, it returns a new object on each call and uses the original order number
	 * as the order id. It sets no market, trader, expiry, route, validity or provider. The
	 * quantity comes from Resources.volumeMap under orderNumber, and is 0 when the entry is
	 * absent.
	 */
	public Order childObjetChange(OrderMessage orderMessage, int orderNumber) {
		Integer existingValue = 0;

		Order order=new Order();
		order.setSide(new OrderSide(orderMessage.getSide()));
		order.setType(new OrderType(orderMessage.getOrderType()));
		order.setOrderClient(orderMessage.getOrderClient());

		String exchange= "KSE 100 INDEX";

		Security security=CorePlugin.getRepository().getSecurity(exchange, orderMessage.getMarket(), orderMessage.getSymbol());
		order.setSecurity(security);

		order.setOrderId(orderMessage.getOrignalOrderNumber()+"");
		order.setSymbol(orderMessage.getSymbol());

		// Quantity comes from the volume recorded for this order number
		Set<Map.Entry<Integer, Integer>> set =Resources.volumeMap.entrySet();
		Iterator<Map.Entry<Integer, Integer>> i = set.iterator();

		while(i.hasNext()) {
			Map.Entry<Integer,Integer> me =i.next();
			if(me.getKey()==orderNumber){
				existingValue =me.getValue();


				break;
			}
		}
		order.setQuantity(existingValue);
		order.setPrice(orderMessage.getPrice());
		order.setOrderProperty(orderMessage.getProperty());
		order.setRefNumber(orderMessage.getReferenceNumber());
		order.setDiscVol(orderMessage.getDisclosedVolume());
		order.setStopPrice(orderMessage.getTriggerPrice());
		order.setExcSequence(orderMessage.getExtExchSeq());
		order.setParentOrderNumber(orderMessage.getParentSeqId());
		order.setExcSequenceId(orderMessage.getExchSeqId());

		return order;


	}
	/**
	 * Builds the view's widgets. A temporary GC on the active workbench shell reads the
	 * dialog-font metrics so that text fields can be sized in characters; the GC is disposed at
	 * once because only the metrics are kept. The steps run in a fixed order: the table must exist
	 * before the comparator, filter and input are set, and makeViewActions must run before
	 * contributeToActionBars adds its actions.
	 */
	public void createPartControl(Composite parent) {
		GC gc = new GC(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		gc.setFont(JFaceResources.getDialogFont());
		fontMetrics = gc.getFontMetrics();
		gc.dispose();

		// Kept so that pendingOrderResponse and update can reach the Display through it.
		this.parent = parent;

		//  Initialize fonts
		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");

		//  Initialize the render grid
		GridData txtGridData;
		// Ten average characters wide and one line high, computed from fontMetrics. The same
		// GridData object is passed to all three filter text fields.
		txtGridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		txtGridData.widthHint = Dialog.convertWidthInCharsToPixels(fontMetrics, 10); 
		txtGridData.heightHint = Dialog.convertHeightInCharsToPixels(fontMetrics, 1);
		
		composite = new Composite(parent, SWT.NULL);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		composite.setLayout(new GridLayout(1, false));

		// Six colours owned by this view and freed in dispose. The black colour below is a system
		// colour and is not disposed.
		clr_table = new Color(parent.getDisplay(), 223, 192, 223);
		clr_table_Accept= new Color(parent.getDisplay(),50, 205, 50);
		clr_table_Reject= new Color(parent.getDisplay(),255,115,115);
		clr_table_Cancel= new Color(parent.getDisplay(),159, 165, 171);
		clr_table_AutoRoute = new Color(parent.getDisplay(),240,219,79);
		clr_table_Modify =new Color(parent.getDisplay(),254,237,186);
		Color clr=parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);

		Composite compositeHead = new Composite(composite, SWT.NULL);
		compositeHead.setLayoutData(new GridData(SWT.LEFT,SWT.FILL,false,false));
		compositeHead.setLayout(new GridLayout(2, false));

		// The filter group uses a ten-column grid. Its three label-and-text pairs, the status
		// label and combo, and the button composite fill nine cells, so they all sit on one row.
		Group gpSummary = new org.eclipse.swt.widgets.Group(compositeHead, 1);
		gpSummary.setLayoutData(new GridData(SWT.LEFT,SWT.FILL,false,false));
		gpSummary.setLayout(new GridLayout(10, false));


		gpSummary.setText("Filter");
		gpSummary.setFont(font_bold);



		createLabel(gpSummary, "Order No.");
		// createText returns a disabled field, so each filter field is enabled here so that it can
		// take input.
		txtOrderNo = createText(gpSummary, txtGridData);
		txtOrderNo.setForeground(clr);
		txtOrderNo.setEnabled(true);
		txtOrderNo.setEditable(true);


		createLabel(gpSummary, "Symbol");
		txtSymbol = createText(gpSummary, txtGridData);
		// A CapitalTextListener is attached as a verify listener on the symbol and client fields,
		// so it sees each edit before the text changes.
		txtSymbol.addVerifyListener(new CapitalTextListener());
		txtSymbol.setForeground(clr);
		txtSymbol.setEnabled(true);
		txtSymbol.setEditable(true);


		createLabel(gpSummary, "Client");
		txtClient = createText(gpSummary, txtGridData);
		txtClient.setForeground(clr);
		txtClient.addVerifyListener(new CapitalTextListener());
		txtClient.setEnabled(true);
		txtClient.setEditable(true);		

		createLabel(gpSummary, "Status");
		statusCombo = new Combo(gpSummary,SWT.READ_ONLY);

		// Items are added in statusNames order, so the combo selection index matches the keys from
		// fetchOrderStatus.
		for (int i = 0; i < statusNames.length; i++) {
			statusCombo.add(statusNames[i]);
		}




		// Starts on "All", so orderSelectedStatus begins as "ALL" before any filtering.
		statusCombo.select(0);
		orderSelectedStatus = fetchOrderStatus(0);
		// 75 pixels wide; the -1 height hint is SWT.DEFAULT.
		statusCombo.setLayoutData(new GridData(75,-1));
		statusCombo.setVisible(true);

		// Choosing "All" clears every filter criterion and ignores the text fields; any other
		// status is combined with the three field texts. The filter field is assigned later in
		// createPartControl, which has finished before the user can pick a status.
		statusCombo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				orderSelectedStatus = fetchOrderStatus(statusCombo.getSelectionIndex());

				if("ALL".equalsIgnoreCase(orderSelectedStatus)){
					filter.setSearchText("","","","");
				}
				else
					filter.setSearchText(txtOrderNo.getText(),txtSymbol.getText(),txtClient.getText(),orderSelectedStatus);
				tableViewer.refresh();
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// A one-cell span, vertically centred and left-aligned. It holds the Filter and Reset
		// buttons as the last cell of the filter row.
		GridData elemGridDataTwoSpan = new GridData();
		elemGridDataTwoSpan.verticalAlignment = GridData.CENTER;
		elemGridDataTwoSpan.horizontalAlignment = SWT.BEGINNING;
		elemGridDataTwoSpan.horizontalSpan = 1;

		Composite actionComposite = new Composite(gpSummary, SWT.NULL);
		actionComposite.setLayoutData(elemGridDataTwoSpan);
		actionComposite.setLayout(new GridLayout(2, false));


		// action
		btnFilter = new Button(actionComposite,SWT.PUSH);
		btnFilter.setText("Filter");
		btnFilter.setBackground(clr);
		btnReset = new Button(actionComposite,SWT.PUSH);
		btnReset.setText("Reset");
		btnReset.setBackground(clr);


		// Second cell of compositeHead's two-column grid, beside the filter group.
		Group grpAction = new Group(compositeHead,1);
		grpAction.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,false,false));
		grpAction.setLayout(new GridLayout(2,false));
		grpAction.setText("Action");
		grpAction.setFont(font_bold);

		btnAccept = new Button(grpAction,SWT.PUSH);
		btnAccept.setText("Accept");
		btnAccept.setBackground(clr);
		btnAccept.setEnabled(true);

		btnReject = new Button(grpAction,SWT.PUSH);
		btnReject.setText("Reject");                             


		btnReject.setBackground(clr);
		btnReject.setEnabled(true);

		// table

		createViewer(composite);

		// Set the sorter for the table
		tableViewer.setComparator(comparator = new BBOrdersComparator());
		// prefs is assigned here, before makeViewActions passes it to ColumnsOptionDialog.
		prefs = CorePlugin.getDefault().getPreferenceStore();

		// Defaults are registered before reading, so getInt falls back to the field values when
		// nothing was stored.
		prefs.setDefault(PREFS_SORT_COLUMN, sortColumn);
		prefs.setDefault(PREFS_SORT_DIRECTION, sortDirection);
		sortColumn = prefs.getInt(PREFS_SORT_COLUMN);
		sortDirection = prefs.getInt(PREFS_SORT_DIRECTION);

		// createColumns already set the sort indicator from the field values; these lines replace
		// it with the stored values. The stored index comes from the column selection listener,
		// which saves only indexes of existing columns.
		tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(sortColumn));
		tableViewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);

		// Sort the data
		comparator.setColumn(sortColumn);

		// The filter is added after the comparator, so rows are both filtered and sorted on every
		// refresh.
		tableViewer.addFilter(filter = new BBOrderFilter());
		
		// The repository list becomes the input only when both the repository and the list exist.
		// Otherwise the table stays empty until itemAdded adds rows.
		if(tableViewer!=null){
			if(CorePlugin.getRepository()!=  null){
				if(CorePlugin.getRepository().allBBOrders()!= null){
					tableViewer.setInput(CorePlugin.getRepository().allBBOrders());
					tableViewer.refresh();		
				}
			}
		}

		// Each key release rebuilds the filter from all three text fields and the current status
		// key, then refreshes, so filtering follows typing without pressing Filter. The client and
		// symbol fields below do the same.
		txtOrderNo.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText(txtOrderNo.getText(), txtSymbol.getText(),txtClient.getText(),orderSelectedStatus);
				tableViewer.refresh(); 
			}
		});	


		txtClient.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText(txtOrderNo.getText(), txtSymbol.getText(),txtClient.getText(),orderSelectedStatus);
				tableViewer.refresh(); 
			}
		});	


		txtSymbol.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText(txtOrderNo.getText(), txtSymbol.getText(),txtClient.getText(),orderSelectedStatus);
				tableViewer.refresh(); 
			}
		});		

		// Applies the same criteria as typing. sendBBPendingOrderRequest disables this button
		// after a successful send, and clearFilterFields enables it again.
		btnFilter.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				filter.setSearchText(txtOrderNo.getText(),txtSymbol.getText(),txtClient.getText(),orderSelectedStatus);
				tableViewer.refresh();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});	


		btnReset.addSelectionListener(new SelectionListener() {


			@Override
			public void widgetSelected(SelectionEvent e) {
				// The fields are cleared only when isServerConnected reports a connection for the
				// current trader id.
				String tradercode = Resources.traderId;
				if (Resources.isServerConnected(tradercode, true, false)) {
					clearFilterFields();
				}					
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});	

		btnReject.addSelectionListener(new SelectionListener() {


			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reject uses the same connection check before sendBBRejectRequest runs.
				if(Resources.isServerConnected(Resources.traderId, true, false))	{
					sendBBRejectRequest();
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnAccept.addSelectionListener(new SelectionListener() {


			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sets the shared strategy to MANUAL before sending. sendBBAcceptRequest copies it
				// into each accepted order, and the DFD and cancel actions read the same shared
				// value later.
				Resources.comboBBAlgoAction = TradingStregy.MANUAL;
				sendBBAcceptRequest();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});	
		// makeChildMenu needs the table made by createViewer. contributeToActionBars adds
		// refreshAction and editColumnsAction, which makeViewActions creates, so these three calls
		// keep this order.
		makeChildMenu();
		makeViewActions();
		contributeToActionBars();



	}


	/**
	 * Creates a multi-select, full-row viewer. Columns are created before the content provider is
	 * set, and tooltips are enabled for the column label providers with NO_RECREATE.
	 */
	private void createViewer(Composite content2) {
		tableViewer = new TableViewer(content2, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL|SWT.FULL_SELECTION);
		
		createColumns(content2, tableViewer);
		table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData (GridData.FILL_BOTH));

		// Enable tooltips
		ColumnViewerToolTipSupport.enableFor(tableViewer, ToolTip.NO_RECREATE);

		// Set the content provider for the table
		tableViewer.setContentProvider(new ArrayContentProvider());
		
	}

	/**
	 * Creates one column per header, then gives each index a StyledCellLabelProvider that takes
	 * the place of the provider createTableViewerColumn installed; every index from 0 to 19 has a
	 * case. Each styled provider sets the cell text and picks a background from the order's own
	 * and parent action codes. Afterwards, stored widths are applied and the sort indicator is set
	 * from the current field values.
	 */
	private void createColumns(Composite parent, TableViewer viewer) {
		String order = CorePlugin.getDefault().getPreferenceStore().getString(PREFS_BBORDERS_COLUMNS);
		String[] values = order.split(";");

		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			TableViewerColumn column = createTableViewerColumn(COLUMN_NAMES[i],i);
			switch (i) {
			case side:
				column.setLabelProvider(new StyledCellLabelProvider() {



					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						// sideNames is indexed by the parent's side code, so a code outside the
						// array throws ArrayIndexOutOfBoundsException during rendering.
						return OrderMessage.sideNames[bbOrder.getParentOrder().getSide()];
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = OrderMessage.sideNames[((BBOrderMessage) bbOrder).getParentOrder().getSide()];

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						// Row colour depends on the order action and the parent order action
						if(action!=-1)
						{
							// Runs only when the parent action is not -1. For own action 0 or 1,
							// the parent action is checked first: parent 2 gives the Cancel colour
							// and parent 1 gives Modify; otherwise own 0 gives Accept and own 1
							// gives AutoRoute. Own action 2 or 6 gives Reject, and any other code
							// sets no background. Example: own 1 with parent 0 gives AutoRoute,
							// own 0 with parent 2 gives Cancel. Every styled column below repeats
							// this rule.
							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);

							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}


						cell.setText(cellText);
						// Calling super after setting the text and background lets
						// StyledCellLabelProvider repaint the owner-drawn cell. Each provider in
						// this method ends this way.
						super.update(cell);
					}

				});

				break;

			case symbolName:
				column.setLabelProvider(new StyledCellLabelProvider() {



					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return String.valueOf(bbOrder.getParentOrder().getSymbol());
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = String.valueOf(bbOrder.getParentOrder().getSymbol());


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;
			case qty:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return nf.format(bbOrder.getParentOrder().getVolume());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();

						String cellText;
						// Both branches format the parent volume, so child orders do not change
						// this column. The value uses CorePlugin's number formatter.
						OrderData[] childOrders = bbOrder.getChildOrders();
						if(childOrders==null)
						{


							cellText = nf.format(bbOrder.getParentOrder().getVolume());


						}
						else
						{
							cellText = nf.format(bbOrder.getParentOrder().getVolume());	


						}


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case symbolPrice:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						// Price uses CorePlugin's price formatter, unlike the AvgPrice column,
						// which prints a raw float.
						return pf.format(bbOrder.getParentOrder().getPrice());
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = pf.format(bbOrder.getParentOrder().getPrice());


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}


						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;


			case orderStatus:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						String tempStr="";
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						// A null status shows as an empty cell and tooltip.
						if(bbOrder.getStatusString()!= null)
							tempStr = String.valueOf(bbOrder.getStatusString());

						return tempStr;
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String textStr="";
						if(bbOrder.getStatusString()!= null)
							textStr = String.valueOf(bbOrder.getStatusString());



						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{


							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(textStr);
						super.update(cell);
					}

				});
				break;

			// Tooltip: with a child array, the sum of the children's executed volumes, where an
			// empty array gives 0. Without one, it is the parent's executed volume only when own
			// action is 1, and 0 otherwise. Example: children that executed 300 and 200 give
			// "500".
			case execQty:
				column.setLabelProvider(new StyledCellLabelProvider() {



					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						int executedVol=0;
						OrderData[] childOrders = bbOrder.getChildOrders();

						if(childOrders!=null)
						{

							executedVol = getExecutedVolumeFromChild(childOrders);
						}
						else
						{
							if(bbOrder.getAction()==1)
								executedVol= ((BBOrderMessage) bbOrder).getParentOrder().getExecutedVolume();
							else
								executedVol= 0;
						}

						return String.valueOf(executedVol);

					}

					@SuppressWarnings("unused")
					@Override
					public void update(ViewerCell cell) {

						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						int executedVol=0;
						OrderData[] childOrders = bbOrder.getChildOrders();
						if(childOrders!=null)
						{

							// The cell treats an empty child array like a missing one and falls
							// back to the parent's executed volume for own action 1, whereas the
							// tooltip sums the empty array to 0.
							if(childOrders.length>0)
							{
								executedVol = getExecutedVolumeFromChild(childOrders);
							}
							else
							{
								if(bbOrder.getAction()==1)
									executedVol= ((BBOrderMessage) bbOrder).getParentOrder().getExecutedVolume();
								else
									executedVol= 0;
							}
						}
						else
						{
							if(bbOrder.getAction()==1)
								executedVol= ((BBOrderMessage) bbOrder).getParentOrder().getExecutedVolume();
							else
								executedVol= 0;
						}


						String cellText = String.valueOf(executedVol);

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}



						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			// Open quantity. With children, it is total child volume minus total child executed
			// volume. Without children and with own action 1, it is parent volume minus parent
			// executed volume; otherwise it is 0. Example: children of 500 and 300 that executed
			// 200 and 300 give 800 - 500 = 300, and a parent of 1000 with 400 executed gives 600.
			case openQty:
				column.setLabelProvider(new StyledCellLabelProvider() {

					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;


						OrderData[] childOrders = bbOrder.getChildOrders();
						int openVol=0;
						if(childOrders!=null){

							System.out.println("Child Order " +childOrders);
							openVol = getOpenVolumeFromChild(childOrders);
						} else{
							if(bbOrder.getAction()==1){
								openVol = ((BBOrderMessage) bbOrder).getParentOrder().getVolume() -
										((BBOrderMessage) bbOrder).getParentOrder().getExecutedVolume();
							}
							else
								openVol = 0 ;

						}

						return String.valueOf(openVol);

					}

					@SuppressWarnings("unused")
					@Override
					public void update(ViewerCell cell) {

						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();


						// As in execQty, the cell sends an empty child array to the parent-volume
						// fallback, while the tooltip passes it to getOpenVolumeFromChild and
						// shows 0.
						int openVol=0;
						OrderData[] childOrders = bbOrder.getChildOrders();
						if(childOrders!=null){
							if(childOrders.length>0){
								System.out.println("We entered in Not Null");	
								openVol = getOpenVolumeFromChild(childOrders);
							}
							else{
								if(bbOrder.getAction()==1){

									openVol = (bbOrder.getParentOrder().getVolume()) -
											((BBOrderMessage) bbOrder).getParentOrder().getExecutedVolume();
								}
								else
									openVol = 0 ;
							}
						}
						else{
							if(bbOrder.getAction()==1){

								openVol = (bbOrder.getParentOrder().getVolume()) -
										((BBOrderMessage) bbOrder).getParentOrder().getExecutedVolume();
							}
							else
								openVol = 0 ;
						}

						String cellText = String.valueOf(openVol);

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}


						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case orderType:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						System.out.println("OrderType:" + OrderMessage.propertyNames[bbOrder.getParentOrder().getOrderType()]);

						// propertyNames is indexed by the parent's order type code, so this column
						// shows the property name for that code.
						String type = OrderMessage.propertyNames[bbOrder.getParentOrder().getOrderType()];
						return type;
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = OrderMessage.propertyNames[bbOrder.getParentOrder().getOrderType()];



						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}


						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case exchSeq:
				column.setLabelProvider(new StyledCellLabelProvider() {

					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return String.valueOf(bbOrder.getParentOrder().getExtExchSeq());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = String.valueOf(bbOrder.getParentOrder().getExtExchSeq());


						int action=bbOrder.getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case account:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return String.valueOf(bbOrder.getParentOrder().getOrderClient());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = String.valueOf(bbOrder.getParentOrder().getOrderClient());


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case orderMkt:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return String.valueOf(bbOrder.getParentOrder().getMarket());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = String.valueOf(bbOrder.getParentOrder().getMarket());

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;
			// CorePlugin's time formatter is applied to the parent's timestamp; the Expiration
			// column below applies the date formatter to the expiry date.
			case transactTime:
				column.setLabelProvider(new StyledCellLabelProvider() {

					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;

						return dfT.format(((BBOrderMessage) bbOrder).getParentOrder().getTimeStamp());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = dfT.format(((BBOrderMessage) bbOrder).getParentOrder().getTimeStamp());

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;


			case expiration:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;

						return df.format(((BBOrderMessage) bbOrder).getParentOrder().getExpiryDate());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = df.format(((BBOrderMessage) bbOrder).getParentOrder().getExpiryDate());


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			// The "Order No" column shows the parent sequence id, not the order number that keys
			// the Resources maps and the basic tooltip.
			case orderId:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return String.valueOf(bbOrder.getParentOrder().getParentSeqId());

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = String.valueOf(bbOrder.getParentOrder().getParentSeqId());

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;
			// Derives an action status. The status is empty when either the own or the parent
			// action is -1. Otherwise it starts from actionNames[parent action] and may be
			// replaced by a fill state, computed by comparing child executed volume against parent
			// volume. The tooltip skips the Modify, Ammend and Cancel overrides that the cell
			// applies, so the two can differ.
			case actionStatus:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;

						String cellText = "";

						int orderAction = bbOrder.getAction();
						int orderParentAction= bbOrder.getParentOrder().getAction();

						if(orderAction == -1 || orderParentAction==-1) {
							cellText = "";
						}
						else {
							cellText = OrderMessage.actionNames[orderParentAction];
							int orgVolume = bbOrder.getParentOrder().getVolume();

							// For own action 1 with children, the fill state is used only when the
							// parent action is 0 or 1. Example with parent volume 1000: executed
							// 1000 gives Filled, 400 gives Part-Filled and 0 gives Working.
							// Executed 1200 matches no branch, so the actionNames text stays.
							if(orderAction == 1 ) {
								OrderData[] childOrders = bbOrder.getChildOrders();
								int executedVol=0;
								if(childOrders!=null && childOrders.length > 0) {
									executedVol = getExecutedVolumeFromChild(childOrders);
									if(orderParentAction == 0  || orderParentAction == 1) {
										if(executedVol  == orgVolume) {
											cellText = "Filled";

										}					
										else if(executedVol  < orgVolume && executedVol != 0) {
											cellText = "Part-Filled";
										}
										else if(executedVol  ==0) {
											cellText = "Working";
										}
									}
								}
							}
							else {

								// For any other own action with children, only own action 0 is
								// classified by fill. Without children, own 0 with parent 0 reads
								// Working and own 2 reads Reject; every other case keeps the
								// actionNames text.
								int executedVol=0;
								OrderData[] childOrders = bbOrder.getChildOrders();
								if(childOrders!=null && childOrders.length > 0) {
									executedVol = getExecutedVolumeFromChild(childOrders);
									if(orderAction == 0) {
										if(executedVol  == orgVolume) {
											cellText = "Filled";
										}					
										else if(executedVol  < orgVolume && executedVol != 0) {
											cellText = "Part-Filled";
										}
										else if(executedVol  ==0) {
											cellText = "Working";
										}
									}
								}
								else {
									if(orderAction == 0 && orderParentAction== 0 ) {
										cellText = "Working";
									}
									else if(orderAction == 2 ) {
										cellText = "Reject";
									}
								}
							}


						}
						return cellText;

					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();

						String cellText = "";
						OrderMessage ordMsge = bbOrder.getParentOrder();
						int orderAction = bbOrder.getAction();
						int orderParentAction= bbOrder.getParentOrder().getAction();

						if(orderAction == -1 || orderParentAction==-1) {
							cellText = "";
						}
						else {
							cellText = OrderMessage.actionNames[orderParentAction];

							if(orderAction ==  0 || orderAction ==  1 )
							{
								if(orderParentAction==2)
									cell.setBackground(clr_table_Cancel);
								else if(orderParentAction==1)
									cell.setBackground(clr_table_Modify);
								else if(orderAction == 0 )
									cell.setBackground(clr_table_Accept);
								else if(orderAction== 1)
									cell.setBackground(clr_table_AutoRoute);
							}

							else if(orderAction == 2 || orderAction == 6)
							{
								cell.setBackground(clr_table_Reject);
							}

							int orgVolume = bbOrder.getParentOrder().getVolume();

							if(orderAction == 1 ) {
								OrderData[] childOrders = bbOrder.getChildOrders();
								int executedVol=0;
								if(childOrders!=null && childOrders.length > 0) {
									executedVol = getExecutedVolumeFromChild(childOrders);
									if(orderParentAction == 0 || orderParentAction ==1 ) {
										if(executedVol  == orgVolume) {
											cellText = "Filled";

										}					
										else if(executedVol  < orgVolume && executedVol != 0) {
											cellText = "Part-Filled";
										}
										else if(executedVol  ==0) {
											cellText = "Working";
										}
									}
								}
							}
							else { 

								int executedVol=0;
								OrderData[] childOrders = bbOrder.getChildOrders();
								if(childOrders!=null && childOrders.length > 0) {
									executedVol = getExecutedVolumeFromChild(childOrders);
									if(orderAction == 0) {
										if(executedVol  == orgVolume) {
											cellText = "Filled";
										}					
										else if(executedVol  < orgVolume && executedVol != 0) {
											cellText = "Part-Filled";
										}
										else if(executedVol  ==0) {
											cellText = "Working";
										}
									}
								}
								else {
									if(orderAction == 0 && orderParentAction== 0) {
										cellText = "Working";
									}
									else if(orderAction == 2) {
										cellText = "Reject";
									}
								}
							}


						}
						// These overrides run after the -1 check and outside it, in this order, so
						// a later one wins: own action 7 shows Modify, the parent's amend flag
						// shows Ammend, and the cancel flag shows Cancel. Example: an order with
						// both flags set reads Cancel.
						if(orderAction == 7) {
							cellText = "Modify";
						}
						if(ordMsge.getisAmmend()) {
							cellText = "Ammend";
						}
						if(ordMsge.getisCancel()) {
							cellText = "Cancel";
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case text:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return bbOrder.getParentOrder().getExtRemarks();
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = bbOrder.getParentOrder().getExtRemarks();


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}
						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;
			case senderCompID:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return bbOrder.getParentOrder().getSenderCompID();
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = bbOrder.getParentOrder().getSenderCompID();


						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			case senderSubId:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						return bbOrder.getParentOrder().getSenderSubId();
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						String cellText = bbOrder.getParentOrder().getSenderSubId();

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;

			// Remaining quantity: parent volume minus the sum of the children's executed volumes
			// when a child array exists, and the parent volume otherwise. Example: 1000 with
			// children that executed 300 and 200 shows 500.
			case remQty:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						int remainingVol=bbOrder.getParentOrder().getVolume();
						OrderData[] childOrders = bbOrder.getChildOrders();

						if(childOrders!=null)
							remainingVol = (bbOrder.getParentOrder().getVolume() - getExecutedVolumeFromChild(childOrders));

						return String.valueOf(remainingVol);
					}

					// Besides setting the cell text, rendering writes two shared maps keyed by
					// order number. AvailableVolume gets the total child volume (open plus
					// executed). When the child array is non-empty, executedCVolumeMap gets parent
					// volume minus remVol. getExecutedVolumeFromMap and the child and manual order
					// actions read these maps, so the values are current only after this column
					// has been rendered for the row.
					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						int remainingVol = bbOrder.getParentOrder().getVolume();
						OrderData[] childOrders = bbOrder.getChildOrders();

						if(childOrders!=null)
						{
							if(childOrders.length>0)
							{
								System.out.println("Not Child Null");
								remainingVol = (bbOrder.getParentOrder().getVolume() - getExecutedVolumeFromChild(childOrders));
								int openVol = Integer.valueOf(bbOrder.getParentOrder().getVolume());
								int avail=getOpenVolumeFromChild(childOrders) + getExecutedVolumeFromChild(childOrders);
								// Worked example: parent 1000, with children of 600 and 200 that
								// executed 300 and 200. The executed sum is 500, open is 300 and
								// avail is 800. remVol is 1000 - 800 = 200, so executedCVolumeMap
								// gets 1000 - 200 = 800, the total child volume, and the cell
								// shows 500.
								int remVol = bbOrder.getParentOrder().getVolume() - (getOpenVolumeFromChild(childOrders) + getExecutedVolumeFromChild(childOrders) );

								Resources.AvailableVolume.put(bbOrder.getOrderNumber(), avail);
								System.out.println("OpenVolume before Adding to map in Remaining Qty : "+ bbOrder.getOrderNumber() +"::"+ remVol);
								Resources.executedCVolumeMap.put( bbOrder.getOrderNumber(), openVol- remVol);



							}
							else{
								// An empty child array leaves executedCVolumeMap untouched and
								// sets AvailableVolume to 0.
								remainingVol= bbOrder.getParentOrder().getVolume();
								int avail=getOpenVolumeFromChild(childOrders) + getExecutedVolumeFromChild(childOrders);

								Resources.AvailableVolume.put(bbOrder.getOrderNumber(), avail);

							}
						}
						else{
							remainingVol= bbOrder.getParentOrder().getVolume();
							// A missing array is replaced by an empty one, so the volume helpers,
							// which do not check for null, return 0.
							childOrders = new OrderData[0];
							int avail=getOpenVolumeFromChild(childOrders) + getExecutedVolumeFromChild(childOrders);


							Resources.AvailableVolume.put(bbOrder.getOrderNumber(), avail);

						}







						String cellText = String.valueOf(remainingVol);

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}

						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;
			// Average price: the total of child price times executed volume, divided by the total
			// child executed volume. The tooltip computes it whenever a child array exists.
			// Without one, it is 0 in both branches, since the action-1 branch sums an empty
			// array.
			case AvgPrice:
				column.setLabelProvider(new StyledCellLabelProvider() {
					@Override
					public String getToolTipText(Object element) {
						BBOrderMessage bbOrder = (BBOrderMessage) element;
						float AveragePrice;
						OrderData[] childOrders = bbOrder.getChildOrders();

						if(childOrders!=null)
						{
							AveragePrice = getTotalPriceFromChilds(childOrders)/ getExecutedVolumeFromChild(childOrders);
						}
						else
						{
							if(bbOrder.getAction()==1)
								AveragePrice= getTotalPriceFromChilds(new OrderData[0]);
							else
								AveragePrice= 0;
						}

						return String.valueOf(AveragePrice);
					}

					@Override
					public void update(ViewerCell cell) {
						BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
						float AveragePrice;
						OrderData[] childOrders = bbOrder.getChildOrders();

						if(childOrders!=null)
						{

							// The cell divides only when children exist and their executed total
							// is not 0; otherwise it shows 0. Example: 100 executed at 10.0 and
							// 300 at 12.0 give (1000 + 3600) / 400 = 11.5, printed by
							// String.valueOf as "11.5" without the price formatter.
							if(childOrders.length>0 && getExecutedVolumeFromChild(childOrders)!= 0)
							{
								AveragePrice = (getTotalPriceFromChilds(childOrders)/getExecutedVolumeFromChild(childOrders));

							}
							else
							{
								AveragePrice= 0;

							}
						}
						else
						{

							AveragePrice= 0;

						}
						String cellText = String.valueOf(AveragePrice);

						int action=((BBOrderMessage) bbOrder).getParentOrder().getAction();

						if(action!=-1)
						{

							if( bbOrder.getAction()==0 ||bbOrder.getAction()== 1)
							{
								if(action==2)
									cell.setBackground(clr_table_Cancel);
								else if(action==1)
									cell.setBackground(clr_table_Modify);
								else if(bbOrder.getAction() == 0)
									cell.setBackground(clr_table_Accept);
								else if(bbOrder.getAction()==1)
									cell.setBackground(clr_table_AutoRoute);
							}
							else if(bbOrder.getAction() == 2 || bbOrder.getAction()== 6 )
							{
								cell.setBackground(clr_table_Reject);
							}
						}


						cell.setText(cellText);
						super.update(cell);
					}

				});
				break;
			}
		}





		// Retrieve the saved column widths, if any
		String[] sizes = CorePlugin.getDefault().getPreferenceStore().getString(PREFS_BBORDERS_COLUMNS_SIZE).split(";");

		// set perfect column widths
		for (int j = 0; j < viewer.getTable().getColumnCount(); j++) {
			// Stored widths are applied by position, and a missing or empty entry packs the column
			// instead. Example: "80;;120" makes column 0 80 px wide, packs column 1, makes column
			// 2 120 px wide and packs every later column. A non-numeric entry makes
			// Integer.parseInt throw here.
			if (j < sizes.length && sizes[j].length() != 0) {
				viewer.getTable().getColumn(j).setWidth(Integer.parseInt(sizes[j]));
			}
			else {
				viewer.getTable().getColumn(j).pack();
				// Fall back to a fixed width when packing yields nothing
				if (viewer.getTable().getColumn(j).getWidth() == 0) {
					viewer.getTable().getColumn(j).setWidth(100);
				}
			}
		}

		// On GTK, pack the last column

		if ("gtk".equals(SWT.getPlatform())) {
			viewer.getTable().getColumn(viewer.getTable().getColumnCount() - 1).pack();
		}

		// At this point sortColumn still holds its field value, because createPartControl reads
		// the stored sort state only after createViewer returns. An out-of-range index clears the
		// indicator and resets the fields to -1 and 0.
		if (sortColumn >= 0 && sortColumn < viewer.getTable().getColumnCount()) {
			viewer.getTable().setSortColumn(viewer.getTable().getColumn(sortColumn));
			viewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
		}
		else {
			viewer.getTable().setSortColumn(null);
			sortColumn = -1;
			sortDirection = 0;
		}
	} 


	/**
	 * Creates one movable, resizable column titled colHead and attaches the shared sort and width
	 * listeners made in the constructor. Because the resize listener is attached here, each
	 * setWidth and pack call in createColumns also fires it and rewrites the stored width list
	 * from the widths at that moment.
	 */
	private TableViewerColumn createTableViewerColumn(String colHead, final int colIndex) {
		TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.LEFT);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(colHead);
		column.setResizable(true);
		column.setMoveable(true);
		column.addSelectionListener(columnSelectionListener);
		column.addControlListener(columnControlListener);


		// A basic provider keyed by the captured column index; createColumns later sets a styled
		// provider for every index, which takes the place of this one. Its tooltip shows the order
		// number, offset 5 px right and down, after 100 ms, for 5000 ms.
		viewerColumn.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {

				String tempStr;
				switch (colIndex) {
				case side:
					BBOrderMessage bbOrder = (BBOrderMessage) cell.getElement();
					String cellText = OrderMessage.sideNames[((BBOrderMessage) bbOrder).getParentOrder().getSide()];
					cell.setText(cellText);


					break;

				case symbolName:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = String.valueOf(bbOrder.getParentOrder().getSymbol());

					cell.setText(cellText);
					break;


				case qty:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = nf.format(bbOrder.getParentOrder().getVolume());


					cell.setText(cellText);
					break;
				case symbolPrice:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = pf.format(bbOrder.getParentOrder().getPrice());


					cell.setText(cellText);
					break;

				case orderStatus:
					bbOrder = (BBOrderMessage) cell.getElement();

					cellText = String.valueOf(bbOrder.getStatusString());

					cell.setText(cellText);

					break;
				case execQty:
					bbOrder = (BBOrderMessage) cell.getElement();
					int executedVol=0;
					OrderData[] childOrders = bbOrder.getChildOrders();
					if(childOrders!=null && childOrders.length > 0)
					{
						executedVol = getExecutedVolumeFromChild(childOrders);
					}

					cellText = String.valueOf(executedVol);



					cell.setText(cellText);
					break;
				case openQty:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = nf.format(bbOrder.getParentOrder().getVolume());


					cell.setText(cellText);
					break;
				case orderType:


					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = OrderMessage.propertyNames[bbOrder.getParentOrder().getOrderType()];

					cell.setText(cellText);

					break;
				case exchSeq:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = String.valueOf(bbOrder.getParentOrder().getExtExchSeq());


					cell.setText(cellText);
					break;
				case account:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = String.valueOf(bbOrder.getParentOrder().getOrderClient());

					cell.setText(cellText);
					break;

				case orderMkt:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = String.valueOf(bbOrder.getParentOrder().getMarket());

					cell.setText(cellText);
					break;

				case transactTime:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = dfT.format(((BBOrderMessage) bbOrder).getParentOrder().getTimeStamp());


					cell.setText(cellText);
					break;

				case expiration:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = df.format(((BBOrderMessage) bbOrder).getParentOrder().getExpiryDate());

					cell.setText(cellText);
					break;
				case orderId:
					bbOrder = (BBOrderMessage) cell.getElement();
					cellText = String.valueOf(bbOrder.getParentOrder().getParentSeqId());

					cell.setText(cellText);
					break;
				case actionStatus:
					cellText = "";
					bbOrder = (BBOrderMessage) cell.getElement();
					int action = bbOrder.getParentOrder().getAction();
					if(action != -1)
						cellText = BBOrderMessage.statusNames[action];
					cell.setText(cellText);
					break;

				case text:
					bbOrder = (BBOrderMessage) cell.getElement();
					tempStr = bbOrder.getParentOrder().getExtRemarks();
					cell.setText(tempStr);
					break;

				case senderCompID:
					bbOrder = (BBOrderMessage) cell.getElement();
					tempStr = bbOrder.getParentOrder().getSenderCompID();
					cell.setText(tempStr);
					break;

				case senderSubId:
					bbOrder = (BBOrderMessage) cell.getElement();
					tempStr = bbOrder.getParentOrder().getSenderSubId();
					cell.setText(tempStr);
					break;

				case remQty:
					bbOrder = (BBOrderMessage) cell.getElement();
					int remainingVol = bbOrder.getParentOrder().getVolume();
					childOrders = bbOrder.getChildOrders();
					if(childOrders!=null && childOrders.length > 0)
					{
						remainingVol = (bbOrder.getParentOrder().getVolume() - getExecutedVolumeFromChild(childOrders));
					}



					cellText = String.valueOf(remainingVol);



					cell.setText(cellText);
					break;
				case AvgPrice:
					bbOrder = (BBOrderMessage) cell.getElement();
					float AveragePrice= bbOrder.getParentOrder().getPrice();
					childOrders = bbOrder.getChildOrders();
					if(childOrders!=null && childOrders.length > 0)
					{
						AveragePrice = (getTotalPriceFromChilds(childOrders)/getExecutedVolumeFromChild(childOrders));
					}



					cellText = String.valueOf(AveragePrice);



					cell.setText(cellText);
					break;
				}
			}

			public String getToolTipText(Object element) {
				BBOrderMessage obj = (BBOrderMessage) element;
				return obj.getOrderNumber() + "";

			}

			public Point getToolTipShift(Object object) {
				return new Point(5, 5);
			}

			public int getToolTipDisplayDelayTime(Object object) {
				return 100;
			}

			public int getToolTipTimeDisplayed(Object object) {
				return 5000;
			}
		});

		return viewerColumn;
	}



	/**
	 * Runs before createPartControl, so the listeners reach tableViewer, comparator and prefs only
	 * when an event fires, by which time those exist. It also subscribes this view to the
	 * repository's BB order list, which requires the repository to exist at construction; dispose
	 * unsubscribes.
	 */
	public BBParentOrderView() {

		columnControlListener = new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Rebuilds the full list on every resize. Example: widths 80 and 120 are stored as
				// "80;120;", and String.split drops the trailing empty entry again when the list
				// is read back.
				StringBuffer sizes = new StringBuffer();
				for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
					sizes.append(String.valueOf(String.valueOf(tableViewer.getTable().getColumn(i).getWidth())) + ";");
				}
				CorePlugin.getDefault().getPreferenceStore().setValue(PREFS_BBORDERS_COLUMNS_SIZE, sizes.toString());
			}
		};

		columnSelectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// indexOf gives the column's creation index, which stays the same when the user
				// drags columns around, so it matches this class's index constants.
				int index = tableViewer.getTable().indexOf((TableColumn) e.widget);
				// Clicking the sorted column flips the direction between 0 and 1, while clicking
				// another column sorts it with direction 0, shown as SWT.UP. Both values are saved
				// before the viewer is refreshed.
				if (sortColumn == index) {
					sortDirection = sortDirection == 0 ? 1 : 0;
				}
				else {
					sortColumn = index;
					sortDirection = 0;
				}
				prefs = CorePlugin.getDefault().getPreferenceStore();
				prefs.setValue(PREFS_SORT_COLUMN, sortColumn);
				prefs.setValue(PREFS_SORT_DIRECTION, sortDirection);
				tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(sortColumn));
				tableViewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
				comparator.setColumn(sortColumn);
				tableViewer.refresh();
			}
		};

		CorePlugin.getRepository().allBBOrders().addCollectionObserver(this);
		// Uses the first selected order, opens BBOrderView by its id and calls
		// sendChildOrderRequest on it. A failure to open the view is only printed.
		ChildOrders = new Action() {

			public void run() {

				List<BBOrderMessage> parentOrders = getSelectedOrders();

				BBOrderMessage order = (BBOrderMessage) parentOrders.get(0);

				OrderData[] childOrders  = order.getChildOrders();

				try {
					IViewPart viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.bloomBerg.BBOrderView");
					((BBOrderView) viewPart).sendChildOrderRequest();



				} catch (PartInitException e) {
					e.printStackTrace();
				}




			}
		};
		ChildOrders.setText("Child Orders");
		ChildOrders.setToolTipText("Child Orders");
		ChildOrders.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/defaultview_misc.gif"));
		ChildOrders.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/defaultview_misc.gif"));


		// Opens the split order form for the first selected order. For order types other than 3,
		// it refuses when executedCVolumeMap has an entry for the order and the parent volume is
		// not above that value, which the remQty renderer writes. Example: volume 1000 with a
		// stored 800 proceeds, but a stored 1000 shows the error. The form receives an Order from
		// childObjetChange whose trace original order is the parent order number.
		ChildOrderRequest = new Action() {

			public void run() {
				try {
					List<BBOrderMessage> parentOrders = getSelectedOrders();
					if (parentOrders == null)
						return;

					IViewPart viewPart = null;
					BBOrderMessage order = (BBOrderMessage) parentOrders.get(0);

					if (order != null) {
					
						logger.info("Selected Order: " + order.getOrderNumber());

						Integer openVol = order.getParentOrder().getVolume();
						System.out.println("openVol==" + openVol);
						int exeVol=0;
						System.out.println("order.getParentOrder().toString()==" + order.getParentOrder().toString());


						boolean isOrderExisted = false;
						int orderId =order.getOrderNumber();
						System.out.println("parent-orderId=" + orderId);


						if(order.getType()!= 3){
							exeVol = getExecutedVolumeFromMap();
							isOrderExisted = Resources.executedCVolumeMap.containsKey(orderId);
							System.out.println("exeVol===>" + exeVol);
							if(isOrderExisted == true && openVol <= exeVol) {
								MessageDialog.openError(getViewSite().getShell(),
										"Invalid Action",
										"Order is executed or not enough Volume is remaining !");
								return;
							}
						}

						logger.info("Opening BBSplitOrderView");

						viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.bloomBerg.BBSplitOrderView");
						logger.info("BBSplitOrderView: " + viewPart.getTitle());

						if (viewPart != null) {
							if (order != null) {
								logger.info("Making Child Order Form Request");

								BBSplitOrderView  view = (BBSplitOrderView) viewPart;

								// Side 0 titles the form as a buy and side 1 as a sell; any other
								// side leaves the title unchanged.
								if(order.getParentOrder().getSide()==0)
								{
									view.setFormTitle("Buy Order Form");
									tableViewer.refresh();

								}
								else if(order.getParentOrder().getSide()==1)
								{
									view.setFormTitle("Sell Order Form");
									tableViewer.refresh();

								}

								
								
								OrderMessage parentOrder =   (OrderMessage) order.getParentOrder();
								int orderNumber =   (int) order.getOrderNumber();
								Order ord = childObjetChange(  parentOrder , orderNumber);
								
								System.out.println("TraceOrigOrder="+ orderNumber);
								
								ord.setTraceOrigOrder(orderNumber);
								view.setOrder(ord);
								tableViewer.refresh(true);

							} 
						} else {
							logger.info("BBSplitOrderView not found");
						}
					} else {
						MessageDialog.openError(getViewSite().getShell(),
								"Invalid Action",
								"Order selection not available!");
						return;	
					}

				} catch (PartInitException e) {
					e.printStackTrace();
				}


			}
		};
		ChildOrderRequest.setText("Make Child Orders");
		ChildOrderRequest.setToolTipText("Make Child Orders");
		ChildOrderRequest.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/defaultview_misc.gif"));
		ChildOrderRequest.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/defaultview_misc.gif"));


		// Follows the same flow as ChildOrderRequest but opens the manual confirmation view
		// instead. Before handing over the Order and the BBOrderMessage, it writes exeVol into the
		// parent's executed volume; exeVol is the executedCVolumeMap value for the first selected
		// order, or 0. Some execQty and openQty cases then show that value.
		ManualOrderRequest = new Action() {

			public void run() {
				try {
					List<BBOrderMessage> parentOrders = getSelectedOrders();
					if (parentOrders == null)
						return;

					IViewPart viewPart = null;
					BBOrderMessage bbOrderMessage = (BBOrderMessage) parentOrders.get(0);

					if (bbOrderMessage != null) {
						Integer openVol = bbOrderMessage.getParentOrder().getVolume();
						System.out.println("openVol-manual=" + openVol);
						int exeVol=0;
						boolean isOrderExisted = false;
						
						int orderId= bbOrderMessage.getOrderNumber();
						System.out.println("parent-orderId=" + orderId);
						
						if(bbOrderMessage.getType()!= 3){
							exeVol = getExecutedVolumeFromMap();
							System.out.println("exeVol-manual=" + exeVol);
							
							if(isOrderExisted == true && openVol <= exeVol) 
							{
								MessageDialog.openError(getViewSite().getShell(),
										"Invalid Action",
										"Order is exeuted or not enough Volume is remaining !");
								return;
							}
						}

						logger.info("Opening Manual Order View");
						viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.bloomBerg.BloombergManualOrderView");
						if (viewPart != null) {
							if (bbOrderMessage != null) {
								logger.info("Making Child Order Form Request");

								BBManualOrderConfirmation view = (BBManualOrderConfirmation) viewPart;

								OrderMessage parentOrder =   (OrderMessage) bbOrderMessage.getParentOrder();
								int orderNumber = (int)  bbOrderMessage.getOrderNumber();
								Order ord = childObjetChange(  parentOrder , orderNumber);
								bbOrderMessage.getParentOrder().setExecutedVolume(exeVol);
								ord.setTraceOrigOrder(orderNumber); 
								view.setOrder(ord,bbOrderMessage);
							} 
						} else {
							logger.info("ManualOrderView not found");
						}
					} else {
						MessageDialog.openError(getViewSite().getShell(),
								"Invalid Action",
								"Order selection not available!");
						return;	
					}

				} catch (PartInitException e) {
					e.printStackTrace();
				}


			}
		};
		ManualOrderRequest.setText("Manual Confirmation");
		ManualOrderRequest.setToolTipText("Send Manual Confirmation");
		ManualOrderRequest.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/defaultview_misc.gif"));
		ManualOrderRequest.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/defaultview_misc.gif"));


		// Requires a connection check with an empty trader id and a pin confirmation. Each
		// selected order then gets action 9, the shared strategy and its parent's buy client as
		// client code, and is written to the server link. Every entry in the selection is added to
		// the accepted-orders list, whether or not writeData succeeded. updateActionsEnablement
		// runs whether or not the server was connected.
		DFDRequest = new Action() {

			public void run() {
				logger.info("DFD Request Recieved");

				try {
					if (Resources.isServerConnected("", false, true)) {
						List<BBOrderMessage> parentOrders = getSelectedOrders();
						BBOrderViewAcceptDialogue clientCodeDialog = new BBOrderViewAcceptDialogue(PlatformUI
								.getWorkbench().getActiveWorkbenchWindow().getShell());
						clientCodeDialog.create();
						String clientCode = clientCodeDialog.getClientCode();
						clientCodeDialog.close();
						ObservableList bbAcceptedOrders = CorePlugin.getRepository().allBBAcceptedOrders();

						// pinCodeValidation shows the confirmation text, and nothing is sent
						// unless it returns true.
						if(TradingPlugin.getDefault().pinCodeValidation(
								"Are you sure you want to send DFD Request for selected 1 order(s) ?", null)) {
							try
							{
								logger.info("DFD Recieved");
								for (BBOrderMessage order : parentOrders) {

									if (order != null) {
										order.setAction(9);
										order.setStrategy(Resources.comboBBAlgoAction);
										order.setClientCode(order.getParentOrder().getBuyClient());

										if (Resources.getServerLink(Resources.traderId, true, false).writeData(order)) {
											logger.info("Sending DFD request " + order.getOrderNumber());
										}
									}
									bbAcceptedOrders.add(order);
								}
								tableViewer.refresh();
							}
							catch (RuntimeException e) {
								MessageDialog.openError(null, "Error in DFD Request", e.getMessage());
							}
						}



					}
					updateActionsEnablement();
				}
				catch (NumberFormatException e) {}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		DFDRequest.setText("DFD Request");
		DFDRequest.setToolTipText("Send DFD Request");
		DFDRequest.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/defaultview_misc.gif"));
		DFDRequest.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/defaultview_misc.gif"));

		// Same shape as DFDRequest, but with action 6 and the parent's trace cancel request set to
		// 0. After sending, the selected rows are removed from the viewer; the repository list
		// itself is not changed here.
		CancelOrderRequest = new Action() {

			public void run() {
				logger.info("Cancel Request Recieved");

				try {
					if (Resources.isServerConnected("", false, true)) {
						List<BBOrderMessage> parentOrders = getSelectedOrders();
						BBOrderViewAcceptDialogue clientCodeDialog = new BBOrderViewAcceptDialogue(PlatformUI
								.getWorkbench().getActiveWorkbenchWindow().getShell());
						clientCodeDialog.create();
						String clientCode = clientCodeDialog.getClientCode();
						clientCodeDialog.close();
						ObservableList bbAcceptedOrders = CorePlugin.getRepository().allBBAcceptedOrders();

						if(TradingPlugin.getDefault().pinCodeValidation(
								"Are you sure you want to cancel selected 1 order(s) ?", null)) {
							try
							{
								logger.info("Orders Cancel Confirmation Recieved");
								for (BBOrderMessage order : parentOrders) {

									if (order != null) {
										order.setAction(6);
										order.getParentOrder().setTraceCancelRequest(0);

										order.setStrategy(Resources.comboBBAlgoAction);
										order.setClientCode(order.getParentOrder().getBuyClient());

										if (Resources.getServerLink(Resources.traderId, true, false).writeData(order)) {
											logger.info("Sending Cancel Order request " + order.getOrderNumber());
										}
									}
									bbAcceptedOrders.add(order);
								}
								logger.info("Orders Cancel Confirmation Recieved 2");
								tableViewer.refresh();
								tableViewer.remove(parentOrders.toArray());

							}
							catch (RuntimeException e) {
								MessageDialog.openError(null, "Error in Order Cancellation", e.getMessage());
							}
						}



					}
					updateActionsEnablement();
				}
				catch (NumberFormatException e) {}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		CancelOrderRequest.setText("Cancel");
		CancelOrderRequest.setToolTipText("Cancel");
		CancelOrderRequest.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/delete_edit.gif"));
		CancelOrderRequest.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/delete_edit.gif"));

	}

	/**
	 * Each pass through the loop overwrites the button states and childOrdersEnabled, so the last
	 * selected order decides them. An amend or cancel flag on the parent forces childOrdersEnabled
	 * on. childOrdersEnabled governs ChildOrderRequest only.
	 */
	void updateActionsEnablement() {
		logger.info("Update Action Enablement");

		boolean childOrdersEnabled = false;

		List<BBOrderMessage> parentOrders = getSelectedOrders();
		// A null list makes the method return at once and leaves buttons and actions as they are.
		// An empty selection skips the loop and disables ChildOrderRequest.
		if (parentOrders == null){
			return;
		}

		for (BBOrderMessage order : parentOrders) {
			if (order != null) {

				// Status strings are compared case-sensitively, so only an exact "NEW" enables
				// Accept and Reject, and only an exact "ACCEPT" enables child orders.
				if("NEW".equals(order.getStatusString())){
					btnAccept.setEnabled(true);
					btnReject.setEnabled(true);



				}

				else{
					btnAccept.setEnabled(false);
					btnReject.setEnabled(false);
				}
				childOrdersEnabled = false;

				if("ACCEPT".equals(order.getStatusString()))
				{
					logger.info("Valid Order");
					childOrdersEnabled = true;
				}
				else
				{   	
					logger.info("Invalid Order");
					childOrdersEnabled = false;
				}

			}


			OrderMessage parentOrder = order.getParentOrder();
			if(parentOrder.getisAmmend())
			{
				childOrdersEnabled = true;
			}
			if(parentOrder.getisCancel())
			{
				childOrdersEnabled = true;
			}
		}



		logger.info("Cancel Enable : " + childOrdersEnabled);

		ChildOrderRequest.setEnabled(childOrdersEnabled);
	}

	/**
	 * Returns the viewer's selection as a list: empty when nothing is selected, and null when the
	 * viewer has not been created yet.
	 */
	private List<BBOrderMessage> getSelectedOrders() {
		List<BBOrderMessage> orders = null;

		if (tableViewer != null) {
			IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
			if (selection != null) {
				orders = selection.toList();
				selection.toArray();
			}
		}
		return orders;
	}

	/**
	 * Builds the table's context menu. Because setRemoveAllWhenShown is true, the menu is emptied
	 * and rebuilt from the first selected order each time it opens. Own action 0, or a parent
	 * amend or cancel flag, adds the five order actions. Own action 4, and every other state,
	 * shows an information dialog and leaves only the top separator.
	 */
	private void makeChildMenu() {
		// Create menu manager.
		MenuManager menuMgr = new MenuManager("#popupMenu", "popupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager menuManager) {


				menuManager.add(new Separator("top"));
				List<BBOrderMessage> parentOrders = getSelectedOrders();

				// An empty selection adds nothing beyond the top separator.
				if(parentOrders!=null && parentOrders.size() > 0){

					BBOrderMessage order = parentOrders.get(0);
					OrderMessage parntOrder = order.getParentOrder();
					if(order.getAction()==0 || parntOrder.getisAmmend() || parntOrder.getisCancel())
					{
						menuManager.add(ChildOrderRequest);
						menuManager.add(new Separator("additions"));
						menuManager.add(ManualOrderRequest);
						menuManager.add(CancelOrderRequest);
						menuManager.add(DFDRequest);
						menuManager.add(ChildOrders);
					}
					else if(order.getAction()==4)
					{
						MessageDialog.openInformation(null,"Info","Please Accept The Order First.");
						return;
					}
					else
					{
						MessageDialog.openInformation(null,"Warning","No Action Available For This Order Status.");
						return;
					}
				}
			}
		});
		// Set menu to the table
		if (table != null) {
			// table is set by createViewer, which createPartControl calls before this method.
			table.setMenu(menuMgr.createContextMenu(table));
		}

		// Register menu for extension so that they can extend or modify the
		// context menu

		getSite().registerContextMenu(menuMgr, getSite().getSelectionProvider());
	}

	/**
	 * Adds the resize and edit-columns actions to the view menu and refreshAction to the toolbar,
	 * each followed by named separators that give other contributions fixed anchor points.
	 * refreshAction and editColumnsAction must already exist, so makeViewActions runs first.
	 */
	private void contributeToActionBars() {
		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(new Separator("top"));
		manager.add(new ResizeColumnsAction(table));
		manager.add(editColumnsAction);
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
	 * Creates a plain resizable column of fixed width on a given table, outside the viewer's label
	 * providers.
	 */
	protected TableColumn createTableColumn(Table table, int style, String title, int size) {
		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setResizable(true);
		column.setWidth(size);
		return column;
	}

	/**
	 * Creates the toolbar refresh action, which re-requests pending orders only when connected. It
	 * also creates the edit-columns action, whose dialog is bound to the two column preference
	 * keys and to prefs, which createPartControl assigns before calling this method.
	 */
	private void makeViewActions() {



		refreshAction = new Action() {
			@Override
			public void run() {



				if (Resources.isServerConnected("", false, true)) {
					sendBBPendingOrderRequest();
				}

			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setEnabled(true);

		editColumnsAction = new EditColumnsAction(
				new ColumnsOptionDialog(this, PREFS_BBORDERS_COLUMNS, PREFS_BBORDERS_COLUMNS_SIZE, prefs));

	}
	/**
	 * Sends one BBChildPendingOrderRequest per selected order, carrying the parent sequence id as
	 * the order number unless that id is 0. A failed write is logged and the loop moves on to the
	 * next order; any other exception ends the method and is logged.
	 */
	protected void sendRespectiveChildRequest() {
		int parentOrderId = 0;
		try {


			List<BBOrderMessage> parentOrders=  getSelectedOrders();
			if (parentOrders == null)
				return;

			for(BBOrderMessage order : parentOrders){

				parentOrderId = order.getParentOrder().getParentSeqId();


				BBChildPendingOrderRequest req = new BBChildPendingOrderRequest(2);




				if(parentOrderId != 0){
					req.setOrderNumber(parentOrderId + "");}



				try {

					if(Resources.getServerLink(Resources.traderId, true, false).writeData(req))
					{
						logger.info("Sending Respective child Order request ");
					}


				} catch (Exception e) {

					CorePlugin.logException(e);

				}
			}


		} catch (Exception e) {
			logger.error("", e);
		}
	}
	/**
	 * Clears the repository's BB order list and refreshes so the table empties, then asks the
	 * server for pending orders. The Filter button is disabled after a successful write, and
	 * enabled again on an exception or by clearFilterFields.
	 */
	protected void sendBBPendingOrderRequest() {
		if(CorePlugin.getRepository().allBBOrders()!=null)
		{

			CorePlugin.getRepository().allBBOrders().clear();	

		}

		if(tableViewer!=null)
		{
			tableViewer.refresh();		

		}	

		BBPendingOrderRequest req = new BBPendingOrderRequest();

		try {

			// Uses the server link for an empty trader id, matching the connection check in
			// refreshAction.
			if(Resources.getServerLink("", false, true).writeData(req))
			{
				logger.info("Sending BBParent Order request ");
				btnFilter.setEnabled(false);
			}


		} catch (Exception e) {

			CorePlugin.logException(e);
			btnFilter.setEnabled(true);
			refreshAction.setEnabled(true);

		}
	}

	/**
	 * Maps a combo index to the filter's status key. Indexes 0 to 7 give ALL, ACCEPT, AUTO_ROUTE,
	 * REJECT, ACTIVATE, RECEIVED, SAVED and NEW. A negative index, which getSelectionIndex returns
	 * when nothing is selected, or any index above 7 gives the empty string.
	 */
	private String fetchOrderStatus(int index){
		String temp="";
		if(index >= 0){
			if(index == 0)
				temp = "ALL";
			else if(index == 1)
				temp ="ACCEPT";
			else if(index == 2)
				temp ="AUTO_ROUTE";
			else if(index == 3)
				temp ="REJECT";
			else if(index == 4)
				temp ="ACTIVATE";
			else if(index == 5)
				temp ="RECEIVED";
			else if(index == 6)
				temp ="SAVED";
			else if(index == 7)
				temp ="NEW";
			else
				temp ="";

		}
		return temp;

	}
	/**
	 * Accepts the selected orders. The Accept button is disabled first and re-enabled after the
	 * loop; the early returns and an empty selection leave it disabled until itemAdded or update
	 * enables it. For the FOUNDATION product, a dialog asks for a client code. Pressing OK with an
	 * empty code aborts, while closing the dialog any other way continues with an empty code.
	 */
	protected void sendBBAcceptRequest() {
		try {
			btnAccept.setEnabled(false);
			String clientCode ="";	
			boolean isClientNa = true;
			clientCode ="";	

			if (ProductNames.FOUNDATION == Resources.PRODUCT_NAME) {
				BBOrderViewAcceptDialogue clientCodeDialog = new BBOrderViewAcceptDialogue(PlatformUI
						.getWorkbench().getActiveWorkbenchWindow().getShell());
				clientCodeDialog.create();

				if (clientCodeDialog.open() == Window.OK) {
					clientCode = clientCodeDialog.getClientCode();
					if(clientCode==null||clientCode.isEmpty())
					{

						isClientNa = false;
						return;
					}
				}
			}


			if(!isClientNa) return;



			List<BBOrderMessage> parentOrders=  getSelectedOrders();

			if(parentOrders!=null && parentOrders.size() > 0 ){
				ObservableList bbAcceptedOrders = CorePlugin.getRepository().allBBAcceptedOrders();


				for(BBOrderMessage order : parentOrders){

					// Only orders whose own action is 4, 6 or 2 are accepted. Each other order
					// gets its own error dialog and is skipped, so a mixed selection can show
					// several dialogs.
					if( order.getAction() != 4 &&  order.getAction() != 6 && order.getAction() !=  2){	
						MessageDialog.openError(null, "Invalid Order",
								"Only New Messages Are Accepted !");
						continue;
					}

					// Accepting sets own action 0, the shared strategy and the client code on both
					// the message and its parent. The order is then written to the server link and
					// added to the accepted-orders list, even when writeData returns false.
					order.setAction(0);
					order.setStrategy(Resources.comboBBAlgoAction);
					order.setClientCode(clientCode);
					order.getParentOrder().setTraceClientCode(clientCode);

					System.out.println("Accept-order clientCode="+ order.getClientCode());

					String traderId = Resources.traderId;
					if(Resources.getServerLink(traderId, true, false).writeData(order))
					{
						logger.info("Sending Accept Order request "+ order.getOrderNumber());
					}



					bbAcceptedOrders.add(order);

				}

				btnAccept.setEnabled(true);
			}
			else
			{
				// With no selection, the button is made visible but left disabled.
				btnAccept.setVisible(true);
			}

		} catch (Exception e) {

			CorePlugin.logException(e);
		}
	}

	/**
	 * Rejects the selected orders, but only while the Reject button is enabled. The client-code
	 * dialog works as in sendBBAcceptRequest. Every non-null order gets own action 2 and the
	 * client code, and is written to the server link. Unlike accept, there is no action check, no
	 * strategy and no accepted-orders entry.
	 */
	protected void sendBBRejectRequest() {
		try {

			if(btnReject.isEnabled()){

				List<BBOrderMessage> parentOrders=  getSelectedOrders();
				if(parentOrders!=null && parentOrders.size() > 0)
				{	

					boolean isClientNa = true;


					String clientCode ="";	

					if (ProductNames.FOUNDATION == Resources.PRODUCT_NAME) {
						BBOrderViewAcceptDialogue clientCodeDialog = new BBOrderViewAcceptDialogue(PlatformUI
								.getWorkbench().getActiveWorkbenchWindow().getShell());
						clientCodeDialog.create();

						if (clientCodeDialog.open() == Window.OK) {
							clientCode = clientCodeDialog.getClientCode();
							if(clientCode==null||clientCode.isEmpty())
							{

								isClientNa = false;
								return;
							}
						}
					}


					if(!isClientNa) return;

					for(BBOrderMessage order : parentOrders){
						if(order!=null) {

							order.setAction(2);												
							order.setClientCode(clientCode);
							order.getParentOrder().setTraceClientCode(clientCode);
							if(Resources.getServerLink(Resources.traderId, true, false).writeData(order))
							{
								logger.info("Sending Reject Order request "+ order.getOrderNumber());
							}

						}

					}
					btnReject.setEnabled(true);

				}


			}
		} catch (Exception e) {


			logger.error("", e);
		}
	}


	/**
	 * Adds a row straight to the SWT table on the UI thread, bypassing the viewer. Three local
	 * colours shadow the fields and are freed when the new item is disposed. composite.layout()
	 * runs before the queued Runnable, so it lays out without the new row.
	 */
	public void pendingOrderResponse(final BBOrderMessage bbRow)
	{	
		Color clr_table = new Color(parent.getDisplay(), 223, 192, 223);
		Color clr_table_Accept= new Color(parent.getDisplay(),50, 205, 50);
		Color clr_table_Reject= new Color(parent.getDisplay(),178, 34, 34);
		table.getDisplay().asyncExec(new Runnable() {

			BBOrderMessage ord = null;
			boolean found = false;
			public void run() {


				if(bbRow!=null)
				{	ChildOrderRequest.setEnabled(false);
				item_symbol = new TableItem(table, SWT.RIGHT);
				item_symbol.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						clr_table.dispose();
						clr_table_Accept.dispose();
						clr_table_Reject.dispose();
					}
				});

				// The background follows the status string: null or an unknown status uses the
				// base colour, "ACCEPT" uses the accept colour and also enables ChildOrderRequest,
				// and "REJECT" uses the reject colour.
				if(bbRow.getStatusString()==null)
					item_symbol.setBackground(clr_table);
				else if("ACCEPT".equals(String.valueOf(bbRow.getStatusString()))){
					item_symbol.setBackground(clr_table_Accept);
					ChildOrderRequest.setEnabled(true);
					
					
				}
				else if("REJECT".equals(String.valueOf(bbRow.getStatusString())))
					item_symbol.setBackground(clr_table_Reject);
				else
					item_symbol.setBackground(clr_table);



				// Records the parent volume under the order number, the key that cancelOrderObject
				// and childObjetChange read back as the quantity.
				Resources.volumeMap.put(bbRow.getOrderNumber(), bbRow.getParentOrder().getVolume());

				if(bbRow.getParentOrder()!= null){
					item_symbol.setText(BBParentOrderView.side,OrderMessage.sideNames[bbRow.getParentOrder().getSide()]);
					item_symbol.setText(BBParentOrderView.symbolName,
							String.valueOf(bbRow.getParentOrder().getSymbol()));
					item_symbol.setText(BBParentOrderView.qty, nf.format(bbRow.getParentOrder().getVolume()));
					item_symbol.setText(BBParentOrderView.symbolPrice, pf.format(bbRow.getParentOrder().getPrice()));


					if(bbRow.getStatusString()== null)
						item_symbol.setText(BBParentOrderView.orderStatus, "");
					else
						item_symbol.setText(BBParentOrderView.orderStatus, String.valueOf(bbRow.getStatusString()));

					item_symbol.setText(BBParentOrderView.execQty, nf.format(bbRow.getParentOrder().getExecutedVolume()));
					// Here Open Qty is filled with the parent's original volume and the action
					// status column with the parent's remarks, unlike in the viewer's providers.
					item_symbol.setText(BBParentOrderView.openQty, nf.format(bbRow.getParentOrder().getOriginalVolume()));
					item_symbol.setText(BBParentOrderView.orderType,  OrderMessage.propertyNames[bbRow.getParentOrder().getOrderType()]);
					item_symbol.setText(BBParentOrderView.exchSeq, String.valueOf(bbRow.getParentOrder().getExtExchSeq()));
					item_symbol.setText(BBParentOrderView.account, String.valueOf(bbRow.getParentOrder().getOrderClient()));
					item_symbol.setText(BBParentOrderView.orderMkt, String.valueOf(bbRow.getParentOrder().getMarket()));
					item_symbol.setText(BBParentOrderView.transactTime, dfT.format(bbRow.getParentOrder().getTimeStamp()));
					item_symbol.setText(BBParentOrderView.expiration, df.format(bbRow.getParentOrder().getExpiryDate()));

					item_symbol.setText(BBParentOrderView.orderId, String.valueOf(bbRow.getOrderNumber()));
					if(bbRow.getParentOrder().getRemarks()== null)
						item_symbol.setText(BBParentOrderView.actionStatus, "");
					else
						item_symbol.setText(BBParentOrderView.actionStatus, String.valueOf(bbRow.getParentOrder().getRemarks()));





					item_symbol.setData(String.valueOf(bbRow.getOrderNumber()));

					System.out.println("BBOrderMessage list "+ table.indexOf(item_symbol) + "  order : " +bbRow.getOrderNumber());
				}
				}
			}

		});
		composite.layout();
	}

	/**
	 * Returns the executedCVolumeMap value for the first selected order, which the remQty renderer
	 * writes as the total child volume. It gives 0 when there is no selection or no entry.
	 * Example: a first selection of 42 with 42 -> 800 in the map returns 800.
	 */
	public int getExecutedVolumeFromMap(){
		Integer executedVol=0;
		List<BBOrderMessage> selectedOrders = getSelectedOrders();
		if (selectedOrders == null || selectedOrders.isEmpty())
			return executedVol;
		int selectedOrderNumber = selectedOrders.get(0).getOrderNumber();
		Iterator<Map.Entry<Integer, Integer>> i = Resources.executedCVolumeMap.entrySet().iterator();

		while (i.hasNext()) {
			Map.Entry<Integer,Integer> me =i.next();

			if(me.getKey()==selectedOrderNumber){
				executedVol =me.getValue();
				break;
			}
		}
		return executedVol;
	}

	/**
	 * Sums executedVolume over the children, cast to int. An empty array gives 0 and a null one
	 * throws, so callers check for null first. It logs on every call, and the renderers call it
	 * several times per row.
	 */
	public int getExecutedVolumeFromChild(OrderData[] childOrders) {
		int executedVol=0;

		for(int i=0; i < childOrders.length; i++ ){
			OrderData obj = childOrders[i];
			executedVol +=  (int)obj.getExecutedVolume();
		}
		logger.info("BBParentOrderView Executed volume: "+ executedVol);
		return executedVol;
	}

	/**
	 * The sum of price times executed volume, as a float. Example: 100 at 10.0 and 300 at 12.0
	 * give 1000 + 3600 = 4600.0; dividing by the executed total of 400 gives the 11.5 shown in
	 * AvgPrice.
	 */
	public float getTotalPriceFromChilds(OrderData[] childOrders) {
		float totalPrice = 0;

		for(int i=0; i < childOrders.length; i++ ){
			OrderData obj = childOrders[i];
			totalPrice +=  ((obj.getPrice())*(float)obj.getExecutedVolume());
		}
		logger.info("BBParentOrderView Price: "+ totalPrice);
		return totalPrice;
	}

	/**
	 * Total child volume minus total child executed volume. Example: children of 600 and 200 that
	 * executed 300 and 200 give 800 - 500 = 300, and an empty array gives 0.
	 */
	public int getOpenVolumeFromChild(OrderData[] childOrders) {
		int openVol=0;
		int executedVol=0;
		for(int i=0; i < childOrders.length; i++ ){
			OrderData obj = childOrders[i];
			openVol +=  (int)obj.getVolume();
			executedVol +=  (int)obj.getExecutedVolume();
		}
		int availVol = openVol- executedVol;
		logger.info("BBParentOrderView Available volume: "+ (availVol));
		return (availVol);
	}

	/**
	 * Called as an ICollectionObserver of the repository's BB order list; widget work is queued
	 * with asyncExec so that it runs on the UI thread. Before createPartControl the table is null,
	 * and the resulting NullPointerException is swallowed by the empty catch, so those
	 * notifications are dropped. Inside the Runnable, BB orders are added to the viewer and their
	 * volume is recorded in volumeMap. The buttons and refresh action are enabled for every
	 * element type.
	 */
	@Override
	public void itemAdded(Object element) {

		final Object obj = element;

		try{

			if(! table.isDisposed()){

				table.getDisplay().asyncExec(new Runnable() 
				{ // Run on the UI thread
					public void run() {




						if (obj instanceof BBOrderMessage) {
							final BBOrderMessage bbOrderMessage= (BBOrderMessage) obj;




							tableViewer.add(bbOrderMessage);

							logger.info("BBOrderMessage Status: Received Item Added");
							tableViewer.refresh();
							Resources.volumeMap.put(bbOrderMessage.getOrderNumber(), bbOrderMessage.getParentOrder().getVolume());


						}

						// These run on the UI thread, inside the asyncExec block.
						btnAccept.setEnabled(true);
						btnReject.setEnabled(true);
						refreshAction.setEnabled(true);

					}
				});
			}
		}
		catch(Exception e)
		{

		}

	}

	/**
	 * Does nothing, so removals from the repository list show only after a refresh.
	 */
	@Override
	public void itemRemoved(Object element) {

	}

	private Label createLabel(Composite parent, String label) {
		Label temp;

		temp = new Label(parent, SWT.NONE);
		temp.setText(label);
		return temp;
	}


	private Label createLabel(Composite parent, String label, GridData gridData, Font font) {
		Label temp;

		temp = new Label(parent, SWT.NONE);
		temp.setFont(font);
		temp.setText(label);
		temp.setLayoutData(gridData);
		return temp;
	}

	/**
	 * Creates a right-aligned, bordered field that starts disabled; callers enable it.
	 */
	private Text createText(Composite parent, GridData gridData) {
		Text temp;
		temp = new Text(parent, SWT.RIGHT | SWT.BORDER);
		temp.setLayoutData(gridData);
		temp.setEnabled(false);
		return temp;
	}
	@Override
	public void setFocus() {


	}
	/**
	 * Unsubscribes first, so no itemAdded call arrives after the colours are gone. The colours
	 * exist only if createPartControl ran, and the check on clr_table skips disposal when it did
	 * not. The bold font comes from the registry and is not disposed here.
	 */
	@Override
	public void dispose() {
		CorePlugin.getRepository().allBBOrders().removeCollectionObserver(this);
		if (clr_table != null) {
			clr_table.dispose();
			clr_table_Accept.dispose();
			clr_table_Reject.dispose();
			clr_table_Cancel.dispose();
			clr_table_AutoRoute.dispose();
			clr_table_Modify.dispose();
		}
		super.dispose();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {

	}


	/**
	 * Formats Resources.systemDate with the pattern "dd MMM yyyy" and appends the server time
	 * after a separator. Any exception returns null.
	 */
	public String getServerDateTime() {


		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

		try
		{
			String d = format.format(Resources.systemDate);

			return "Date : " + d + "  :  "  + Resources.getServerTime();
		}
		catch (Exception e) {
			return null;
		}



	}

	/**
	 * Clears the filter and the three fields and selects "All". It sets orderSelectedStatus to the
	 * empty string rather than "ALL", so later typing passes an empty status to the filter. It
	 * also re-enables Filter after sendBBPendingOrderRequest disabled it.
	 */
	public void clearFilterFields() {
		if(filter!=null){

			filter.setSearchText("","","","");
			tableViewer.refresh();

		}

		orderSelectedStatus="";
		txtSymbol.setText("");
		txtOrderNo.setText("");
		txtClient.setText("");


		orderSelectedStatus="";
		statusCombo.select(0);
		btnFilter.setEnabled(true);
		btnReset.setEnabled(true);
	}

	/**
	 * Enables Accept and Reject immediately, so it must be called on the UI thread; it then queues
	 * a cleared selection and a refresh.
	 */
	public void update() {

		btnAccept.setEnabled(true);
		btnReject.setEnabled(true);
		if (!table.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					tableViewer.setSelection(StructuredSelection.EMPTY);
					tableViewer.refresh();
				}
			});
		}


	}

	/**
	 * java.util.Observer callback; it only prints and does not touch the table.
	 */
	@Override
	public void update(Observable o, Object arg)
	{

		System.out.println("Hello Here");
	}

}
