/*
 * Builds an Eclipse view that asks the server for one client's margin report and shows it as
 * read-only summary fields and a per-symbol portfolio table ending in a total row. The constructor
 * registers the view with two repository lists, and createPartControl must run before any event is
 * shown, because itemAdded drops events while parent is null. sendReportRequest writes a
 * MarginRequest and disables both refresh controls. They stay disabled until itemAdded receives a
 * MarginResponse, passes it to recieveMarginResponse on the UI thread, and enables them again. The
 * table's column layout is picked from Resources.systemClient and Resources.PRODUCT_NAME, and
 * recieveMarginResponse must write its cells with the same rule; column widths round-trip through
 * one preference key.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.MarginData;
import pk.com.obbemex.messages.MarginRequest;
import pk.com.obbemex.messages.MarginResponse;
import pk.com.obbemex.messages.SupportServerData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class ClientMarginView extends ViewPart implements IPropertyChangeListener, ICollectionObserver {
	
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.clientMarginView"; //$NON-NLS-1$
	
	/**
	 * Default layout with 11 columns. Each name's index is the cell index written by the
	 * non-ASKARI branch of recieveMarginResponse when systemClient is not 9.
	 */
	private static final String[] COLUMN_NAMES_SYMBOL = new String[] {
		"Symbol",
		" Day Trade",
		" Custody",
		"Pending Orders",
		"CFS",
		"Future",
		"Provisional",
		"Available Bal.",
		"Blocked Bal.",
		"Market Rate",
		"Value"
	};
	/**
	 * ASKARI layout with 12 columns: MFS and MTS take the place of CFS, so every later name sits
	 * one index further right than in the default layout.
	 */
	private static final String[] COLUMN_NAMES_SYMBOL_ASKARI = new String[] {
		"Symbol", " Day Trade", " Custody", "Pending Orders", "MFS",
		"MTS", "Future", "Provisional",
		"Available Bal.", "Blocked Bal.", "Market Rate", "Value"
	};
	
	/**
	 * Layout used whenever systemClient is 9, with 12 columns: Bank Pledge is inserted at index 9,
	 * ahead of Market Rate and Value.
	 */
	private static final String[] COLUMN_NAMES_SYMBOL_BMA = new String[] {
		"Symbol", " Day Trade", " Custody", "Pending Orders", "CFS",
		"Future", "Provisional",
		"Available Bal.", "Blocked Bal.", "Bank Pledge", "Market Rate", "Value"
	};
	
	/**
	 * Each orientation array must hold at least as many entries as its paired name array, because
	 * the column loops take their bound from the name array's length. Any extra entries are never
	 * read.
	 */
	private static final int[] COLUMN_ORIENTATION = new int[] { 
		SWT.LEFT,
		SWT.RIGHT,
		SWT.RIGHT,
		SWT.RIGHT,
		SWT.RIGHT, 
		SWT.RIGHT, 
		SWT.RIGHT, 
		SWT.RIGHT, 
		SWT.RIGHT, 
		SWT.RIGHT, 
		SWT.RIGHT,
		SWT.RIGHT
	};
	
	private static final int[] COLUMN_ORIENTATION_ASKARI= new int[] { SWT.LEFT, SWT.RIGHT,
		SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT,
		SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT };
	
	private static final int[] COLUMN_ORIENTATION_BMA= new int[] { SWT.LEFT, SWT.RIGHT, SWT.RIGHT
		, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT, SWT.RIGHT , SWT.RIGHT};
	
	
	/** Column Sizes */
	public static final String PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM = "CLIENT_MARGIN_COLUMNS_SIZE_SYM";
	
	/**
	 * Minimum width given to the header group, the summary area and the table group. VIEW_HIEGHT
	 * is the table group's minimum height.
	 */
	static final int VIEW_WIDTH = 995;
	static final int VIEW_HIEGHT = 100;
	
	
	/**
	 * txtMfsCfs and txtMtsCfs are created only when PRODUCT_NAME is ASKARI and stay null
	 * otherwise, so any use of them must sit behind the same check.
	 */
	private Text txtClientCode, txtCashblnc, txtMtm, txtCustody,
	txtBlocked, txtUnblk, txtAvalbl, txtAvalbl2, txtExpAllo,
	txtCfs, txtMtsCfs, txtMfsCfs, txtFuture, txtProv, txtPending, txtTotal,txtfutureBlockProfit;
	
	/**
	 * The enabled state of btnRefresh also marks whether a request is in flight. sendReportRequest
	 * sends nothing while it is disabled.
	 */
	public Button btnRefresh;
	public Button btnPrint;
	
	private static final int LABEL_WIDTH = 115;
	private static final int LABEL_HEIGHT = 15;
	private static final int TEXT_WIDTH = 90;
	private static final int TEXT_HEIGHT = 15;
	private static final int BUTTON_WIDTH = 80;
	private static final int BUTTON_HEIGHT = 22;
	
	private Table table;
	/**
	 * Reused for every row that the asynchronous fill creates, including the total row.
	 */
	TableItem item_symbol;
	
	MarginRequest rt = null;
	
	ScrolledComposite sc;
	Composite content,parent,cmpositeUpper;
	Text txtClientName,txtTraderName,txtTraderCode;
	
	String[] cashListData;	
	Label dateLabel = null;
	/**
	 * Rows of the latest response. The asyncExec runnable reads this field when it runs, not when
	 * it was queued.
	 */
	MarginData[] marginData;
	
	long sumOfValue;
	
	private Log logger = LogFactory.getLog(getClass());
	/**
	 * pf formats money and rate columns; nf formats quantity columns.
	 */
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf = CorePlugin.getNumberFormatter();
	
	Action refreshAction;
	
	
	/** Column Control Listener */
	private ControlListener columnControlListener = 
		new ControlAdapter() {
		// Runs when any column changes width and saves every width in column order. For widths 90,
		// 120 and 60 it stores "90;120;60;". The trailing empty piece is dropped when
		// setColumnsSizes splits the string.
		public void controlResized(ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			sizes = new StringBuffer();
			for ( int i = 0; i < table.getColumnCount(); i++) {
				
				sizes.append(table.getColumn(i).getWidth() + ";");
				
			}
			TradingPlugin.getDefault().getPreferenceStore().setValue(PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM, sizes.toString());
			
		}
	};
	/**
	 * The constructor.
	 */
	public ClientMarginView() {
		// Register for getting data from the server
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
		// Registration happens before any widget exists, which is why itemAdded checks parent
		// before touching the UI.
		CorePlugin.getRepository().allReportList().addCollectionObserver(this);
	}
	
	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 * @param parent
	 */
	private Font font_bold;
	/**
	 * Order matters here. The table and its columns must exist before setColumnsSizes and before
	 * contributeToActionBars hands the table to ResizeColumnsAction. The scroll size is computed
	 * last, once all content is in place.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;
		
		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
		
		GridData txtGridData = new GridData(TEXT_WIDTH, TEXT_HEIGHT);
		
		sc = new ScrolledComposite(parent, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		content = new Composite(sc, SWT.NONE);
		content.setLayout(new GridLayout(1, true));
		
		//Button Panels
		
		Composite composite = new Composite(content,SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(6,false));
		
		createLabel(composite, "Client Code:",new GridData(75, 15)  ,font_bold);
		
		txtClientCode = new Text(composite,SWT.BORDER);
		// The field is prefilled with the logged-in client id and can only be edited when
		// Resources.isClientType() is false.
		txtClientCode.setText(Resources.clientId);
		txtClientCode.setEnabled(!Resources.isClientType());
		
		txtClientCode.setLayoutData(new GridData(90,-1));
		txtClientCode.addVerifyListener(new CapitalTextListener());
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			
			public void handleEvent(Event e ) {
				
				// Pressing Enter in the client code field sends the same request as the Refresh
				// button.
				if( e.character == SWT.CR) {
					sendReportRequest();
				}
			}			
		});
		btnRefresh = new Button(composite, SWT.PUSH);
		btnRefresh.setText("Refresh");
		btnRefresh.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				sendReportRequest();			
				
			}    });
		
		btnPrint = new Button(composite, SWT.PUSH);
		btnPrint.setText("Print");
		btnPrint.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		
		btnPrint.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Utility.print(content,getPartName(),table,1015);
				
			}    });
		
		
		// The label, the text field and the two buttons fill four of the six grid columns; these
		// two empty labels fill the rest of the row.
		Label lbl1 = createLabel(composite, "");
		lbl1.setLayoutData(new GridData(80,15));
		
		Label lbl2 = createLabel(composite, "");
		lbl2.setLayoutData(new GridData(80,15));
		
		
		//Group Top Area 
		GridData txtGridDataNorth = new GridData(110,15);
		GridData lblGridDataNorth = new GridData(155,15);
		Group dateGroup = new Group(content, SWT.SHADOW_ETCHED_IN);
		dateGroup.setFont(font_bold);	
		// Six equal columns: two label/text pairs, then dateLabel spanning the last two.
		GridLayoutFactory.swtDefaults().numColumns(6).equalWidth(true).applyTo(dateGroup);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(dateGroup);
		createLabel(dateGroup, "Client Name:", lblGridDataNorth, font_bold);
		
		txtClientName = new Text(dateGroup, SWT.BORDER);
		txtClientName.setEditable(false);
		txtClientName.setLayoutData(txtGridDataNorth);
		
		
		createLabel(dateGroup, "Trader Code: ", lblGridDataNorth,   font_bold);
		
		txtTraderCode = new Text(dateGroup, SWT.BORDER);
		txtTraderCode.setLayoutData(txtGridDataNorth);	
		Color clr = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		txtTraderCode.setForeground(clr);	
		txtTraderCode.setEnabled(true);
		txtTraderCode.setEditable(false);
		
		
		
		// Starts empty and gets the server date and time on each response. The next line replaces
		// the layout data that createLabel just set.
		dateLabel = createLabel(dateGroup, "", lblGridDataNorth,   font_bold);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(dateLabel);
		
		//Group Cash Summary
		
		cmpositeUpper = new Composite(content, SWT.NONE);
		
		// Four columns. gpSummary spans three and gpExposure takes the fourth, so grp3, which also
		// spans three, wraps onto a second row.
		cmpositeUpper.setLayout(new GridLayout(4,true));
		
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(cmpositeUpper);
		Group gpSummary = new Group(cmpositeUpper, 1);
		// Six columns hold three label/text pairs per row, so the six summary fields fill two
		// rows.
		GridLayout layout = new GridLayout(6, false);
		layout.horizontalSpacing = 10;
		gpSummary.setLayout(layout);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).span(3, 1).grab(true, false).applyTo(gpSummary);
		
		gpSummary.setText("Account Summary");
		gpSummary.setFont(font_bold);
		
		createLabel(gpSummary, "Cash Bal");			
		txtCashblnc = createText(gpSummary, txtGridData);
		txtCashblnc.setForeground(clr);
		txtCashblnc.setEnabled(true);
		txtCashblnc.setEditable(false);
		
		
		createLabel(gpSummary, "Mark-To-Mark");
		txtMtm = createText(gpSummary, txtGridData);
		txtMtm.setForeground(clr);
		txtMtm.setEnabled(true);
		txtMtm.setEditable(false);
		
		
		createLabel(gpSummary, "Custody Reduced Value");
		txtCustody = createText(gpSummary, txtGridData);
		txtCustody.setForeground(clr);
		txtCustody.setEnabled(true);
		txtCustody.setEditable(false);
		
		createLabel(gpSummary, "Blocked");
		txtBlocked = createText(gpSummary, txtGridData);
		txtBlocked.setForeground(clr);
		txtBlocked.setEnabled(true);
		txtBlocked.setEditable(false);
		
		
		createLabel(gpSummary, "Un.Blocked");
		txtUnblk = createText(gpSummary, txtGridData);
		txtUnblk.setForeground(clr);
		txtUnblk.setEnabled(true);
		txtUnblk.setEditable(false);
		
		createLabel(gpSummary, "Avail.Margin");
		txtAvalbl = createText(gpSummary, txtGridData);
		txtAvalbl.setForeground(clr);
		txtAvalbl.setEnabled(true);
		txtAvalbl.setEditable(false);
		
		Group gpExposure= new Group(cmpositeUpper, 1);
		gpExposure.setLayout(new GridLayout(2, false));
		
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).span(1, 1).grab(true, false).applyTo(gpExposure);
		gpExposure.setText("Exposure");
		gpExposure.setFont(font_bold);
		
		createLabel(gpExposure, "Allowed");
		txtExpAllo = createText(gpExposure, txtGridData);
		txtExpAllo.setForeground(clr);
		txtExpAllo.setEnabled(true);
		txtExpAllo.setEditable(false);
		
		createLabel(gpExposure, "Available %");
		txtAvalbl2 = createText(gpExposure, txtGridData);
		txtAvalbl2.setForeground(clr);
		txtAvalbl2.setEnabled(true);
		txtAvalbl2.setEditable(false);
		
		Group grp3 = new Group(cmpositeUpper, 1);
		layout.horizontalSpacing = 10;
		
		// The default layout fits six pairs (CFS, Future, Future Block, Provisional, Pending,
		// Total) at three per row. ASKARI adds MFS and MTS for eight pairs, shown five per row in
		// ten columns.
		if(Resources.PRODUCT_NAME != ProductNames.ASKARI){
			grp3.setLayout(new GridLayout(6, false));	
		}
		else{
			grp3.setLayout(new GridLayout(10, false));
		}	
		
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).span(3, 1).grab(true, false).applyTo(grp3);
		
		grp3.setText("");
		
		createLabel(grp3, "CFS");			
		txtCfs = createText(grp3, txtGridData);
		txtCfs.setForeground(clr);
		txtCfs.setEnabled(true);
		txtCfs.setEditable(false);
		
		// These two fields exist only in the ASKARI layout; recieveMarginResponse fills them under
		// the same condition.
		if(Resources.PRODUCT_NAME == ProductNames.ASKARI){
			createLabel(grp3, "MFS");
			txtMfsCfs = createText(grp3, txtGridData);
			txtMfsCfs.setForeground(clr);
			txtMfsCfs.setEnabled(true);
			txtMfsCfs.setEditable(false);
			
			createLabel(grp3, "MTS");
			txtMtsCfs = createText(grp3, txtGridData);
			txtMtsCfs.setForeground(clr);
			txtMtsCfs.setEnabled(true);
			txtMtsCfs.setEditable(false);	
		}		
		
		createLabel(grp3, "Future");			
		txtFuture = createText(grp3, txtGridData);
		txtFuture.setForeground(clr);	
		txtFuture.setEnabled(true);
		txtFuture.setEditable(false);
		
		createLabel(grp3, "Future Block");			
		txtfutureBlockProfit = createText(grp3, txtGridData);
		txtfutureBlockProfit.setForeground(clr);	
		txtfutureBlockProfit.setEnabled(true);
		txtfutureBlockProfit.setEditable(false);
		
		createLabel(grp3, "Provisional");			
		txtProv = createText(grp3, txtGridData);
		txtProv.setForeground(clr);	
		txtProv.setEnabled(true);
		txtProv.setEditable(false);
		
		createLabel(grp3, "Pending Orders");			
		txtPending = createText(grp3, txtGridData);
		txtPending.setForeground(clr);	
		txtPending.setEnabled(true);
		txtPending.setEditable(false);
		
		createLabel(grp3, "Total");			
		txtTotal = createText(grp3, txtGridData);
		txtTotal.setForeground(clr);
		txtTotal.setEnabled(true);
		txtTotal.setEditable(false);
		
		// Portfolio Detail Table		
		Group grpPortfolioDetail = new Group(content, SWT.NONE);
		grpPortfolioDetail.setText("Portfolio Details");
		grpPortfolioDetail.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPortfolioDetail);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, VIEW_HIEGHT).grab(true, true).applyTo(grpPortfolioDetail);
		
		table = new Table(grpPortfolioDetail, SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(false);

		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		
		
		
		TableColumn col;
		// systemClient 9 is tested first, so it gets the BMA layout even when PRODUCT_NAME is
		// ASKARI. refreshHeader and recieveMarginResponse use the same priority.
		if(Resources.systemClient == 9) {
			for (int i = 0; i < COLUMN_NAMES_SYMBOL_BMA.length; i++) {
				col = createTableColumn(table, COLUMN_ORIENTATION_BMA[i], COLUMN_NAMES_SYMBOL_BMA[i],TEXT_WIDTH);
				col.addControlListener(columnControlListener);
			}
		} else if( Resources.PRODUCT_NAME == ProductNames.ASKARI) {
			for (int i = 0; i < COLUMN_NAMES_SYMBOL_ASKARI.length; i++) {
				col = createTableColumn(table, COLUMN_ORIENTATION_ASKARI[i], COLUMN_NAMES_SYMBOL_ASKARI[i],TEXT_WIDTH);
				col.addControlListener(columnControlListener);
			}
		}else {
			for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++) {
				col = createTableColumn(table, COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i],TEXT_WIDTH);
				col.addControlListener(columnControlListener);
			}
		}
		
		// Replaces the TEXT_WIDTH defaults with the saved widths, now that the columns exist.
		setColumnsSizes(table,PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);

		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// Sets the scroll extents. Once the content is smaller than this size, scrollbars appear
		// instead of the layout shrinking.
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		makeViewActions();
		contributeToActionBars();
		
	}
	
	//Resize Columns according to user's size.
	private void setColumnsSizes(Table table, String pref) {
		
		String[] sizes = 
			TradingPlugin.getDefault().getPreferenceStore().getString(pref).split(";");
		
		for ( int i = 0; i < table.getColumnCount(); i++) {
			if (i < sizes.length && sizes[i].length() != 0)
				table.getColumn(i).setWidth( Integer.parseInt(sizes[i]));
			else
				table.getColumn(i).setWidth(TEXT_WIDTH);
		}
	}
	
	/**
	 * Toolbar counterpart of btnRefresh. sendReportRequest disables both, and itemAdded enables
	 * both when a MarginResponse arrives.
	 */
	private void makeViewActions() {
		/** Actions defined for view */
		refreshAction = new Action() {
			public void run() {
				sendReportRequest();
			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));//$NON-NLS-1$
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dtool16/refresh.gif"));//$NON-NLS-1$
		refreshAction.setEnabled(true);
	}
	
	/**
	 * The named separators act as group slots in the view menu and toolbar. The menu gets the
	 * column-resize action and the toolbar gets refreshAction.
	 */
	private void contributeToActionBars() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		
		menuManager.add(new Separator("top"));//$NON-NLS-1$
		menuManager.add(new ResizeColumnsAction(table));
		menuManager.add(new Separator("group0"));//$NON-NLS-1$
		menuManager.add(new Separator("group1"));//$NON-NLS-1$
		menuManager.add(new Separator("group2"));//$NON-NLS-1$
		menuManager.add(new Separator("group3"));//$NON-NLS-1$
		menuManager.add(new Separator("group4"));//$NON-NLS-1$
		menuManager.add(new Separator("group5"));//$NON-NLS-1$
		menuManager.add(new Separator("additions"));//$NON-NLS-1$
		menuManager.add(new Separator("bottom"));//$NON-NLS-1$
		
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(new Separator("top"));//$NON-NLS-1$
		toolBarManager.add(refreshAction);
		toolBarManager.add(new Separator("group0"));//$NON-NLS-1$
		toolBarManager.add(new Separator("group1"));//$NON-NLS-1$
		toolBarManager.add(new Separator("group2"));//$NON-NLS-1$
		toolBarManager.add(new Separator("group3"));//$NON-NLS-1$
		toolBarManager.add(new Separator("group4"));//$NON-NLS-1$
		toolBarManager.add(new Separator("group5"));//$NON-NLS-1$
		toolBarManager.add(new Separator("additions"));//$NON-NLS-1$
		toolBarManager.add(new Separator("bottom"));//$NON-NLS-1$
	}
	
	/** Create table column */
	protected TableColumn createTableColumn(Table table, int style, String title, int width) {
		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setResizable(true);
		
		column.setWidth(width);
		return column;
	}
	
	/**
	 * Request the margin information for a client
	 *
	 */
	public void sendReportRequest() {
		
		// Sends only if the server is connected for the typed client code and no request is in
		// flight. After a successful write both refresh controls stay disabled until a
		// MarginResponse reaches itemAdded, so a response that never arrives leaves them disabled.
		// Any exception is logged and the controls are left as they were.
		if (Resources.isServerConnected(txtClientCode.getText(), true, false)) {
			
			rt = new MarginRequest(1,txtClientCode.getText(), 1); 
			try {
				
					if (btnRefresh.isEnabled()) {
					 if (Resources.getServerLink(txtClientCode.getText(), true, false )!= null ) {
					// writeData returns whether the write succeeded. The controls are disabled
					// only on success, so a failed send can be retried at once.
					if (Resources.getServerLink(txtClientCode.getText(), true, false).writeData(rt)) {
						btnRefresh.setEnabled(false);
						refreshAction.setEnabled(false);
						logger.info("Sending Client Report Request");
					} else
						logger.info("Unable to send Client Report Request");
					} else
					 logger.info("TradeLink is null");
				}
				
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		} 
		
	}	
	
	
	/**
	 * Fills the summary fields at once, then queues the table fill. With a null response only the
	 * date label changes. Trader text has the form name(code), for example "NAME(T01)", and is
	 * written only when the trader code is non-null.
	 */
	public void recieveMarginResponse(MarginResponse mrp) {
		if (mrp != null) {
			if(mrp.getClientName() != null)
				txtClientName.setText(mrp.getClientName());
			else
				txtClientName.setText("");
			
			if(mrp.getTraderCode() != null)
				txtTraderCode.setText(mrp.getTraderName()+"("+mrp.getTraderCode()+")");
			else
				txtTraderCode.setText("");
			
			txtCashblnc.setText(pf.format(mrp.getCashBalance()));	
			txtMtm.setText(pf.format(mrp.getMarkTomark()));
			txtCustody.setText(pf.format(mrp.getCustody()));
			txtBlocked.setText(pf.format(mrp.getCashBlocked()));
			txtUnblk.setText(pf.format(mrp.getCashUnblocked()));
			txtAvalbl.setText(pf.format(mrp.getAvailableMargin() ));
			txtCfs.setText(pf.format(mrp.getCOT()));
			if(Resources.PRODUCT_NAME == ProductNames.ASKARI)	{
				txtMfsCfs.setText(pf.format(mrp.getMfsCfs()));
				txtMtsCfs.setText(pf.format(mrp.getMtsCfs()));
			}
			txtFuture.setText(pf.format(mrp.getFuture()));
			txtfutureBlockProfit.setText(pf.format(mrp.getFutureBlockProfit()));
			txtProv.setText(pf.format(mrp.getProvisional()));
			txtPending.setText(pf.format(mrp.getPendingOrders()));
			txtTotal.setText(pf.format(mrp.getTotalOpen()));
			txtExpAllo.setText(pf.format(mrp.getExposureAllowed()));
			// The margin percentage is shown as its raw double text, without the price formatter.
			txtAvalbl2.setText( ( String.valueOf(mrp.getMarginPercentage())));
			
			
			marginData = mrp.getrows();
			
			// The rows are cleared now, but the new rows are added later by asyncExec, after the
			// current event handler returns.
			table.removeAll();//clears the table so that no data is doubled 
			table.getDisplay().asyncExec(new Runnable() {
				public void run() {
					// Accumulated locally on each fill, so a new response never adds to an old
					// total.
					double sumOfValue=0;
					if (marginData != null) {
						for (int i = 0; i < marginData.length; i++) { 
							
							// A row is added even for a null element. It stays blank and adds
							// nothing to the total.
							item_symbol = new TableItem(table, SWT.RIGHT);
							item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
							if (marginData[i] != null) {
								
								item_symbol.setText(0,String.valueOf(marginData[i].getSymbol()));
								item_symbol.setText(1,nf.format(marginData[i].getTodayReceivedDelivery()));
								item_symbol.setText(2,nf.format(marginData[i].getBilledBalance()));
								item_symbol.setText(3,nf.format(marginData[i].getPendingOrdersBalance()));
								item_symbol.setText(4,nf.format(marginData[i].getUnbilledBalance()));
								
								// Cell indexes must follow the column layout picked in
								// createPartControl. The ASKARI layout (not taken for a
								// systemClient of 9, which gets the BMA layout) has one more column
								// (MFS and MTS in place of CFS), so every later cell moves right by
								// one. A systemClient of 9 adds Bank Pledge before Market Rate and
								// moves it by one.
								if (Resources.PRODUCT_NAME == ProductNames.ASKARI && Resources.systemClient != 9) {
									item_symbol.setText(5,pf.format(marginData[i].getMtsCFS()));									
									item_symbol.setText(6,nf.format(marginData[i].getFutureBalance()));
									item_symbol.setText(7,nf.format(marginData[i].getProvisionalBalance()));
									item_symbol.setText(8,nf.format(marginData[i].getAvailableBalance()));
									item_symbol.setText(9,nf.format(marginData[i].getBlockedBalance()));
									item_symbol.setText(10,pf.format(marginData[i].getCloseRate()));
									item_symbol.setText(11,pf.format(marginData[i].getValue()));
								} else {
									item_symbol.setText(5,nf.format(marginData[i].getFutureBalance()));
									item_symbol.setText(6,nf.format(marginData[i].getProvisionalBalance()));
									item_symbol.setText(7,nf.format(marginData[i].getAvailableBalance()));
									item_symbol.setText(8,nf.format(marginData[i].getBlockedBalance()));
									if(Resources.systemClient == 9) {
										item_symbol.setText(9,nf.format(marginData[i].getBankPledgeShares()));
										item_symbol.setText(10,pf.format(marginData[i].getCloseRate()));
										item_symbol.setText(11,pf.format(marginData[i].getValue()));
									} else {
										item_symbol.setText(9,pf.format(marginData[i].getCloseRate()));
										item_symbol.setText(10,pf.format(marginData[i].getValue()));
									}
								}
								
								// Only non-null rows count. Values 1000.5 and 250 give a total of
								// 1250.5.
								sumOfValue += marginData[i].getValue();		
							}
						}
						
						// The trailing total row. Its "Total Value" label sits one column before
						// the total, and both move right by one when the Bank Pledge column or
						// the ASKARI MFS and MTS columns are present.
						item_symbol = new TableItem(table, SWT.RIGHT);
						item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
						
						item_symbol.setText(0,""); 
						item_symbol.setText(1,"");
						item_symbol.setText(2,"");
						item_symbol.setText(3,"");
						item_symbol.setText(4,"");
						item_symbol.setText(5,"");
						item_symbol.setText(6,"");
						item_symbol.setText(7,"");
						item_symbol.setText(8,"");
						
						if(Resources.systemClient == 9 || Resources.PRODUCT_NAME == ProductNames.ASKARI) {
							item_symbol.setText(9, "");
							item_symbol.setText(10,"Total Value");
							item_symbol.setText(11,pf.format(sumOfValue));
						} else {
							item_symbol.setText(9,"Total Value");
							item_symbol.setText(10, pf.format(sumOfValue));
						}
						
						
						// The minimum height grows with the row count: 10 rows at an item height
						// of 18 give 18*10+250 = 430. The total row is not counted.
						sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT).x,
								table.getItemHeight()*marginData.length+250);
					}
				}
			});
		}
		
		// Runs whether or not the response was null, so every call updates the date label.
		dateLabel.setText(getServerDateTime());
	}
	
	/**
	 * All columns are disposed and rebuilt from the arrays, with saved widths applied again. The
	 * layout is chosen as in createPartControl.
	 */
	private void refreshHeader(){	
		
		// Rows are not removed: clearAll only blanks their cells, and they stay in place until the
		// next response calls removeAll.
		while(table.getColumnCount() > 0)
			table.getColumn(0).dispose();
		table.clearAll();
			
			TableColumn col;
			if(Resources.systemClient == 9) {
				for (int i = 0; i < COLUMN_NAMES_SYMBOL_BMA.length; i++) {
					col = createTableColumn(table, COLUMN_ORIENTATION_BMA[i], COLUMN_NAMES_SYMBOL_BMA[i],TEXT_WIDTH);
					col.addControlListener(columnControlListener);
				}
			} else if( Resources.PRODUCT_NAME == ProductNames.ASKARI) {
				for (int i = 0; i < COLUMN_NAMES_SYMBOL_ASKARI.length; i++) {
					col = createTableColumn(table, COLUMN_ORIENTATION_ASKARI[i], COLUMN_NAMES_SYMBOL_ASKARI[i],TEXT_WIDTH);
					col.addControlListener(columnControlListener);
				}
			} else {
				for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++) {
					col = createTableColumn(table, COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i],TEXT_WIDTH);
					col.addControlListener(columnControlListener);
				}
			}
			
			setColumnsSizes(table,PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);
			table.getHorizontalBar().setEnabled(true);
			table.getVerticalBar().setEnabled(true);
			
			sc.setContent(content);
			sc.setExpandHorizontal(true);
			sc.setExpandVertical(true);
			sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			// refreshAction is already set once createPartControl has run, so rebuilding the
			// header never adds duplicate menu or toolbar entries.
			if (refreshAction == null) {
				makeViewActions();
				contributeToActionBars();
			}
		
	}
	
	private void clearFields(){
		table.clearAll();
	}
	
	
	/**
	 * Runs with syncExec, so the repository's calling thread blocks until the UI has handled the
	 * event. Events that arrive before createPartControl, or after the parent is disposed, are
	 * dropped. Login and support data, when trnCode contains "OA02", reset the client code and
	 * rebuild the columns for the current systemClient and PRODUCT_NAME.
	 */
	public void itemAdded(final Object o) {
		
		if ((parent != null && !parent.isDisposed())) {
			parent.getDisplay().syncExec(new Runnable() {
				public void run() {
					
					if (o instanceof MarginResponse) {
						
						MarginResponse mrp = (MarginResponse) o;
						recieveMarginResponse(mrp);
						btnRefresh.setEnabled(true);
						refreshAction.setEnabled(true);
						
					} else if (o instanceof LoginConfirmation  && Resources.trnCode.contains("OA02"))  {
						txtClientCode.setText(Resources.clientId);
						refreshHeader();
						txtClientCode.setEnabled(!Resources.isClientType());
						
					} else if (o instanceof SupportServerData  && Resources.trnCode.contains("OA02")){
						txtClientCode.setText(Resources.clientId);
						refreshHeader();
						txtClientCode.setEnabled(!Resources.isClientType());
					}
						
				}
			});
		}
	}
	
	
	
	/**
	 * Removals from the observed lists are ignored.
	 */
	public void itemRemoved(Object o) {
		
	}
	
	
	
	/**
	 * Plain label with the default font and no layout data; the caller sets layout data if needed.
	 */
	private Label createLabel(Composite parent, String label) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setText(label);
		return temp;
	}
	private Label createLabel(Composite parent, String label,GridData gridData,Font font) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setFont(font);
		temp.setText(label);
		temp.setLayoutData(gridData);
		
		
		return temp;
	}
	
	
	/**
	 * Right-aligned and disabled on creation. Callers enable it and make it read-only, which keeps
	 * the value selectable but not editable.
	 */
	private Text createText(Composite parent,GridData gridData) {
		Text temp = new Text(parent,SWT.BORDER | SWT.RIGHT );
		temp.setLayoutData(gridData);
		temp.setEnabled(false);
		
		
		
		return temp;
	}
	
	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		
	}
	
	/**
	 * Undoes both registrations from the constructor, so the repository stops calling itemAdded on
	 * this view.
	 */
	public void dispose() {
		CorePlugin.getRepository().allReportList().removeCollectionObserver(this);
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		
		super.dispose();
	}
	
	/**
	 * Property changes are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		
	}
	/**
	 * Returns "Date : " followed by the system date as day, short month and year, two spaces, a
	 * colon, two spaces and the server time. Returns null if formatting throws.
	 */
	public String getServerDateTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		try {
			String f_date = sdf.format(Resources.systemDate);
			return "Date : "+f_date + "  :  "+Resources.getServerTime();	
		} catch (Exception e) {
			return null;
		}
		
	}
	
	
	
	
}
