/*
 * Shows one client's holdings, fetched from the server, as a 23-column SWT table with summary
 * boxes and JFreeChart pies, in two modes: custody holdings and open positions. Refresh or Enter
 * sends a PortfolioWatchRequest and disables refreshing. The receive methods copy the response
 * rows and their repository securities into parallel lists, fill the table in a runnable queued on
 * the UI thread, select row 0 and compute that row's summary. Clicking a row recomputes the
 * symbol, collateral and portfolio worth boxes from the same lists and redraws the pies, which are
 * rendered to PNG files in the workspace location and shown as group backgrounds. Totals summed
 * while the table fills are the pie denominators, so each summary must run after the fill, as both
 * fill runnables do at their end; live quotes reach update or updatePosition, which rewrite the
 * matching row.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JEditorPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.Rotation;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.PortfolioWatchData;
import pk.com.obbemex.messages.PortfolioWatchRequest;
import pk.com.obbemex.messages.PortfolioWatchResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.dialogs.TradeDialog;
import pk.com.obbemex.util.Utility;

/**
 * Registered in the constructor on the repository's portfolio collection, so itemAdded receives
 * portfolio responses and login confirmations. The Observer callback update(Observable, Object)
 * does nothing; quote refreshes come in through the public update(Security) and
 * updatePosition(Security) methods instead.
 */
public class PortfolioWatch extends ViewPart implements ICollectionObserver, Observer {
	public static final String VIEW_ID= "pk.com.obbemex.tradingterminal.trading.portfolioWatch";
	
	/**
	 * Column headers in display order; the position of each name is the cell index the fill and
	 * update code writes (0 market, 2 position, 4 and 5 gains, 6 to 9 bid and ask, 19 last, 22
	 * time). The mouse handlers compare header text plus a "-Custody" suffix, so renaming or
	 * reordering a header changes which click opens a trade dialog.
	 */
	private static final String COLUMN_NAMES_SYMBOL[] = {"Market"," Symbol","Portfolio Position","Avg. Price","Today Gain Loss","Total Gain Loss","Buy Vol","Buy Rate","Sell Rate","Sell Vol","Change","Change %","Turnover","Low","High","Lower Limit","Upper Limit","Last Vol","T Trades","Last","Open", "Close", "Time"};
	/**
	 * Alignment per column, read with the same index as the header array, so only as many entries
	 * as there are headers are used and the trailing extra entry is never read. The first two
	 * columns are left aligned.
	 */
	private static final int COLUMN_ORIENTATION[] = {SWT.LEFT, SWT.LEFT, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224, 16777224};
	/**
	 * Preference key holding the widths of all columns as one semicolon-joined string, written by
	 * columnControlListener and read back by setColumnsSizes.
	 */
	public static final String PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM = "PORTFOLIO_WATCH_VIEW_COLUMNS_SIZE";
	/**
	 * Created anew by each receive method and null until the first response; they colour gain,
	 * price and profit cells green for gains and red otherwise.
	 */
	Color clr_green, clr_red;

	static final int VIEW_WIDTH = 500;
	static final int VIEW_HIEGHT = 100;
	/**
	 * Never changed in the shown code, so every mouse-down on the table runs the row handler.
	 */
	boolean singleClick = true;
	/**
	 * chart is the last pie built; tempChart is overwritten by every createChart call, so both
	 * refer to the same object once a chart exists.
	 */
	private JFreeChart chart, tempChart;

	
	private Log logger = LogFactory.getLog(this.getClass());

    protected JEditorPane editor;
    protected Browser browser;
    Boolean isCustody = false;
    
	private static final int BUTTON_WIDTH = 80;
	private static final int BUTTON_HEIGHT = 22;
	
	Group grpPortfolioOuter;
	Group grpPortfolioDetail;
	Group grpscriptWorth;
	Group grpCollaterals;
	Group grpPieChart = null;
	Group grpCollateralsCharts = null;
	Group grpscriptWorthtxt;
	
	
	/**
	 * Custody volume-pie state for the selected row: its volume, and what remains of
	 * totalVolumePortfolio once that volume is removed. The click and first-row methods reset and
	 * refill these before getPieChartByVolumn reads them.
	 */
	int specificSymbolQuan = 0;
    int remianingTotalQuan = 0;
	
    /**
     * The same split in money terms: the selected symbol's volume times last (or close), and
     * totalPricePortfolio minus that for the Others slice.
     */
    Double specificSymbolPrice = 0.0;
    Double remianingTotalPrice = 0.0;
    /**
     * Stays the empty literal until a custody row is matched; the custody pie methods compare
     * against it and draw nothing until a symbol has replaced it.
     */
    String SelectedSymbol = "";

    
    /**
     * Open-position counterparts of the custody pie fields; the quantity is the absolute volume,
     * so a row of -200 counts as 200.
     */
    int specificSymbolQuanPosition = 0;
    int remianingTotalQuanPosition = 0;
	
    Double specificSymbolPricePosition = 0.0;
    Double remianingTotalPricePosition = 0.0;
    /**
     * Same role as SelectedSymbol for the open-position pies.
     */
    String SelectedSymbolPosition = "";
    

		
	private Text txtClientCode;
	private Text txtNetQuantity;
	private Text txtAvgPrice;
	private Text txtInvestment;
	private Text txtCurrentPrice;
	private Text txtCurrentWorth;
	private Text txtProfitLoss;
	private Text txtSymbolDescription;
	private Text txtInvestmentColl;
	private Text txtcurrentWorthColl;
	private Text txtProfitLossColl;
	private Text txtColl;
	private Text txtLedgerBalance;
	private Text txtProfitLossPW;
	private Text txtTotalWorthPW;
	private Button btnRefresh;
	
    /**
     * Header text of the clicked cell with "-Custody" appended, from getColumn; null when the
     * click hit no cell.
     */
    String selectedColumn;
	String SelectedColumPosition;
	/**
	 * Cash balance from the last response; added into net worth and used as the Cash slice of the
	 * collaterals pie.
	 */
	Double clientLedgerBalance = 0.0;
	/**
	 * Read by getPieChartCollaterals: symbolCurrentWorth is the custody current worth,
	 * symbolNetWorth adds the ledger balance and the open-position profit or loss.
	 */
	Double symbolCurrentWorth = 0.0;
	Double symbolNetWorth = 0.0;
	/**
	 * Open-position counterparts read by getPieChartCollateralsPosition.
	 */
	Double symbolCurrentWorthPosition = 0.0;
	Double symbolNetWorthPosition = 0.0;
    
	private Table table;
	/**
	 * Row index found by the last update or updatePosition call; the start value -1 makes those
	 * methods return without touching the table.
	 */
	int index = -1;
	
	/**
	 * Row currently being built by the table-filling runnables.
	 */
	TableItem item_symbol;
	
	DateFormat df = CorePlugin.getDateFormat();
	/**
	 * Formats the quote time shown in the last column.
	 */
	DateFormat dfT = CorePlugin.getTimeFormat();
	/**
	 * Last request built by sendReportRequest.
	 */
	PortfolioWatchRequest rt = null;
	
	ScrolledComposite sc;
	ScrolledComposite sc1;
	Composite content;
	Composite parent;
	Composite cmpositeUpper;
	Text txtClientName, txtTraderName, txtTraderCode;
	String cashListData[];
	Label dateLabel = null;
	Text txtArea;
	
	/**
	 * Custody rows of the current response. recievePortfolioWatchResponse fills
	 * portfolioWatSecurities in the same order, and every custody summary loop reads both lists
	 * with one index i, so they must keep matching length and order.
	 */
	ArrayList<PortfolioWatchData> portfolioData = new ArrayList<PortfolioWatchData>();
	/**
	 * Open-position rows, paired by index with the securities in portfolioDataPos in the same way.
	 */
	ArrayList<PortfolioWatchData> portfolioPositionData = new ArrayList<PortfolioWatchData>();
	
	
	/**
	 * Copy of the security list given to the receive methods, passed back in when a mode button
	 * redisplays the cached data.
	 */
	ArrayList<Security> portfolioPositionSecurities = new ArrayList<Security>();
	/**
	 * Security for each custody row, rebuilt by recievePortfolioWatchResponse and also cleared by
	 * sendReportRequest.
	 */
	ArrayList<Security> portfolioWatSecurities = new ArrayList<Security>();
	/**
	 * Security for each open-position row, at the same index as its row in portfolioPositionData.
	 */
	ArrayList<Security> portfolioDataPos = new ArrayList<Security>();
	
	
	/**
	 * Buffer reused by getSelection and getSelectionFirst; each call clears it, so it only ever
	 * holds the latest selection.
	 */
	ArrayList<Security> secData = new ArrayList<Security>();
	ArrayList<Security> secPosData = new ArrayList<Security>();

	/**
	 * Custody row whose symbol matched the latest quote passed to update.
	 */
	PortfolioWatchData portfolioUserData;
    /**
     * Open-position row whose symbol matched the latest quote passed to updatePosition.
     */
    PortfolioWatchData portfolioPosData;

	
	/**
	 * Last response, kept so the Custody and Open Position buttons can rebuild the table from
	 * cached data without a new request.
	 */
	PortfolioWatchResponse pwResponse;

	long sumOfValue;
	private Log log = LogFactory.getLog(this.getClass());
	/**
	 * pf formats prices and money amounts, nf formats volumes and counts.
	 */
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf = CorePlugin.getNumberFormatter();

	/**
	 * Toolbar Refresh; disabled together with the button while a request is outstanding.
	 */
	Action refreshAction;
	Action buyAction;
	Action SellAction;
	/**
	 * Custody totals summed while the table fills: signed volumes, and volume times last price.
	 * They are the custody pie denominators, so they are only complete after the fill runnable has
	 * run.
	 */
	int totalVolumePortfolio = 0;
	double totalPricePortfolio = 0.0;

	/**
	 * Open-position totals summed during that fill from absolute volumes; the denominators of the
	 * position pies.
	 */
	int totalVolumePortfolioPosition = 0;
	double totalPricePortfolioPosition = 0.0;
	/**
	 * Price or volume choice for the left pie; each handler draws the custody or the open-position
	 * chart depending on the selected mode button.
	 */
	Button byPriceRadioButton;
	Button byVolumnRadioButton;
	/**
	 * Hidden buttons; these fields are assigned twice in createPartControl, so afterwards they
	 * refer to the buttons in grpCollateralsCharts.
	 */
	Button byPriceRadioButton1;
	Button byVolumnRadioButton1;
	Button byPriceRadioButton2;
	Button byVolumnRadioButton2;
	
	/**
	 * Mode buttons: whichever is selected decides which click handler, pie method and live update
	 * method acts.
	 */
	Button custodyRadioButton;
	Button openPositionRadioButton;

	private Font font_bold;
	private Font font_normal;
	
	/**
	 * Registers before any widget exists; itemAdded checks parent for null, so events arriving
	 * before createPartControl are dropped.
	 */
	public PortfolioWatch() {
		CorePlugin.getRepository().allSecurityPortfolio().addCollectionObserver(this);
	}

	/**
	 * Builds a scrolled composite holding a header row (client code, Refresh, description, mode
	 * buttons), a five-group summary row and the holdings table, then the view actions. All text
	 * boxes start empty and are only filled by the selection methods after a response.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;
		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
		font_normal = WidgetFactory.font_registry.get("FONT_8_NORMAL");

    	// Everything sits in one scrolled composite so the fixed minimum sizes of the summary
    	// groups and table can scroll when the view is smaller.
    	sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		content = new Composite(sc, SWT.NONE);
        
		content.setLayout(new GridLayout(1, true));
		
		Composite composite = new Composite(content, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	// Six cells: label, client code, Refresh, description and the two mode buttons, in that
    	// order.
    	composite.setLayout(new GridLayout(6, false));
		
		createLabel(composite, "Client Code:", new GridData(75, 15), font_bold);
		txtClientCode = new Text(composite, SWT.BORDER);
		// Prefilled with the logged-in client id and disabled for client-type logins, so for them
		// the box cannot be edited.
		txtClientCode.setText(Resources.clientId);
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.forceFocus();
		txtClientCode.setLayoutData(new GridData(90, -1));
		txtClientCode.addVerifyListener(new CapitalTextListener());
		// Enter in the box sends the same request as the Refresh button.
		txtClientCode.addListener (SWT.KeyDown, new Listener () {
			public void handleEvent (Event e) {
				if(e.character == '\r') {
					sendReportRequest();
				}
			}
		});
		
		btnRefresh = new Button(composite, SWT.PUSH);
		btnRefresh.setText("Refresh");
		btnRefresh.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		// sendReportRequest disables this button after writing a request; a response re-enables
		// it.
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sendReportRequest();
			}}
		);
		// Read-only; shows the description of the selected security, written by the row-selection
		// methods.
		txtSymbolDescription = new Text(composite,SWT.NONE);
		txtSymbolDescription.setFont(font_bold);
		txtSymbolDescription.setEditable(false);
		txtSymbolDescription.setLayoutData(new GridData(590, -1));
		
		
		
		custodyRadioButton = new Button(composite, SWT.RADIO);
		custodyRadioButton.setText("Custody");
		custodyRadioButton.setSelection(false);
		// Redisplays the cached response and lists without contacting the server; before any
		// response pwResponse is null and the call does nothing.
		custodyRadioButton.addSelectionListener(	new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only the newly selected button acts, since SWT also sends a selection event to
				// the radio button that loses selection.
				if (custodyRadioButton.getSelection()) {
					recievePortfolioWatchResponse(portfolioPositionSecurities, pwResponse, portfolioData,portfolioDataPos,portfolioPositionData);
				}
			}
		});
		
		openPositionRadioButton = new Button(composite, SWT.RADIO);
		openPositionRadioButton.setText("Open Position");
		openPositionRadioButton.setSelection(false);
		// Same for Open Position, through the open-position receive method.
		openPositionRadioButton.addSelectionListener(	new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (openPositionRadioButton.getSelection()) {
					recievePortfolioWatchPositionResponse(portfolioPositionSecurities, pwResponse, portfolioData,portfolioDataPos,portfolioPositionData);
				}
			}
		});
		
		// Summary row with five cells: script worth boxes, the price/volume pie, collaterals,
		// portfolio worth and the cash/collaterals pie.
		grpscriptWorth = new Group(content, SWT.SHADOW_ETCHED_IN);
		GridLayoutFactory.swtDefaults().numColumns(5).applyTo(grpscriptWorth);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(995, -1).grab(true, false).applyTo(grpscriptWorth);
		
		// Figures for the single selected symbol, filled by the click and first-row methods.
		grpscriptWorthtxt = new Group(grpscriptWorth, SWT.NONE);
		grpscriptWorthtxt.setText("Script Worth");
		grpscriptWorthtxt.setFont(font_bold);
		grpscriptWorthtxt.setBackground(this.clr_green);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpscriptWorthtxt);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(150, VIEW_HIEGHT).grab(true, true).applyTo(grpscriptWorthtxt);

		createLabel(grpscriptWorthtxt, "Net Quantity", new GridData(70, 15), font_normal);
		txtNetQuantity = new Text(grpscriptWorthtxt, SWT.RIGHT | SWT.BORDER);
		txtNetQuantity.setText("");
		txtNetQuantity.setEditable(false);
		txtNetQuantity.setLayoutData(new GridData(90, -1));
		
		createLabel(grpscriptWorthtxt, "Avg. Price", new GridData(70, 15), font_normal);
		txtAvgPrice = new Text(grpscriptWorthtxt, SWT.RIGHT | SWT.BORDER);
		txtAvgPrice.setText("");
		txtAvgPrice.setEditable(false);
		txtAvgPrice.setLayoutData(new GridData(90, -1));
		
		createLabel(grpscriptWorthtxt, "Investment", new GridData(70, 15), font_normal);
		txtInvestment = new Text(grpscriptWorthtxt, SWT.RIGHT | SWT.BORDER);
		txtInvestment.setText("");
		txtInvestment.setEditable(false);
		txtInvestment.setLayoutData(new GridData(90, -1));
        
		createLabel(grpscriptWorthtxt, "Current Price", new GridData(70, 15), font_normal);
		txtCurrentPrice = new Text(grpscriptWorthtxt, SWT.RIGHT | SWT.BORDER);
		txtCurrentPrice.setText("");
		txtCurrentPrice.setEditable(false);
		txtCurrentPrice.setLayoutData(new GridData(90, -1));
		
		createLabel(grpscriptWorthtxt, "Current Worth", new GridData(70, 15), font_normal);
		txtCurrentWorth = new Text(grpscriptWorthtxt, SWT.RIGHT | SWT.BORDER);
		txtCurrentWorth.setText("");
		txtCurrentWorth.setEditable(false);
		txtCurrentWorth.setLayoutData(new GridData(90, -1));
		
		createLabel(grpscriptWorthtxt, "Profit/ Loss", new GridData(70, 15), font_normal);
		txtProfitLoss = new Text(grpscriptWorthtxt, SWT.RIGHT | SWT.BORDER);
		txtProfitLoss.setText("");
		txtProfitLoss.setEditable(false);
		txtProfitLoss.setLayoutData(new GridData(90, -1));
		
		
		// Holds the price/volume buttons above grpPieChart, whose background image is the rendered
		// pie.
		Group grpPieChartScript = new Group(grpscriptWorth, SWT.NONE);
		grpPieChartScript.setText("");
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPieChartScript);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(270, VIEW_HIEGHT).grab(true, false).applyTo(grpPieChartScript);
		byPriceRadioButton = new Button(grpPieChartScript, SWT.RADIO);
		byPriceRadioButton.setText("By Price");
		byPriceRadioButton.addSelectionListener(	new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (byPriceRadioButton.getSelection()) {
					if (custodyRadioButton.getSelection()) {
					getPieChartByPrice();	
					}else{
					getPieChartByPricePosition();
					}
				}
			}
		});
		 byVolumnRadioButton = new Button(grpPieChartScript, SWT.RADIO);
		 byVolumnRadioButton.setText("By Volume");
		 byVolumnRadioButton.addSelectionListener(	new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (byVolumnRadioButton.getSelection()) {
						if (custodyRadioButton.getSelection()) {
						getPieChartByVolumn();	
						}else{
						getPieChartByVolumnPosition();
						}	
					}
				}
			});
		
		// The pie image becomes this group's background; the invisible buttons still take grid
		// cells, because GridLayout lays out hidden controls unless they are excluded, and so give
		// the group height.
		grpPieChart = new Group(grpPieChartScript, SWT.NONE);
		grpPieChart.setText("");
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPieChart);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(270, VIEW_HIEGHT).grab(true, false).applyTo(grpPieChart);
		 byPriceRadioButton1 = new Button(grpPieChart, SWT.RADIO);
		byPriceRadioButton1.setVisible(false);
		 byVolumnRadioButton1 = new Button(grpPieChart, SWT.RADIO);
		 byVolumnRadioButton1.setVisible(false);
		
		 byPriceRadioButton2 = new Button(grpPieChart, SWT.RADIO);
		 byPriceRadioButton2.setVisible(false);
		 byVolumnRadioButton2 = new Button(grpPieChart, SWT.RADIO);
		 byVolumnRadioButton2.setVisible(false);
		
		// Totals over all rows of the current mode; its title switches to "Open Position" in that
		// mode.
		grpCollaterals = new Group(grpscriptWorth, SWT.NONE);
		grpCollaterals.setText("Collaterals");
		grpCollaterals.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpCollaterals);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(150, VIEW_HIEGHT).grab(true, false).applyTo(grpCollaterals);
		
		createLabel(grpCollaterals, "Investment", new GridData(70, 15), font_normal);
		txtInvestmentColl = new Text(grpCollaterals, SWT.RIGHT | SWT.BORDER);
		txtInvestmentColl.setText("");
		txtInvestmentColl.setEditable(false);
		txtInvestmentColl.setLayoutData(new GridData(90, -1));
		
		createLabel(grpCollaterals, "Current Worth", new GridData(70, 15), font_normal);
		txtcurrentWorthColl = new Text(grpCollaterals, SWT.RIGHT | SWT.BORDER);
		txtcurrentWorthColl.setText("");
		txtcurrentWorthColl.setEditable(false);
		txtcurrentWorthColl.setLayoutData(new GridData(90, -1));
		
		createLabel(grpCollaterals, "Profit/ Loss", new GridData(70, 15), font_normal);
		txtProfitLossColl = new Text(grpCollaterals, SWT.RIGHT | SWT.BORDER);
		txtProfitLossColl.setText("");
		txtProfitLossColl.setEditable(false);
		txtProfitLossColl.setLayoutData(new GridData(90, -1));
        
		// Client-level figures: collateral value, ledger balance, open-position profit or loss and
		// the resulting net worth.
		Group grpPWatch = new Group(grpscriptWorth, SWT.NONE);
		grpPWatch.setText("Portfolio Worth");
		grpPWatch.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpPWatch);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(150 , VIEW_HIEGHT  ).grab(true, false).applyTo(grpPWatch);
		
		createLabel(grpPWatch, "Collaterals", new GridData(70, 15), font_normal);
		txtColl = new Text(grpPWatch, SWT.RIGHT | SWT.BORDER);
		txtColl.setText("");
		txtColl.setEditable(false);
		txtColl.setLayoutData(new GridData(90, -1));
		
		createLabel(grpPWatch, "Ledger Balance", new GridData(70, 15), font_normal);
		txtLedgerBalance = new Text(grpPWatch, SWT.RIGHT | SWT.BORDER);
		txtLedgerBalance.setText("");
		txtLedgerBalance.setEditable(false);
		txtLedgerBalance.setLayoutData(new GridData(90, -1));
		
		createLabel(grpPWatch, "Profit/ Loss", new GridData(70, 15), font_normal);
		txtProfitLossPW = new Text(grpPWatch, SWT.RIGHT | SWT.BORDER);
		txtProfitLossPW.setText("");
		txtProfitLossPW.setEditable(false);
		txtProfitLossPW.setLayoutData(new GridData(90, -1));
		
		createLabel(grpPWatch, "Net Worth", new GridData(70, 15), font_normal);
		txtTotalWorthPW = new Text(grpPWatch, SWT.RIGHT | SWT.BORDER);
		txtTotalWorthPW.setText("");
		txtTotalWorthPW.setEditable(false);
		txtTotalWorthPW.setLayoutData(new GridData(90, -1));
		
		
		
		
		// Background target for the cash versus collaterals pie; the four hidden-button fields are
		// reassigned to the buttons created here.
		grpCollateralsCharts = new Group(grpscriptWorth, SWT.NONE);
		grpCollateralsCharts.setText("");
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpCollateralsCharts);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(270, VIEW_HIEGHT).grab(true, false).applyTo(grpCollateralsCharts);
		byPriceRadioButton1 = new Button(grpCollateralsCharts, SWT.RADIO);
		byPriceRadioButton1.setVisible(false);
		 byVolumnRadioButton1 = new Button(grpCollateralsCharts, SWT.RADIO);
		 byVolumnRadioButton1.setVisible(false);
		
		 byPriceRadioButton2 = new Button(grpCollateralsCharts, SWT.RADIO);
		 byPriceRadioButton2.setVisible(false);
		 byVolumnRadioButton2 = new Button(grpCollateralsCharts, SWT.RADIO);
		 byVolumnRadioButton2.setVisible(false);
		
		// Holds the table; the inner group's title reads Custody or Open Position to match the
		// mode.
		grpPortfolioOuter = new Group(content, SWT.NONE);
		grpPortfolioOuter.setText("");
		grpPortfolioOuter.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPortfolioOuter);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH , VIEW_HIEGHT).grab(false, true).applyTo(grpPortfolioOuter);
		
		grpPortfolioDetail = new Group(grpPortfolioOuter, SWT.NONE | SWT.SHADOW_ETCHED_IN);
		grpPortfolioDetail.setText("Custody");
		grpPortfolioDetail.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPortfolioDetail);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(800,  VIEW_HIEGHT ).grab(true, true).applyTo(grpPortfolioDetail);
		
		// Multi-select with full-row selection; the selection methods then pick one entry out of
		// the selected rows.
		table = new Table(grpPortfolioDetail, SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
  
		
		// One column per header, each reporting resizes so widths persist; all start at 90 pixels.
		for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++) {
			TableColumn col = createTableColumn(table, COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i], 90);
			col.addControlListener(columnControlListener);
		}
		// Saved widths override the default 90 set just above.
		setColumnsSizes(table, PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);
		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		
		
		// All row handling runs from mouseDown: a press on a row calls mouseDoubleClick directly,
		// so a single click already recomputes the summary and can open a trade dialog.
		table.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				try {
					if (singleClick) {
						
						// The column must be read before the row logic, since the trade and quote
						// actions in mouseDoubleClick branch on it.
						selectedColumn = getColumn(e);
						if (table.getItem(new Point(e.x, e.y)) == null) {
							table.deselectAll();
						} else {
							mouseDoubleClick(e);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			// Open-position click handler: sums investment and current value over every position
			// row, fills the script worth boxes for the selected symbol, then the Open Position
			// and Portfolio Worth groups, redraws the volume and collaterals pies, and finally
			// acts on the clicked column.
			private void mouseDoubleClickOpenPosition(MouseEvent e) {
				
				isCustody = false;
		
				double indexInvPosition = 0;
				double netTotalInvsPosition = 0;

				double indexCurrentInvPosition = 0;
				double netCurrentInvsPosition = 0;
						

				double ProfLosCollPosition = 0;
				
				double TotalInvsPosition = 0;
				double currentWorthPosition=0;
				double ProLosPosition = 0;
				double CollateralsCustody =  0;
				
				
				SelectedColumPosition = getColumn(e);
				 Security[] watchItemSelected = null;
				 Security securitySelected = null;
				
					watchItemSelected = PortfolioWatch.this.getSelection();
				
				if (watchItemSelected != null && watchItemSelected.length > 0) {
					// Uses the last security getSelection returns.
					securitySelected = watchItemSelected[watchItemSelected.length - 1];
					if (securitySelected != null && Resources.loginStatus) {
						
						indexInvPosition = 0;
						netTotalInvsPosition = 0;

						indexCurrentInvPosition = 0;
						netCurrentInvsPosition = 0;
								
						// Investment is volume times average rate for every row. Current value
						// uses the first non-zero of last price, previous day's close and security
						// close, and only when the quote exists and shows traded volume. Example:
						// 100 bought at 50 is 5000 invested; last 55 makes it 5500, or last 0 and
						// previous close 52 makes it 5200. A row with quote volume 0 adds to
						// investment only.
						for (int i = 0; i < portfolioPositionData.size(); i++) {
							
							indexInvPosition = portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate();
							netTotalInvsPosition = netTotalInvsPosition + indexInvPosition;
							
							if(portfolioDataPos.get(i).getQuote()!=null && portfolioDataPos.get(i).getQuote().getLast()!=0 && portfolioDataPos.get(i).getQuote().getVolume()!=0){
							indexCurrentInvPosition = portfolioPositionData.get(i).getVolume() *portfolioDataPos.get(i).getQuote().getLast();
							netCurrentInvsPosition = netCurrentInvsPosition + indexCurrentInvPosition;
							}else if(portfolioDataPos.get(i).getQuote()!=null && portfolioDataPos.get(i).getQuote().getLastDayClose()!=0 && portfolioDataPos.get(i).getQuote().getVolume()!=0){
							indexCurrentInvPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLastDayClose();
							netCurrentInvsPosition = netCurrentInvsPosition + indexCurrentInvPosition;
							}else if(portfolioDataPos.get(i).getQuote()!=null && portfolioDataPos.get(i).getClose()!=0 && portfolioDataPos.get(i).getQuote().getVolume()!=0){
							indexCurrentInvPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getClose();
							netCurrentInvsPosition =  netCurrentInvsPosition + indexCurrentInvPosition;
						
							}
						
							
							// Only the row matching the selected symbol fills the script worth
							// boxes; the totals above keep accumulating across all rows.
							if (portfolioPositionData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))) {
									
								txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));
								
								specificSymbolQuanPosition = 0;
							    
								specificSymbolPricePosition = 0.0;
							    remianingTotalQuanPosition = 0;
								remianingTotalPricePosition = 0.0;
								txtNetQuantity.setText(String.valueOf(pf.format(portfolioPositionData.get(i).getVolume())));
								// Absolute value, so a negative position is sized by its
								// magnitude, matching the absolute totals built during the fill.
								specificSymbolQuanPosition = Math.abs(portfolioPositionData.get(i).getVolume());
								
								if(portfolioDataPos.get(i).getQuote().getLast()!=0){
									specificSymbolPricePosition = (specificSymbolQuanPosition * portfolioDataPos.get(i).getQuote().getLast());
								}else{
									if(portfolioDataPos.get(i).getClose()!=0){
										specificSymbolPricePosition = (specificSymbolQuanPosition * portfolioDataPos.get(i).getClose());
									}
								}
								// Others slice: total position size minus this symbol, e.g. 1000
								// total and 200 here leaves 800.
								remianingTotalQuanPosition = totalVolumePortfolioPosition - specificSymbolQuanPosition;
								remianingTotalPricePosition = totalPricePortfolioPosition - specificSymbolPricePosition;
								SelectedSymbolPosition = portfolioPositionData.get(i).getSymbol();
								
									
								double d = portfolioPositionData.get(i).getAvgRate();
								// Two fixed decimals with no forced integer digit: 12.5 shows as
								// "12.50", 0.5 as ".50".
								DecimalFormat f = new DecimalFormat("##.00");
								txtAvgPrice.setText(String.valueOf(f.format(d)));
									
								TotalInvsPosition = portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate();
								d = (double) TotalInvsPosition;
								txtInvestment.setText(pf.format(d));

							
								// Current price is the selected security's last trade, falling
								// back to the row security's close when last is zero.
								if(securitySelected.getQuote().getLast()!=0){
									d = securitySelected.getQuote().getLast();
								}else{
									if(portfolioDataPos.get(i).getClose()!=0){
										d = portfolioDataPos.get(i).getClose();
									}
								}
								
								txtCurrentPrice.setText(pf.format(d));;
								
								// Green when the current price is above the average rate, red when
								// equal or below.
								if(portfolioPositionData.get(i).getAvgRate() < d){
									txtCurrentPrice.setForeground(clr_green);	
								}else{
									txtCurrentPrice.setForeground(clr_red);	
								}
							
								// Worth uses the same last-or-close choice; 100 units at last 55
								// give 5500.
								if(securitySelected.getQuote().getLast()!=0){
									currentWorthPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLast(); 
								}else{
									if(portfolioDataPos.get(i).getClose()!=0){
										currentWorthPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getClose();
									}
								}
								d = (double) currentWorthPosition;
								txtCurrentWorth.setText(pf.format(d));
								
								// Profit or loss on this symbol; 5000 invested and 5500 worth
								// gives 500 in green.
								ProLosPosition = currentWorthPosition - TotalInvsPosition;
								d = (double) ProLosPosition;
								txtProfitLoss.setText(pf.format(d));
								
								if(TotalInvsPosition < currentWorthPosition){
									txtProfitLoss.setForeground(clr_green);
								}else{
									txtProfitLoss.setForeground(clr_red);
								}
							}
						}
					}
					
					// Runs whenever a selection exists, even when not logged in, in which case the
					// group shows the zero sums.
					double nCIP = netCurrentInvsPosition;
					txtcurrentWorthColl.setText(pf.format(nCIP));
					
					// Example: 5500 current against 5000 invested gives 500 in green; zero or
					// below is red.
					ProfLosCollPosition = netCurrentInvsPosition-netTotalInvsPosition;
					nCIP = ProfLosCollPosition;
					txtProfitLossColl.setText(pf.format(nCIP));
				  
					   if(ProfLosCollPosition > 0)
					   {
						  txtProfitLossColl.setForeground(clr_green);	
					   }else{
						  txtProfitLossColl.setForeground(clr_red);	
					   }
					   
					   
					   
					   
					 //Collateral Worth Portfolio Worth
					   
						double totalInvPos = 0;
						// Second pass over open positions at last price only, with no fallback;
						// its profit or loss is what the Portfolio Worth group shows.
						double totalCurrentValPos = 0;
						for (int i = 0; i < portfolioPositionData.size(); i++) {
							totalCurrentValPos = totalCurrentValPos + (portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLast());
							totalInvPos = totalInvPos + (portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate());
						}
				 
						
						
						//Custody Calculation
						
						for (int i = 0; i < portfolioData.size(); i++) {
							// Custody collateral value: every custody row at its last price, e.g.
							// 100 at 55 and 50 at 20 give 6500. Reads portfolioWatSecurities with
							// the same i as portfolioData.
							CollateralsCustody = CollateralsCustody + (portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast());
						}
						
						double d = (double) netTotalInvsPosition;
						DecimalFormat f = new DecimalFormat("##.00");
						
						txtInvestmentColl.setText(pf.format(d));
						
						d = (double) netCurrentInvsPosition;
						// Stores the custody collateral value; getPieChartCollaterals, called
						// below, reads symbolCurrentWorth and symbolNetWorth, which only the
						// custody path sets.
						symbolCurrentWorthPosition = CollateralsCustody;
						txtColl.setText(pf.format(CollateralsCustody));
						
						txtLedgerBalance.setText(pf.format(clientLedgerBalance));
						// Open-position current value plus ledger balance, for
						// getPieChartCollateralsPosition.
						symbolNetWorthPosition = d +clientLedgerBalance ;
						
					    ProfLosCollPosition = totalCurrentValPos-totalInvPos;
						
						// Both branches give collaterals plus ledger plus the signed profit or
						// loss, since subtracting the absolute value of a negative equals adding
						// it; 6500 + 1000 - 300 shows 7200.
						if(ProfLosCollPosition > 0){
							txtTotalWorthPW.setText(pf.format(CollateralsCustody + clientLedgerBalance +ProfLosCollPosition));
							}else{
								txtTotalWorthPW.setText(pf.format(CollateralsCustody + clientLedgerBalance - Math.abs(ProfLosCollPosition)));
							}
						
						d = ProfLosCollPosition;
						txtProfitLossPW.setText(pf.format(d));
						
						// The colour comes from the first-pass totals, which use the price
						// fallbacks, rather than from the last-price figure shown beside it.
						if(netTotalInvsPosition < netCurrentInvsPosition ){
							txtProfitLossPW.setForeground(clr_green);	
							}else{
								txtProfitLossPW.setForeground(clr_red);	
							}
						
						
						 // The volume pie is drawn whatever price/volume button was chosen before,
						 // and getPieChartByVolumnPosition marks the volume button selected.
						 PortfolioWatch.this.getPieChartByVolumnPosition();
						 PortfolioWatch.this.getPieChartCollaterals();
						 
						 
						 
				} 
				// After the summary the clicked column picks an action; a press outside any row
				// clears the selection.
				if (PortfolioWatch.this.table.getItem(new Point(e.x, e.y)) == null) {
					PortfolioWatch.this.table.deselectAll();
				}else if (SelectedColumPosition != null && (SelectedColumPosition.toString().equalsIgnoreCase("Sell Rate-Custody") || SelectedColumPosition.toString().equalsIgnoreCase("Sell Vol-Custody"))) {
					Security security = null;
					try {
						Security[] watchItem = null;
						watchItem = PortfolioWatch.this.getSelection();
						if (watchItem != null && watchItem.length > 0) {
							security = watchItem[watchItem.length - 1];
							if (security != null && Resources.loginStatus) {
								TradeDialog dlg = new TradeDialog(null);
								dlg.open(security, "buy");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}  else if (SelectedColumPosition != null && (SelectedColumPosition.toString().equalsIgnoreCase("Buy Rate-Custody") || SelectedColumPosition.toString().equalsIgnoreCase("Buy Vol-Custody"))) {
					Security security = null;
					try {
						
						Security[] watchItem = PortfolioWatch.this.getSelection();
						
						if (watchItem != null && watchItem.length > 0) {
							security = watchItem[watchItem.length - 1];
							if (security != null && Resources.loginStatus) {
								TradeDialog dlg = new TradeDialog(null);
								dlg.open(security, "sell");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (SelectedColumPosition != null && SelectedColumPosition.toString().trim().equalsIgnoreCase("symbol-Custody")) {
					Security security = null;
					try {
						Security[] watchItem = PortfolioWatch.this.getSelection();
						if (watchItem != null && watchItem.length > 0) {
							security = watchItem[watchItem.length - 1];
						}
						
						// Opens or activates the quote request view by id; any failure, such as
						// the cast or the view creation, is printed and ignored.
						QuoteRequestView view = (QuoteRequestView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.quoteRequest");
						if (security != null) {
							view.setSecurity(security);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
			}
			
			// Finds the cell under the point by testing each column's bounds on the row there; a
			// press inside the eighth column returns "Buy Rate-Custody". Returns null below the
			// last row or outside every cell.
			private String getColumn(MouseEvent e) {
				Point p = new Point(e.x, e.y);
			    TableItem item = table.getItem (p);
			    if (item != null) {
			      for (int i=0; i<table.getColumnCount (); i++) {
			        Rectangle rect = item.getBounds (i);
			        if (rect.contains (p)) {
			        	TableColumn column = table.getColumn (i);
			          
			          return column.getText ()+"-Custody";
			        }
			      }
			    }
				return null;
			}
			
			// Dispatches on the mode buttons: open position goes to mouseDoubleClickOpenPosition;
			// custody recomputes the same figures as setFirstRowDataCustody, but from the current
			// selection instead of row 0, then acts on the clicked column.
			public void mouseDoubleClick(MouseEvent e) {
				
				if(!custodyRadioButton.getSelection()){
					mouseDoubleClickOpenPosition(e);
				}else{
				isCustody = false;
				
				 double indexInv = 0;
				 double netTotalInvs = 0;

				 double indexCurrentInv = 0;
				 double netCurrentInvs = 0;
				 double ProfLosColl = 0;
				 double TotalInvProfit = 0;
				 double TotalInvs = 0;
				 double currentWorth=0;
				 double ProLos =0;
			
				
				 Security[] watchItemSelected = null;
				 Security securitySelected = null;
				 
				
						 isCustody = true;
						 
						 watchItemSelected = getSelection();
						
						if (watchItemSelected != null && watchItemSelected.length > 0) {
							// One selected row is used as is; with more, the last entry is used,
							// as the trade actions do.
							if(watchItemSelected.length ==1){
								securitySelected = watchItemSelected[watchItemSelected.length - 1];	
							}else{
							securitySelected = watchItemSelected[watchItemSelected.length - 1];
							}
							if (securitySelected != null && Resources.loginStatus) {
								
								// Same accumulation as the open-position path over custody rows,
								// except the fallbacks require a non-zero row volume instead of a
								// non-zero quote volume.
								for (int i = 0; i < portfolioData.size(); i++) {
									
									indexInv = portfolioData.get(i).getVolume() * portfolioData.get(i).getAvgRate();
									netTotalInvs = netTotalInvs + indexInv;
										
									if(portfolioWatSecurities.get(i).getQuote()!=null && portfolioWatSecurities.get(i).getQuote().getLast()!=0 && portfolioData.get(i).getVolume()!=0){
									indexCurrentInv = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast();
									netCurrentInvs = netCurrentInvs + indexCurrentInv;
									}else if(portfolioWatSecurities.get(i).getQuote()!=null && portfolioWatSecurities.get(i).getQuote().getLastDayClose()!=0 && portfolioData.get(i).getVolume()!=0){
									indexCurrentInv = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLastDayClose();
									netCurrentInvs = netCurrentInvs + indexCurrentInv;
									}else if(portfolioWatSecurities.get(i).getQuote()!=null && portfolioWatSecurities.get(i).getClose()!=0 && portfolioData.get(i).getVolume()!=0){
									indexCurrentInv = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getClose();
									netCurrentInvs =  netCurrentInvs + indexCurrentInv;
									
									}
									
									TotalInvProfit = TotalInvProfit + (portfolioData.get(i).getVolume() * portfolioData.get(i).getAvgRate());
									
									
									if (portfolioData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))) {
											
										txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));
										
										specificSymbolQuan = 0;
									    
										specificSymbolPrice = 0.0;
									    remianingTotalQuan = 0;
										remianingTotalPrice = 0.0;
										txtNetQuantity.setText(String.valueOf(pf.format(portfolioData.get(i).getVolume())));
										// Signed volume here, unlike the open-position path,
										// matching the signed totalVolumePortfolio.
										specificSymbolQuan = portfolioData.get(i).getVolume();
										
										// Worth for the price pie: volume times last, or times
										// close when last is zero; stays 0.0 if both are zero.
										if(portfolioWatSecurities.get(i).getQuote().getLast()!=0){
											specificSymbolPrice = (portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast());
										
										}else{
											if(portfolioWatSecurities.get(i).getClose()!=0){
												specificSymbolPrice = (portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getClose());
											}
										}
																				
										// Others slices for the custody pies; a total worth of
										// 20000 with 5500 here leaves 14500.
										remianingTotalQuan = totalVolumePortfolio - specificSymbolQuan;
										remianingTotalPrice = totalPricePortfolio - specificSymbolPrice;
										SelectedSymbol = portfolioData.get(i).getSymbol();
										
											
										double d = portfolioData.get(i).getAvgRate();
										DecimalFormat f = new DecimalFormat("##.00");
										txtAvgPrice.setText(String.valueOf(f.format(d)));
											
										TotalInvs = portfolioData.get(i).getVolume() * portfolioData.get(i).getAvgRate();
										d = (double) TotalInvs;
										txtInvestment.setText(pf.format(d));

									
										if(securitySelected.getQuote().getLast()!=0){
												d = securitySelected.getQuote().getLast();
											
										}else{
											if(portfolioWatSecurities.get(i).getClose()!=0){
												d = portfolioWatSecurities.get(i).getClose();
											}
										}
										
										txtCurrentPrice.setText(pf.format(d));;
										
										if(portfolioData.get(i).getAvgRate() < d){
											txtCurrentPrice.setForeground(clr_green);	
										}else{
											txtCurrentPrice.setForeground(clr_red);	
										}
									
										if(portfolioWatSecurities.get(i).getQuote().getLast()!=0){
													
											currentWorth = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast(); 
										}else{
											if(portfolioWatSecurities.get(i).getClose()!=0){
											currentWorth = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getClose();
											}
										}
										d = (double) currentWorth;
										txtCurrentWorth.setText(pf.format(d));
										
										ProLos = currentWorth - TotalInvs;
										d = (double) ProLos;
										txtProfitLoss.setText(pf.format(d));
										
										if(TotalInvs < currentWorth){
											txtProfitLoss.setForeground(clr_green);
										}else{
											txtProfitLoss.setForeground(clr_red);
										}
									}
								}
							}
							
							// Totals over all custody rows go to the Collaterals group.
							double nCI = netCurrentInvs;
							txtcurrentWorthColl.setText(pf.format(nCI));
							
							ProfLosColl = netCurrentInvs-netTotalInvs;
							nCI = ProfLosColl;
							txtProfitLossColl.setText(pf.format(nCI));
						  
							   if(ProfLosColl > 0)
							   {
								  txtProfitLossColl.setForeground(clr_green);	
							   }else{
								  txtProfitLossColl.setForeground(clr_red);	
							   }
							   
							   
							   
							   
							 //Custody Worth Portfolio Worth
							   
								double totalInvPos = 0;
								// Open-position profit or loss for the Portfolio Worth group:
								// value at last price minus investment at average rate, over the
								// position rows.
								double totalCurrentValPos = 0;
								for (int i = 0; i < portfolioPositionData.size(); i++) {
									if(portfolioDataPos.get(i).getQuote().getLast()!=0){
									totalCurrentValPos = totalCurrentValPos +(portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLast()) ;
									}
									else{
										if(portfolioDataPos.get(i).getClose()!=0){
											totalCurrentValPos = totalCurrentValPos +(portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getClose());
										}
									}
									totalInvPos = totalInvPos + (portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate());
								}
						 
								
								// symbolCurrentWorth becomes the custody current value and net
								// worth adds ledger and open-position profit, e.g. 6500 + 1000 +
								// 500 shows 8000; getPieChartCollaterals uses both.
								double d = (double) netTotalInvs;
								DecimalFormat f = new DecimalFormat("##.00");
								txtInvestmentColl.setText(pf.format(d));
								
								d = (double) netCurrentInvs;
								symbolCurrentWorth = d;
								txtColl.setText(pf.format(d));
								txtLedgerBalance.setText(pf.format(clientLedgerBalance));
								
								ProfLosColl = totalCurrentValPos - totalInvPos; 
								txtTotalWorthPW.setText(pf.format(d + clientLedgerBalance + ProfLosColl ));
								symbolNetWorth = d +clientLedgerBalance+ProfLosColl;
							
								d = ProfLosColl;
								txtProfitLossPW.setText(pf.format(d));
								
								// Colour follows this open-position profit or loss; zero shows
								// red.
								if(ProfLosColl > 0 ){
									txtProfitLossPW.setForeground(clr_green);	
									}else{
										txtProfitLossPW.setForeground(clr_red);	
									}
								
								
								 // Custody volume pie and collaterals pie, drawn from the fields
								 // just set.
								 PortfolioWatch.this.getPieChartByVolumn();
								 PortfolioWatch.this.getPieChartCollaterals();
								 
								 
								 
						}
					// Same column actions as the open-position path, matched with the "-Custody"
					// suffix getColumn appends.
					if (PortfolioWatch.this.table.getItem(new Point(e.x, e.y)) == null) {
						PortfolioWatch.this.table.deselectAll();
					}else if (selectedColumn != null && (selectedColumn.toString().equalsIgnoreCase("Sell Rate-Custody") || selectedColumn.toString().equalsIgnoreCase("Sell Vol-Custody"))) {
						Security security = null;
						try {
							Security[] watchItem = null;
							watchItem = PortfolioWatch.this.getSelection();
							if (watchItem != null && watchItem.length > 0) {
								security = watchItem[watchItem.length - 1];
								if (security != null && Resources.loginStatus) {
									TradeDialog dlg = new TradeDialog(null);
									dlg.open(security, "buy");
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}  else if (selectedColumn != null && (selectedColumn.toString().equalsIgnoreCase("Buy Rate-Custody") || selectedColumn.toString().equalsIgnoreCase("Buy Vol-Custody"))) {
						Security security = null;
						try {
							Security[] watchItem = PortfolioWatch.this.getSelection();
							if (watchItem != null && watchItem.length > 0) {
								security = watchItem[watchItem.length - 1];
								if (security != null && Resources.loginStatus) {
									TradeDialog dlg = new TradeDialog(null);
									dlg.open(security, "sell");
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (selectedColumn != null && selectedColumn.toString().trim().equalsIgnoreCase("symbol-Custody")) {
						Security security = null;
						try {
							Security[] watchItem = PortfolioWatch.this.getSelection();
							if (watchItem != null && watchItem.length > 0) {
								security = watchItem[watchItem.length - 1];
							}
							QuoteRequestView view = (QuoteRequestView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.quoteRequest");
							if (security != null) {
								view.setSecurity(security);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		});
		
		
		// The composite needs its content and minimum size before it can scroll; the minimum is
		// the content's preferred size, so scrollbars appear once the view is smaller.
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		
		// Actions must exist before contributeToActionBars adds refreshAction to the toolbar.
		makeViewActions();
		contributeToActionBars();

		
	}
	
	
	/**
	 * Applies widths from a semicolon-joined preference string; missing or empty entries fall back
	 * to 90. Example: "120;80;" gives 120 and 80 to the first two columns and 90 to the rest; an
	 * unset preference yields one empty entry, so every column gets 90. A non-numeric entry makes
	 * parseInt throw.
	 */
	private void setColumnsSizes(Table table, String pref) {
		String[] sizes = TradingPlugin.getDefault().getPreferenceStore().getString(pref).split(";");
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (i < sizes.length && sizes[i].length() != 0)
				table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			else
				table.getColumn(i).setWidth(90);
		}
	}
	
	/**
	 * Refresh action running the same request as the button, with enabled and disabled icons.
	 */
	private void makeViewActions() {
		refreshAction = new Action() {
			public void run() {
				sendReportRequest();
			}
		};
		
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dtool16/refresh.gif"));
		refreshAction.setEnabled(true);
		
	}
	
	/**
	 * Puts the column-resize action and named groups in the view menu, and Refresh plus the same
	 * named groups in the toolbar; the named separators are group ids that other contributions can
	 * target.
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
	 * Resizable column with the given style, title and width.
	 */
	protected TableColumn createTableColumn(Table table, int style, String title, int size) {
		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setResizable(true);
		column.setWidth(size);
		return column;
	}
		
	/**
	 * Empties every cached list first, so earlier results are dropped even when no request can be
	 * sent. The request is written only when the server is connected and Refresh is enabled; a
	 * successful write disables Refresh and its action until a response re-enables them, keeping
	 * one request outstanding. Failures are logged and the controls stay enabled.
	 */
	public void sendReportRequest() {
		
		
		portfolioData.clear();
		portfolioPositionData.clear();
		
		portfolioPositionSecurities.clear();
				portfolioWatSecurities.clear();
		portfolioDataPos.clear();
		secData.clear();
		secPosData.clear();
		
		if (Resources.isServerConnected(txtClientCode.getText(), true, false)) {
			// Uses the trimmed client code and the default exchange code; the connection checks
			// take the text untrimmed.
			rt = new PortfolioWatchRequest(txtClientCode.getText().trim(), Resources.defaultStExCode);
			try {
				// A disabled button means a request is already outstanding, so nothing is sent.
				if (btnRefresh.isEnabled()) {
					if (Resources.getServerLink(txtClientCode.getText(), true, false) != null) {
						// writeData reports whether the request was written; only then are the
						// controls disabled.
						if (Resources.getServerLink(txtClientCode.getText(), true, false).writeData(rt)) {
							btnRefresh.setEnabled(false);
							refreshAction.setEnabled(false);
							logger.info("Sending Portfolio Watch Request");
						} else {
							logger.info("Unable to send Portfolio Watch Request");
							
						}
					} else {
						logger.info("TradeLink is null");
					}
				}
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		
		}
	}
	
	
	
	/**
	 * Shows the open-position view of a response: clears the boxes, switches buttons and titles,
	 * copies the given lists into fresh fields and queues the table fill on the UI thread, which
	 * ends by selecting row 0 and computing its summary. A null response does nothing; a null
	 * securities list leaves the table as it was.
	 */
	public void recievePortfolioWatchPositionResponse(ArrayList<Security> portfolioWatchSecurities, PortfolioWatchResponse rsp,ArrayList<PortfolioWatchData> portfoliosec,
			ArrayList<Security> portfolioWatchPositionSecurities,ArrayList<PortfolioWatchData> portfolioPositionsec) {
		if(rsp != null) {
			clearFields();
			
			
			custodyRadioButton.setSelection(false);
			openPositionRadioButton.setSelection(true);
			grpPortfolioDetail.setText("Open Position");
			grpCollaterals.setText("Open Position");
			
			
			btnRefresh.setEnabled(true);
			totalVolumePortfolio= 0;
			totalPricePortfolio=0.0;
			clientLedgerBalance = 0.0;
			totalVolumePortfolioPosition=0;
			totalPricePortfolioPosition=0.0;
			// Fresh lists replace the fields before the copy; when a mode button passes the fields
			// in, the parameters still refer to the previous lists, so their data carries over.
			portfolioData = new ArrayList<PortfolioWatchData>();
			portfolioPositionData = new ArrayList<PortfolioWatchData>();
			portfolioPositionSecurities = new ArrayList<Security>();
			portfolioDataPos = new ArrayList<Security>();
			
			// Ledger balance for the Portfolio Worth group and collaterals pie.
			clientLedgerBalance =rsp.getCashBalance();
			// The view's own colours; clr_green and clr_red are also used by the selection
			// methods afterwards.
			clr_green= WidgetFactory.color(50, 205, 50);
			clr_red= WidgetFactory.color(178, 34, 34);
			final Color clr_sell = WidgetFactory.color(208, 15, 182);
			final Color clr_Buy = WidgetFactory.color(0, 0, 164);
			final Color clr_black = WidgetFactory.color(0, 0, 0);

			if(portfolioWatchSecurities != null) {
				// The parent currency defaults to the currency with code "PKR"; the gain helpers
				// convert into it when Resources.isDefaultCurrency is false.
				if(Resources.getParentCurrency == null) {
					Resources.getParentCurrency = Currency.getInstance("PKR");
				}
				
				pwResponse=rsp;
	
				if(portfolioData.isEmpty()){
					for(int i=0;i<portfoliosec.size();i++){
						portfolioData.add(portfoliosec.get(i));
					}
				}	
				
			if(portfolioDataPos.isEmpty()){
				for(int i=0;i<portfolioWatchPositionSecurities.size();i++){
					portfolioDataPos.add(portfolioWatchPositionSecurities.get(i));
				}
			}	
				
				if(portfolioPositionData.isEmpty()){
					for(int i=0;i<portfolioPositionsec.size();i++){
						portfolioPositionData.add(portfolioPositionsec.get(i));
					}
				}
				
					
				// Rows are removed now but added only when the runnable runs, so parent.layout
				// below sees an empty table.
				table.removeAll();
					// Runs after this method returns, on the UI thread; the position totals are
					// only complete when it finishes, which is why it ends by computing the first
					// row's summary.
					table.getDisplay().asyncExec(new Runnable() {
						public void run() {
							if(portfolioPositionData != null) {
								Security sec = null;
								for (int i = 0; i < portfolioPositionData.size(); i++) {
									item_symbol =	new TableItem(table, SWT.RIGHT);
									item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
									// Security paired with this row by index; a null entry leaves
									// an empty row.
									sec=portfolioDataPos.get(i);
									
									if (sec != null) {
										item_symbol.setText(0, portfolioPositionData.get(i).getMarket());
										
										if (portfolioPositionData.get(i).getSymbol() != null) {
											item_symbol.setText(1, String.valueOf(portfolioPositionData.get(i).getSymbol()));
											// Row data "symbol$exchange code$market", which
											// getSelection splits on '$' to look the security up
											// again, e.g. "SYM$EX$MKT".
											item_symbol.setData(String.valueOf(portfolioPositionData.get(i).getSymbol() + "$" + ((PortfolioWatchData) portfolioPositionsec.get(i)).getExchCode()+ "$" + ((PortfolioWatchData) portfolioPositionsec.get(i)).getMarket()));
										}
										item_symbol.setText(2, nf.format(((PortfolioWatchData) portfolioPositionsec.get(i)).getVolume()));
										// Absolute volume and volume times last feed the position
										// pie denominators; positions of 300 and -200 give a total
										// size of 500.
										totalVolumePortfolioPosition = totalVolumePortfolioPosition + Math.abs(((PortfolioWatchData) portfolioPositionsec.get(i)).getVolume());
										totalPricePortfolioPosition = totalPricePortfolioPosition+ (sec.getQuote().getLast() * Math.abs(((PortfolioWatchData) portfolioPositionsec.get(i)).getVolume()));
										
									
										item_symbol.setText(3, pf.format(((PortfolioWatchData) portfolioPositionsec.get(i)).getAvgRate()));
										
										
										// todayGain is volume times today's change; totalGain is
										// volume times the gap between the current price and
										// average rate; both may be converted to the parent
										// currency.
										double todayGain = getTodayGainLossValue(sec,((PortfolioWatchData) portfolioPositionsec.get(i)));
										double totalGain = getTotalGainLossValue(sec,((PortfolioWatchData) portfolioPositionsec.get(i)));
									
										
										
										// Positive gains are green; zero and losses are red.
										if (todayGain > 0) {
											item_symbol.setText(4, pf.format(todayGain));
											item_symbol.setForeground(4, clr_green);
											 
										} else {
											item_symbol.setText(4, pf.format(todayGain));
											item_symbol.setForeground(4, clr_red);
											 
											
										}
										if (totalGain > 0) {
											item_symbol.setText(5, pf.format(totalGain));
											item_symbol.setForeground(5, clr_green);
											
										} else {
											item_symbol.setText(5, pf.format(totalGain));
											item_symbol.setForeground(5, clr_red);
											
										
										}
										
										
										//Buy Vol 
										item_symbol.setText(6, nf.format(sec.getQuote().getBidSize()));
										// Bid size and bid in the buy colour, ask and ask size in
										// the sell colour; these four cells are the ones live
										// updates flash.
										item_symbol.setForeground(6,clr_Buy);
										
										//Buy 
										item_symbol.setText(7, pf.format(sec.getQuote().getBid()));
										item_symbol.setForeground(7,clr_Buy);
										
										//Sell 
										item_symbol.setText(8, pf.format(sec.getQuote().getAsk()));
										item_symbol.setForeground(8, clr_sell);
									
										//Sell Vol 
										item_symbol.setText(9, nf.format(sec.getQuote().getAskSize()));
										item_symbol.setForeground(9, clr_sell);
										
										
										//Change
										if (sec.getChange() > 0) 
										{
											// Change is green above zero, black at zero and red
											// below.
											item_symbol.setText(10, pf.format(sec.getChange()));
											item_symbol.setForeground(10, clr_green);
										
										} 
										else {
											if (sec.getChange() == 0) 
											{
											item_symbol.setText(10, pf.format(sec.getChange()));
											item_symbol.setForeground(10, clr_black);
											
											}
											
											else {
												
												item_symbol.setText(10, pf.format(sec.getChange()));
												item_symbol.setForeground(10, clr_red);
												
											}
										}
										
										//Change Percent
										double changeP;
										// Percentage of the change against last minus change; see
										// getChangePercentage.
										changeP = getChangePercentage(sec.getQuote().getLast(), sec.getChange());
										
										if (changeP > 0) 
										{
											// Positive values get "%" with no space, zero and
											// negative ones " %".
											item_symbol.setText(11, pf.format(changeP) + "%");
											item_symbol.setForeground(11, clr_green);
											
										
										} 
										else 
										{
											if (changeP == 0) 
											{
												item_symbol.setText(11, pf.format(changeP) + " %");
												item_symbol.setForeground(11, clr_black);
												
												
											} 
											else 
											{
												item_symbol.setText(11, pf.format(changeP) + " %");
												item_symbol.setForeground(11, clr_red);
												
												
											}
										}
									
										
										item_symbol.setText(12, nf.format(sec.getTotalTurnover()));
										item_symbol.setText(13, pf.format(sec.getLow()));
										item_symbol.setText(14, pf.format(sec.getHigh()));
										item_symbol.setText(15, pf.format(sec.getLowerLimit()));
										item_symbol.setText(16, pf.format(sec.getUpperLimit()));
										item_symbol.setText(17, nf.format(sec.getQuote().getVolume()));
										item_symbol.setText(18, nf.format(sec.getTotalTrades()));
										item_symbol.setText(19, pf.format(sec.getQuote().getLast()));
										
										
										// Open and close stay blank unless positive.
										if(sec.getOpen() >0){
										item_symbol.setText(20, pf.format(sec.getOpen()));
										}
										if(sec.getClose() >0){
										item_symbol.setText(21, pf.format(sec.getClose()));
										}
										
										// Quote time only when the quote has a date.
										if(sec.getQuote().getDate()!=null){
										item_symbol.setText(22, dfT.format(sec.getQuote().getDate()));
										}
										
										}
									}
								}
							
							// Row 0 is selected because setFirstRowSelectedPosition reads the
							// current selection.
							table.setSelection(0);
							setFirstRowSelectedPosition();
							
						}
					});
					
				
			}
			
			parent.layout();
		}		
	}
	
	/**
	 * Shows the custody view of a response: clears boxes, switches buttons and titles, copies the
	 * cached lists, resolves a Security for each response row, then queues the table fill. When
	 * there are no custody rows but open-position rows exist, the runnable switches to the
	 * open-position display. A null response does nothing.
	 */
	public void recievePortfolioWatchResponse(ArrayList<Security> portfolioWatchSecurities, PortfolioWatchResponse rsp,ArrayList<PortfolioWatchData> portfoliosec,
			ArrayList<Security> portfolioWatchPositionSecurities,ArrayList<PortfolioWatchData> portfolioPositionsec) {
		if(rsp != null) {
			
			clearFields();
			btnRefresh.setEnabled(true);
		
			portfolioData = new ArrayList<PortfolioWatchData>();
			portfolioPositionData = new ArrayList<PortfolioWatchData>();
			portfolioPositionSecurities = new ArrayList<Security>();
			portfolioDataPos = new ArrayList<Security>();
			
			openPositionRadioButton.setSelection(false);
			custodyRadioButton.setSelection(true);	
			grpPortfolioDetail.setText("Custody");
			grpCollaterals.setText("Collaterals");
			totalVolumePortfolio=0;
			totalPricePortfolio=0.0;	
			clientLedgerBalance = 0.0;
			// A zero balance keeps the 0.0 set just above, so either branch ends with the
			// response's balance.
			if(rsp.getCashBalance() != 0){
			clientLedgerBalance =rsp.getCashBalance();
			}else{
				clientLedgerBalance = 0.0;
			}
			clr_green= WidgetFactory.color(50, 205, 50);
			clr_red= WidgetFactory.color(178, 34, 34);
			final Color clr_sell = WidgetFactory.color(208, 15, 182);
			final Color clr_Buy = WidgetFactory.color(0, 0, 164);
			final Color clr_black = WidgetFactory.color(0, 0, 0);
			if(portfolioWatchSecurities != null) {
				if(Resources.getParentCurrency == null) {
					Resources.getParentCurrency = Currency.getInstance("PKR");
				}
				
				pwResponse=rsp;
	
				if(portfolioData.isEmpty()){
					for(int i=0;i<portfoliosec.size();i++){
						portfolioData.add(portfoliosec.get(i));
					}
				}	
				
			if(portfolioDataPos.isEmpty()){
				for(int i=0;i<portfolioWatchPositionSecurities.size();i++){
					portfolioDataPos.add(portfolioWatchPositionSecurities.get(i));
				}
			}
			
				if(portfolioPositionData.isEmpty()){
					for(int i=0;i<portfolioPositionsec.size();i++){
						portfolioPositionData.add(portfolioPositionsec.get(i));
					}
				}
				
				// Each response row is resolved to a repository Security by exchange name, market
				// "REG" and symbol.
				PortfolioWatchData[] data = rsp.getrows();
				Security sec = null;
				
				String market = null;
				// portfolioPositionSecurities was replaced by an empty list above, so this lookup
				// always runs here; it rebuilds portfolioWatSecurities from the response rows.
				if(portfolioPositionSecurities.isEmpty()){
				portfolioWatSecurities.clear();
				for (int i = 0; i < data.length; i++) {
					// Exchange code to name through two parallel lists: the code's position in
					// exchangeCodes is read from exchangeNames.
					String Exchange = Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(data[i].getExchCode())) + "";		
						
					market = "REG";
					
						sec = CorePlugin.getRepository().getSecurity(Exchange, market, data[i].getSymbol());
					  
					
					// Rows without a matching security are skipped, as MessageCollector skips them
					// in portfolioData, so the two lists line up by index.
					if (sec != null) {
						portfolioWatSecurities.add(sec);
					}
				}
				}
				
				if(portfolioPositionSecurities.isEmpty()){
					for(int i=0;i<portfolioWatchSecurities.size();i++){
						portfolioPositionSecurities.add(portfolioWatchSecurities.get(i));
					}
				}
				
				table.removeAll();	
				table.getDisplay().asyncExec(new Runnable() {
						public void run() {
							// Custody rows are drawn when present; otherwise a non-empty position
							// list switches the display to open positions.
							if(!portfolioData.isEmpty()) {
								Security sec = null;
								for (int i = 0; i < portfoliosec.size(); i++) {
									item_symbol =	new TableItem(table, SWT.RIGHT); 
									item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
									if (portfolioData.get(i) != null) {
										
									    // Security at the same index as the custody row.
									    sec = portfolioWatSecurities.get(i);
										
										if (sec != null) {
											item_symbol.setText(0, "REG");
											
											if (((PortfolioWatchData) portfoliosec.get(i)).getSymbol() != null) {
												item_symbol.setText(1, String.valueOf(((PortfolioWatchData) portfoliosec.get(i)).getSymbol()));
												// Row data "symbol&exchange code"; the '&' tells
												// getSelection to use market "REG" for these rows.
												item_symbol.setData(String.valueOf(((PortfolioWatchData) portfoliosec.get(i)).getSymbol() + "&" + ((PortfolioWatchData) portfoliosec.get(i)).getExchCode()));
											}
											item_symbol.setText(2, nf.format(((PortfolioWatchData) portfoliosec.get(i)).getVolume()));
											// Signed volume and volume times last; these totals
											// are the custody pie denominators.
											totalVolumePortfolio = totalVolumePortfolio + ((PortfolioWatchData) portfoliosec.get(i)).getVolume();
											totalPricePortfolio = totalPricePortfolio+ (sec.getQuote().getLast() * ((PortfolioWatchData) portfoliosec.get(i)).getVolume());
											
										
											item_symbol.setText(3, pf.format(((PortfolioWatchData) portfoliosec.get(i)).getAvgRate()));
											
											
											double todayGain = getTodayGainLossValue(sec,((PortfolioWatchData) portfoliosec.get(i)));
											double totalGain = getTotalGainLossValue(sec,((PortfolioWatchData) portfoliosec.get(i)));
										
											
											
											if (todayGain > 0) {
												item_symbol.setText(4, pf.format(todayGain));
												item_symbol.setForeground(4, clr_green);
												 
											} else {
												item_symbol.setText(4, pf.format(todayGain));
												item_symbol.setForeground(4, clr_red);
												 
												
											}
											if (totalGain > 0) {
												item_symbol.setText(5, pf.format(totalGain));
												item_symbol.setForeground(5, clr_green);
												
											} else {
												item_symbol.setText(5, pf.format(totalGain));
												item_symbol.setForeground(5, clr_red);
												
											
											}
											
											
											//Buy Vol 
											item_symbol.setText(6, nf.format(sec.getQuote().getBidSize()));
											item_symbol.setForeground(6,clr_Buy);
											
											//Buy 
											item_symbol.setText(7, pf.format(sec.getQuote().getBid()));
											item_symbol.setForeground(7,clr_Buy);
											
											//Sell 
											item_symbol.setText(8, pf.format(sec.getQuote().getAsk()));
											item_symbol.setForeground(8, clr_sell);
										
											//Sell Vol 
											item_symbol.setText(9, nf.format(sec.getQuote().getAskSize()));
											item_symbol.setForeground(9, clr_sell);
											
											
											//Change
											if (sec.getChange() > 0) 
											{
												item_symbol.setText(10, pf.format(sec.getChange()));
												item_symbol.setForeground(10, clr_green);
											
											} 
											else {
												if (sec.getChange() == 0) 
												{
												item_symbol.setText(10, pf.format(sec.getChange()));
												item_symbol.setForeground(10, clr_black);
												
												}
												
												else {
													
													item_symbol.setText(10, pf.format(sec.getChange()));
													item_symbol.setForeground(10, clr_red);
													
												}
											}
											
											//Change Percent
											double changeP;
											changeP = getChangePercentage(sec.getQuote().getLast(), sec.getChange());
											
											if (changeP > 0) 
											{
												item_symbol.setText(11, pf.format(changeP) + "%");
												item_symbol.setForeground(11, clr_green);
												
											
											} 
											else 
											{
												if (changeP == 0) 
												{
													item_symbol.setText(11, pf.format(changeP) + " %");
													item_symbol.setForeground(11, clr_black);
													
													
												} 
												else 
												{
													item_symbol.setText(11, pf.format(changeP) + " %");
													item_symbol.setForeground(11, clr_red);
													
													
												}
											}
										
											
											item_symbol.setText(12, nf.format(sec.getTotalTurnover()));
											item_symbol.setText(13, pf.format(sec.getLow()));
											item_symbol.setText(14, pf.format(sec.getHigh()));
											item_symbol.setText(15, pf.format(sec.getLowerLimit()));
											item_symbol.setText(16, pf.format(sec.getUpperLimit()));
											item_symbol.setText(17, nf.format(sec.getQuote().getVolume()));
											item_symbol.setText(18, nf.format(sec.getTotalTrades()));
											item_symbol.setText(19, pf.format(sec.getQuote().getLast()));
											// Unlike the open-position fill, open and close are
											// written even when zero.
											item_symbol.setText(20, pf.format(sec.getOpen()));
											item_symbol.setText(21, pf.format(sec.getClose()));
											
											if(sec.getQuote().getDate()!=null){
											item_symbol.setText(22, dfT.format(sec.getQuote().getDate()));
											}
										}
									}
								}
							}else if(!portfolioDataPos.isEmpty()){
								
							
								// Rebuilds in open-position mode from the cached data; that call
								// empties the table and queues its own fill.
								recievePortfolioWatchPositionResponse(portfolioPositionSecurities, pwResponse, portfolioData,portfolioDataPos,portfolioPositionData);
								
								
							
						}
							
							// Row 0 is selected and given the custody summary whichever rows were
							// drawn.
							table.setSelection(0);
							setFirstRowDataCustody();
				}
				});
				}
			
			parent.layout();
		}
	}
	/**
	 * Custody summary for the table's first row: per-symbol boxes, Collaterals totals, Portfolio
	 * Worth, then the volume and collaterals pies. Called at the end of the custody fill and from
	 * itemAdded; getSelectionFirst forces the selection to row 0.
	 */
	public void setFirstRowDataCustody(){
		isCustody = false;
		
		 double indexInv = 0;
		 double netTotalInvs = 0;

		 double indexCurrentInv = 0;
		 double netCurrentInvs = 0;
		 double ProfLosColl = 0;
		 double TotalInvs = 0;
		 double currentWorth=0;
		 double ProLos =0;
	
		
		 Security[] watchItemSelected = null;
		 Security securitySelected = null;
		 
		
				 isCustody = true;
				 
				 watchItemSelected = getSelectionFirst();
				
				if (watchItemSelected != null && watchItemSelected.length > 0) {
					if(watchItemSelected.length ==1){
						securitySelected = watchItemSelected[watchItemSelected.length - 1];	
					}else{
					// Index length - (length - 1) is always 1, the second entry; with row 0 forced
					// there is normally a single entry.
					securitySelected = watchItemSelected[watchItemSelected.length - (watchItemSelected.length - 1)];
					}
					if (securitySelected != null && Resources.loginStatus) {
						
						// As in the click handler: investment at average rate, current value at
						// the first non-zero of last, previous close and close.
						for (int i = 0; i < portfolioData.size(); i++) {
							
							indexInv = portfolioData.get(i).getVolume() * portfolioData.get(i).getAvgRate();
							netTotalInvs = netTotalInvs + indexInv;
								
							if(portfolioWatSecurities.get(i).getQuote()!=null && portfolioWatSecurities.get(i).getQuote().getLast()!=0 && portfolioData.get(i).getVolume()!=0){
							indexCurrentInv = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast();
							netCurrentInvs = netCurrentInvs + indexCurrentInv;
							}else if(portfolioWatSecurities.get(i).getQuote()!=null && portfolioWatSecurities.get(i).getQuote().getLastDayClose()!=0 && portfolioData.get(i).getVolume()!=0){
							indexCurrentInv = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLastDayClose();
							netCurrentInvs = netCurrentInvs + indexCurrentInv;
							}else if(portfolioWatSecurities.get(i).getQuote()!=null && portfolioWatSecurities.get(i).getClose()!=0 && portfolioData.get(i).getVolume()!=0){
							indexCurrentInv = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getClose();
							netCurrentInvs =  netCurrentInvs + indexCurrentInv;
							}
							
							
							
							
							if (portfolioData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))) {
									
								txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));
								
								specificSymbolQuan = 0;
							    
								specificSymbolPrice = 0.0;
							    remianingTotalQuan = 0;
								remianingTotalPrice = 0.0;
								txtNetQuantity.setText(String.valueOf(pf.format(portfolioData.get(i).getVolume())));
								specificSymbolQuan = portfolioData.get(i).getVolume();
								
								if(portfolioWatSecurities.get(i).getQuote().getLast()!=0){
									specificSymbolPrice = (portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast());
								}else{
									if(portfolioWatSecurities.get(i).getClose()!=0){
										specificSymbolPrice = (portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getClose());
									}
									
								}
								
								// Others slices from the custody totals; total volume 1000 with
								// 200 here leaves 800.
								remianingTotalQuan = totalVolumePortfolio - specificSymbolQuan;
								remianingTotalPrice = totalPricePortfolio - specificSymbolPrice;
								SelectedSymbol = portfolioData.get(i).getSymbol();
								
									
								double d = portfolioData.get(i).getAvgRate();
								DecimalFormat f = new DecimalFormat("##.00");
								txtAvgPrice.setText(String.valueOf(f.format(d)));
									
								TotalInvs = portfolioData.get(i).getVolume() * portfolioData.get(i).getAvgRate();
								d = (double) TotalInvs;
								txtInvestment.setText(pf.format(d));

							
								// Current price from the selected security's last trade, else the
								// row security's close.
								if(securitySelected.getQuote().getLast()!=0){
									d = securitySelected.getQuote().getLast();
								}else{
									if(portfolioWatSecurities.get(i).getClose()!=0){
										d = portfolioWatSecurities.get(i).getClose();
									}
								}
								
								txtCurrentPrice.setText(pf.format(d));;
								
								if(portfolioData.get(i).getAvgRate() < d){
									txtCurrentPrice.setForeground(clr_green);	
								}else{
									txtCurrentPrice.setForeground(clr_red);	
								}
							
								if(portfolioWatSecurities.get(i).getQuote().getLast()!=0){
									
								currentWorth = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast(); 
								
								}else{
									if(portfolioWatSecurities.get(i).getClose()!=0){
									currentWorth = portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getClose();
								}
								}
								d = (double) currentWorth;
								txtCurrentWorth.setText(pf.format(d));
								
								ProLos = currentWorth - TotalInvs;
								d = (double) ProLos;
								txtProfitLoss.setText(pf.format(d));
								
								if(TotalInvs < currentWorth){
									txtProfitLoss.setForeground(clr_green);
								}else{
									txtProfitLoss.setForeground(clr_red);
								}
							}
						}
					}
					
					// Totals for all custody rows; runs even when not logged in, then showing
					// zeros.
					double nCI = netCurrentInvs;
					txtcurrentWorthColl.setText(pf.format(nCI));
					
					ProfLosColl = netCurrentInvs-netTotalInvs;
					nCI = ProfLosColl;
					txtProfitLossColl.setText(pf.format(nCI));
				  
					   if(ProfLosColl > 0)
					   {
						  txtProfitLossColl.setForeground(clr_green);	
					   }else{
						  txtProfitLossColl.setForeground(clr_red);	
					   }
					   
					   
					   
					   
					 //Collateral Worth Portfolio Worth
					   
						double totalInvPos = 0;
						// Open-position profit or loss over the position rows, for Portfolio
						// Worth.
						double totalCurrentValPos = 0;
						for (int i = 0; i < portfolioPositionData.size(); i++) {
							if(portfolioDataPos.get(i).getQuote().getLast()!=0){
							totalCurrentValPos =  totalCurrentValPos +(portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLast());
							}else{
								if(portfolioDataPos.get(i).getClose()!=0){
									totalCurrentValPos =  totalCurrentValPos +(portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getClose());
								}
							}
							totalInvPos = totalInvPos + (portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate());
						}
				 
						
						double d = (double) netTotalInvs;
						DecimalFormat f = new DecimalFormat("##.00");
						txtInvestmentColl.setText(pf.format(d));
						
						d = (double) netCurrentInvs;
						symbolCurrentWorth = d;
						txtColl.setText(pf.format(d));
						txtLedgerBalance.setText(pf.format(clientLedgerBalance));
						// Net worth is custody current value plus ledger plus open-position profit
						// or loss, e.g. 6500 + 1000 + 500 = 8000; symbolNetWorth is the base of
						// the collaterals pie percentages.
						ProfLosColl = totalCurrentValPos - totalInvPos; 
						txtTotalWorthPW.setText(pf.format(d + clientLedgerBalance + ProfLosColl ));
						symbolNetWorth = d +clientLedgerBalance+ProfLosColl;
					
						d = ProfLosColl;
						txtProfitLossPW.setText(pf.format(d));
						
						if(ProfLosColl > 0 ){
							txtProfitLossPW.setForeground(clr_green);	
							}else{
								txtProfitLossPW.setForeground(clr_red);	
							}
						
						
						 // The volume pie is drawn and marked selected after every first-row
						 // summary.
						 PortfolioWatch.this.getPieChartByVolumn();
						 PortfolioWatch.this.getPieChartCollaterals();
						 
						
						 
						}
					}
	
	/**
	 * Open-position counterpart of setFirstRowDataCustody: uses the current selection, which the
	 * fill runnable set to row 0, and mirrors mouseDoubleClickOpenPosition, including the custody
	 * collateral value in Portfolio Worth.
	 */
	public void setFirstRowSelectedPosition(){
		isCustody = false;
		
		 double indexInvPosition = 0;
		 double netTotalInvsPosition = 0;
		 double indexCurrentInvPosition = 0;
		 double netCurrentInvsPosition = 0;
		 double ProfLosCollPosition = 0;
		 double TotalInvsPosition = 0;
		 double currentWorthPosition=0;
		 double ProLosPosition = 0;
		 double CollateralsCustody =  0;
		 Security[] watchItemSelected = null;
		 Security securitySelected = null;
		
			watchItemSelected = getSelection();
		
		if (watchItemSelected != null && watchItemSelected.length > 0) {
			securitySelected = watchItemSelected[watchItemSelected.length - 1];
			if (securitySelected != null && Resources.loginStatus) {
				
				indexInvPosition = 0;
				netTotalInvsPosition = 0;
				indexCurrentInvPosition = 0;
				netCurrentInvsPosition = 0;
						
				for (int i = 0; i < portfolioPositionData.size(); i++) {
					
					indexInvPosition = portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate();
					netTotalInvsPosition = netTotalInvsPosition + indexInvPosition;
					
					if(portfolioDataPos.get(i).getQuote()!=null && portfolioDataPos.get(i).getQuote().getLast()!=0 && portfolioDataPos.get(i).getQuote().getVolume()!=0){
					indexCurrentInvPosition = portfolioPositionData.get(i).getVolume() *portfolioDataPos.get(i).getQuote().getLast();
					netCurrentInvsPosition = netCurrentInvsPosition + indexCurrentInvPosition;
					}else if(portfolioDataPos.get(i).getQuote()!=null && portfolioDataPos.get(i).getQuote().getLastDayClose()!=0 && portfolioDataPos.get(i).getQuote().getVolume()!=0){
					indexCurrentInvPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLastDayClose();
					netCurrentInvsPosition = netCurrentInvsPosition + indexCurrentInvPosition;
					}else if(portfolioDataPos.get(i).getQuote()!=null && portfolioDataPos.get(i).getClose()!=0 && portfolioDataPos.get(i).getQuote().getVolume()!=0){
					indexCurrentInvPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getClose();
					netCurrentInvsPosition =  netCurrentInvsPosition + indexCurrentInvPosition;
					}
					
					if (portfolioPositionData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))) {
							
						txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));
						
						specificSymbolQuanPosition = 0;
					    
						specificSymbolPricePosition = 0.0;
					    remianingTotalQuanPosition = 0;
						remianingTotalPricePosition = 0.0;
						txtNetQuantity.setText(String.valueOf(pf.format(portfolioPositionData.get(i).getVolume())));
						specificSymbolQuanPosition = Math.abs(portfolioPositionData.get(i).getVolume());
						
						if(portfolioDataPos.get(i).getQuote().getLast()!=0){
						specificSymbolPricePosition = (specificSymbolQuanPosition * portfolioDataPos.get(i).getQuote().getLast());
						}else{
							if(portfolioDataPos.get(i).getClose()!=0){
								specificSymbolPricePosition = (specificSymbolQuanPosition * portfolioDataPos.get(i).getClose());
							}
						}
												
						remianingTotalQuanPosition = totalVolumePortfolioPosition - specificSymbolQuanPosition;
						remianingTotalPricePosition = totalPricePortfolioPosition - specificSymbolPricePosition;
						SelectedSymbolPosition = portfolioPositionData.get(i).getSymbol();
						
							
						double d = portfolioPositionData.get(i).getAvgRate();
						DecimalFormat f = new DecimalFormat("##.00");
						txtAvgPrice.setText(String.valueOf(f.format(d)));
							
						TotalInvsPosition = portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate();
						d = (double) TotalInvsPosition;
						txtInvestment.setText(pf.format(d));

					
						if(securitySelected.getQuote().getLast()!=0){
							d = securitySelected.getQuote().getLast();
						
						}else{
							if(portfolioDataPos.get(i).getClose()!=0){
								d = portfolioDataPos.get(i).getClose();
							}
						}
						
						
						txtCurrentPrice.setText(pf.format(d));;
						
						if(portfolioPositionData.get(i).getAvgRate() < d){
							txtCurrentPrice.setForeground(clr_green);	
						}else{
							txtCurrentPrice.setForeground(clr_red);	
						}
					
						if(securitySelected.getQuote().getLast()!=0){
							currentWorthPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLast(); 
						}else{
							if(portfolioDataPos.get(i).getClose()!=0){
								currentWorthPosition = portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getClose();
							}
						}
						d = (double) currentWorthPosition;
						txtCurrentWorth.setText(pf.format(d));
						
						ProLosPosition = currentWorthPosition - TotalInvsPosition;
						d = (double) ProLosPosition;
						txtProfitLoss.setText(pf.format(d));
						
						if(TotalInvsPosition < currentWorthPosition){
							txtProfitLoss.setForeground(clr_green);
						}else{
							txtProfitLoss.setForeground(clr_red);
						}
					}
				}
			}
			
			double nCIP = netCurrentInvsPosition;
			txtcurrentWorthColl.setText(pf.format(nCIP));
			
			ProfLosCollPosition = netCurrentInvsPosition-netTotalInvsPosition;
			nCIP = ProfLosCollPosition;
			txtProfitLossColl.setText(pf.format(nCIP));
		  
			   if(ProfLosCollPosition > 0)
			   {
				  txtProfitLossColl.setForeground(clr_green);	
			   }else{
				  txtProfitLossColl.setForeground(clr_red);	
			   }
			   
			   
			   //Custody Calculation
			   
				for (int i = 0; i < portfolioData.size(); i++) {
					// Custody rows at last price form the Collaterals figure of Portfolio Worth in
					// this mode.
					CollateralsCustody = CollateralsCustody + (portfolioData.get(i).getVolume() * portfolioWatSecurities.get(i).getQuote().getLast());
				}
				
			 //Collateral Worth Portfolio Worth 
			   
				double totalInvPos = 0;
				double totalCurrentValPos = 0;
				for (int i = 0; i < portfolioPositionData.size(); i++) {
					// Last price only, no fallback.
					totalCurrentValPos =totalCurrentValPos + (portfolioPositionData.get(i).getVolume() * portfolioDataPos.get(i).getQuote().getLast());
					totalInvPos =   totalInvPos + (portfolioPositionData.get(i).getVolume() * portfolioPositionData.get(i).getAvgRate());
				}
				
				double d = (double) netTotalInvsPosition;
				DecimalFormat f = new DecimalFormat("##.00");
				
				txtInvestmentColl.setText(pf.format(d));
				
				d = (double) netCurrentInvsPosition;
				symbolCurrentWorthPosition = CollateralsCustody;
				txtColl.setText(pf.format(CollateralsCustody));
				
				txtLedgerBalance.setText(pf.format(clientLedgerBalance));
				ProfLosCollPosition =  totalCurrentValPos-totalInvPos;
				// Example: collaterals 6500, ledger 1000 and an open-position result of -300 show
				// 7200.
				txtTotalWorthPW.setText(pf.format(CollateralsCustody + clientLedgerBalance.doubleValue() + ProfLosCollPosition));
				// Open-position value plus ledger plus profit or loss, stored for
				// getPieChartCollateralsPosition.
				symbolNetWorthPosition = d +clientLedgerBalance+ProfLosCollPosition;
			
				d = ProfLosCollPosition;
				txtProfitLossPW.setText(pf.format(d));
				
				if(ProfLosCollPosition > 0 ){
					txtProfitLossPW.setForeground(clr_green);	
					}else{
						txtProfitLossPW.setForeground(clr_red);	
					}
				
				 // getPieChartCollaterals reads the custody fields, so this collaterals pie shows
				 // the figures of the last custody computation.
				 PortfolioWatch.this.getPieChartByVolumnPosition();
				 PortfolioWatch.this.getPieChartCollaterals();
				
	}}
	
	/**
	 * Selects row 0 and resolves it to a repository Security with the same row-data parsing as
	 * getSelection. On an empty table nothing is selected and an empty array comes back; rows
	 * whose security cannot be found are left out.
	 */
	public Security[] getSelectionFirst() {
		secData.clear();
		if (table != null) 
		{
			table.setSelection(0);
			int[] selection = table.getSelectionIndices();
			Security sec = null;
			String market = null;
			String Symbol;
			for (int i = 0; i < selection.length; i++) 
			{
				String SecurityData = (String) table.getItem(selection[i]).getData();
				String[] temp;
				// '&' marks custody rows ("symbol&exchange"), otherwise '$' splits open-position
				// rows ("symbol$exchange$market"); both are escaped because split takes a regular
				// expression and '$' is a regex anchor.
				if(SecurityData.contains("&"))
					temp = SecurityData.split("\\&");
				else
					temp = SecurityData.split("\\$");
				
				// split never returns null, so this check always passes.
				if (temp != null) 
				{
					Symbol = temp[0];
					// Exchange code to name through the parallel lists; appending "" turns the
					// result into a string.
					String Exchange = Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(temp[1])) + "";
					if(SecurityData.contains("&"))
						 market = "REG";
					else
						 market = temp[2];
					
					 sec = CorePlugin.getRepository().getSecurity(Exchange, market, Symbol);
					
					if (sec != null) 
					{
						secData.add(sec);
					}
				}
			}
		}
		// Returns a new array, so callers keep their result after the next call clears secData.
		return (Security[]) secData.toArray(new Security[secData.size()]);
	}
	
	/**
	 * Rebuilds the columns after a login confirmation: disposes every column, recreates them with
	 * saved widths and resets the scrolled composite's minimum size; the view actions contributed
	 * by createPartControl are kept.
	 */
	private void refreshHeader()
	{
		// Disposing column 0 shifts the rest down, so the loop ends when none remain.
		while(table.getColumnCount()>0)
		{
			table.getColumn(0).dispose();
		}
		
		// clearAll resets cell contents but keeps the row items.
		table.clearAll();
	
		for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++) 
		{
			TableColumn col = createTableColumn(table, COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i], 90);
			col.addControlListener(columnControlListener);
		}
		setColumnsSizes(table, PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);
		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);

		
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		
		if (refreshAction == null) {
			makeViewActions();
			contributeToActionBars();
		}
	}
	
	/**
	 * Collection callback; its work runs on the UI thread and only once the widgets exist and are
	 * not disposed. A portfolio response re-enables Refresh and recomputes the first row's custody
	 * summary from the cached lists; the response object itself is not read.
	 */
	public void itemAdded(final Object o) {
		if(parent != null && !parent.isDisposed()) {
			// syncExec blocks the calling thread until the runnable has finished on the UI thread.
			parent.getDisplay().syncExec(new Runnable() { public void run() {
				if(o instanceof PortfolioWatchResponse) {
					PortfolioWatchResponse response = (PortfolioWatchResponse) o;
					
					btnRefresh.setEnabled(true);
					refreshAction.setEnabled(true);
					setFirstRowDataCustody();
				}
				// Login confirmations rebuild only when the transaction code contains "OV30"; the
				// client box then takes the new login's id and editability.
				if(o instanceof LoginConfirmation && Resources.trnCode.contains("OV30")) {
					txtClientCode.setText(Resources.clientId);
					refreshHeader();
					txtClientCode.setEnabled(!Resources.isClientType());
					txtClientCode.forceFocus();
				}
			}});
		}
	}

	public void itemRemoved(Object o) {
		
	}

	/**
	 * Plain label with no layout data or font.
	 */
	private Label createLabel(Composite parent, String label) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setText(label);
		return temp;
	}
	
	/**
	 * Label with the given font and layout data.
	 */
	private Label createLabel(Composite parent, String label, GridData gridData, Font font) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setFont(font);
		temp.setText(label);
		temp.setLayoutData(gridData);
		return temp;
	}

	public void setFocus() {
		
	}
	
	
	

	/**
	 * Removes this view from the repository collections before the part is disposed.
	 */
	public void dispose() {
		CorePlugin.getRepository().allSecurityPortfolio().removeCollectionObserver(this);
		CorePlugin.getRepository().allReportList().removeCollectionObserver(this);
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		super.dispose();
	}
	
	/**
	 * Returns "Date : ", the system date as "dd MMM yyyy", then "  :  " and the server time; any
	 * exception during formatting, such as an unset date, gives null.
	 */
	public String getServerDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
		try {
			String d = format.format(Resources.systemDate);
			return "Date : "+d +"  :  "+Resources.getServerTime();
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	/**
	 * On any column resize, saves the widths of all columns as one string such as "90;120;90;";
	 * setColumnsSizes reads it back, and the trailing ';' yields no extra entry when split.
	 */
	private ControlListener columnControlListener = new ControlAdapter() {
		public void controlResized(ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			sizes = new StringBuffer();
			for (int i = 0; i < table.getColumnCount(); i++) {
				sizes.append(String.valueOf(table.getColumn(i).getWidth()) + ";");
			}
			TradingPlugin.getDefault().getPreferenceStore().setValue(PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM, sizes.toString());
		}
	};
	
	/**
	 * Today's gain is volume times the security's change, e.g. 100 units with change 1.5 give 150.
	 * Zero when the security is null or either factor is zero. When the default currency is off,
	 * the amount is converted from the security's currency into the parent currency.
	 */
	private double getTodayGainLossValue(Security sec, PortfolioWatchData data) {
		double gain = 0.0;
		if (sec == null)
			return 0.0;
		
		if (data.getVolume() != 0 && sec.getChange() != 0) {
			if(Resources.isDefaultCurrency) {
					gain = data.getVolume() * sec.getChange();
			}else {
				gain = data.getVolume() * sec.getChange();
				gain = CurrencyConverter.getInstance().convert(gain, sec.getCurrency(), Resources.getParentCurrency);
			}
		}
		return gain;
	}
	
	/**
	 * The reference price is current minus change, and the result is the change as a percentage of
	 * it: current 105 with change 5 gives reference 100 and 5.0. Returns 0 when current or
	 * reference is zero, so it never divides by zero.
	 */
	private static double getChangePercentage(double current, double change) {
		double open = current - change;
		if (current == 0 || open == 0)
			return 0.0;
		
		return change/open * 100.0d;
	}
	
	/**
	 * Total gain is volume times (price - average rate), the price being the first non-zero of
	 * last, previous day's close and security close; 100 units bought at 50 with last 55 give 500.
	 * Each branch needs non-zero volume and average rate, otherwise the result stays 0 and the
	 * inputs are logged. Currency conversion follows the same rule as today's gain.
	 */
	private double getTotalGainLossValue(Security sec, PortfolioWatchData data) {
		double gain = 0.0;
		
		if (sec != null) {
			Quote quote = sec.getQuote();
			if (quote != null && quote.getLast() != 0 && data.getVolume() != 0 && data.getAvgRate() != 0.0) {
				// Logged at info level for each computed row, so a full table logs once per row.
				log.info("getTotalGainLossValue :  getLast = "+quote.getLast() + " getVolume = "+data.getVolume() + " getAvgRate = "+data.getAvgRate());
				if(Resources.isDefaultCurrency) {
					gain = data.getVolume() * (quote.getLast() - data.getAvgRate());
				}else {
					gain = data.getVolume() * (quote.getLast() - data.getAvgRate());
					gain = CurrencyConverter.getInstance().convert(gain, sec.getCurrency(), Resources.getParentCurrency);
				}
			}else if(quote.getLast() == 0 && quote != null && data.getVolume() != 0 && data.getAvgRate() != 0.0 && quote.getLastDayClose() != 0) {
				log.info("getTotalGainLossValue :  getLast = "+quote.getLast() + " getVolume = "+data.getVolume() + " getAvgRate = "+data.getAvgRate() + " getLastDayClose = "+quote.getLastDayClose());
				if(Resources.isDefaultCurrency) {
					gain = data.getVolume() * (quote.getLastDayClose() - data.getAvgRate());
				}else {
					gain = data.getVolume() * (quote.getLastDayClose() - data.getAvgRate());
					gain = CurrencyConverter.getInstance().convert(gain, sec.getCurrency(), Resources.getParentCurrency);
				}
			}else if( quote != null && data.getVolume() != 0 && data.getAvgRate() != 0.0 && sec.getClose() != 0) {
				log.info("getTotalGainLossValue : getVolume = "+data.getVolume() + " getAvgRate = "+data.getAvgRate() + " getClose = "+sec.getClose());
				if(Resources.isDefaultCurrency) {
					gain = data.getVolume() * (sec.getClose() - data.getAvgRate());
				}else {
					gain = data.getVolume() * (sec.getClose() - data.getAvgRate());
					gain = CurrencyConverter.getInstance().convert(gain, sec.getCurrency(), Resources.getParentCurrency);
				}
			}else {
				log.info("getTotalGainLossValue :  getLast = "+quote.getLast() + " getVolume = "+data.getVolume() + " getAvgRate = "+data.getAvgRate() + " getLastDayClose = "+quote.getLastDayClose()+"getClose = "+sec.getClose());
			}
		}
		return gain;
	}
	
	/**
	 * Live quote update for custody mode; does nothing unless Custody is selected. Finds the row
	 * with the quote's symbol, checks the row still shows that market and symbol, rewrites its
	 * cells and flashes bid and ask cells that moved. Widgets are touched directly, so it must be
	 * called on the UI thread.
	 */
	public void update(final Security sec) {
		if(custodyRadioButton.getSelection())
		{
			final Color clr_green= WidgetFactory.color(50, 205, 50);
			final Color clr_red= WidgetFactory.color(178, 34, 34);
			final Color clr_greenBlink= WidgetFactory.color(0, 255, 0);
			final Color clr_redBlink= WidgetFactory.color(255, 102, 102);
			final Color clr_sell = WidgetFactory.color(208, 15, 182);
			final Color clr_Buy = WidgetFactory.color(0, 0, 164);
			final Color clr_white = WidgetFactory.color(255, 255, 255);
			final Color clr_black = WidgetFactory.color(0, 0, 0);
			
			custodyRadioButton.setSelection(true);	
			openPositionRadioButton.setSelection(false);
			// The last matching row wins here, while the loop below stops at the first; they agree
			// unless a symbol appears twice.
			for (int data = 0; data < portfolioData.size(); data++) {
				if (portfolioData.get(data).getSymbol().equals(sec.getSymbol())) {
					this.portfolioUserData = portfolioData.get(data);
					
				}
				
			}
		
			// index is only assigned on a match; when none matches it keeps its previous value and
			// the market and symbol check below decides whether that row is touched.
			for (int i = 0; i < portfolioData.size(); i++) {
				PortfolioWatchData bbMessage = portfolioData.get(i);
		
				if (bbMessage.getSymbol().equals(sec.getSymbol())) {
					index = i;
					break;
				}
			}
				if(parent != null && !parent.isDisposed()) {
			
				
					try {
						if(index == -1) {
							return;
						}
						
						TableItem item = table.getItem(index);
						
						
								// Custody rows show "REG" in column 0, so only a quote with market
								// "REG" and the row's symbol gets through.
								if(!(item.getText(0).equals(sec.getMarket())  && item.getText(1).equals(sec.getSymbol()))) {
									return;
								}
								// Backgrounds return to white first, so only cells that moved in
								// this update stay highlighted.
								item.setBackground(6, clr_white);
								item.setBackground(7, clr_white);
								item.setBackground(8, clr_white);
								item.setBackground(9, clr_white);	
							
							item.setText(0, "REG");
								item.setText(1, String.valueOf(portfolioUserData.getSymbol()));
							
								item.setText(2, nf.format(portfolioUserData.getVolume()));
								item.setText(3, pf.format(portfolioUserData.getAvgRate()));
							
								double todayGain = getTodayGainLossValue(sec, portfolioUserData);
								double totalGain = getTotalGainLossValue(sec, portfolioUserData);
								
								if (todayGain > 0) {
									item.setText(4, pf.format(todayGain));
									item.setForeground(4, clr_green);
								}else {
									item.setText(4, pf.format(todayGain));
									item.setForeground(4, clr_red);
								}
								
								if (totalGain > 0) {
									item.setText(5, pf.format(totalGain));
									item.setForeground(5, clr_green);
								}else {
									item.setText(5, pf.format(totalGain));
									item.setForeground(5, clr_red);
								}
								
							// Compares the shown value, commas stripped, with the new one: a rise
							// flashes green, a fall red, no change stays white. Example: "1,500"
							// shown and 2000 arriving flashes green. A cell that fails to parse
							// counts as 0.
							int bidSizeVal =	getInt(item.getText(6));
							item.setText(6, nf.format(sec.getQuote().getBidSize()));
							item.setForeground(6,clr_Buy);
							if(sec.getQuote().getBidSize() > bidSizeVal) {
								item.setBackground(6,clr_greenBlink);	
							}
							else if(sec.getQuote().getBidSize() < bidSizeVal) {
								item.setBackground(6,clr_redBlink);
							}
							
							// Price cells use the same compare; getDouble strips the thousands
							// separators pf adds.
							Double bidSizeVol =	getDouble(item.getText(7));
							item.setText(7, pf.format(sec.getQuote().getBid()));
							item.setForeground(7,clr_Buy);
							if(sec.getQuote().getBid() > bidSizeVol) {
								item.setBackground(7,clr_greenBlink);	
							}
							else if(sec.getQuote().getBid() < bidSizeVol) {
								item.setBackground(7,clr_redBlink);
							}
							
							Double askPrice =	getDouble(item.getText(8));
							item.setText(8, pf.format(sec.getQuote().getAsk()));
							item.setForeground(8,clr_sell);
							if(sec.getQuote().getAsk() > askPrice) {
								item.setBackground(8,clr_greenBlink);	
							}
							else if(sec.getQuote().getAsk() < askPrice) {
								item.setBackground(8,clr_redBlink);
							}
							
							int askSizeVal = getInt(item.getText(9));
							item.setText(9, nf.format(sec.getQuote().getAskSize()));
							item.setForeground(9,clr_sell);
							
							if(sec.getQuote().getAskSize() > askSizeVal) {
								item.setBackground(9,clr_greenBlink);	
							}
							else if(sec.getQuote().getAskSize() < askSizeVal) {
								item.setBackground(9,clr_redBlink);
							}
							
							//Change
							if (sec.getChange() > 0) 
							{
								// Zero change is shown red here, whereas the table fills show it
								// black.
								item.setText(10, pf.format(sec.getChange()));
								item.setForeground(10, clr_green);
							} 
							else 
							{
							  
							item.setText(10, pf.format(sec.getChange()));
							item.setForeground(10, clr_red);
								}
						
							//Change Percent
							double changeP;
							changeP = getChangePercentage(sec.getQuote().getLast(), sec.getChange());
							
							if (changeP > 0) 
							{
								item.setText(11, pf.format(changeP) + "%");
								item.setForeground(11, clr_green);
							} 
							else 
							{
								if (changeP == 0) 
								{
									 
									item.setText(11, pf.format(changeP) + " %");
									item.setForeground(11, clr_black);
								} 
								else 
								{
								 
								   
								item.setText(11, pf.format(changeP) + " %");
								item.setForeground(11, clr_red);
								}
							}
							
							
							
							item.setText(12, nf.format(sec.getTotalTurnover())); 
							item.setText(13, pf.format(sec.getLow()));
							item.setText(14, pf.format(sec.getHigh()));
							item.setText(15, pf.format(sec.getLowerLimit()));
							item.setText(16, pf.format(sec.getUpperLimit()));
							item.setText(17, nf.format(sec.getQuote().getVolume()));
							// Trades, open and close are only overwritten when non-zero, so a zero
							// in the update keeps the previous figure.
							if(sec.getTotalTrades() != 0){
							item.setText(18, nf.format(sec.getTotalTrades()));
							}
							item.setText(19, pf.format(sec.getQuote().getLast()));
							if(sec.getOpen() != 0){
								item.setText(20, pf.format(sec.getOpen()));
									}
							if(sec.getClose() != 0){
								item.setText(21, pf.format(sec.getClose()));
									}								
							
							item.setText(22, dfT.format(sec.getQuote().getDate()));
							
					} catch(Exception e) {
						// Exceptions are printed and the cells already written keep their new
						// values.
						e.printStackTrace();
					}
				}
		}
		
	}
	
	
	
	/**
	 * Open-position counterpart of update: does nothing unless Open Position is selected, matches
	 * on portfolioPositionData, takes the market from the position data, and makes its table
	 * changes in a runnable queued on the UI thread, so it can be called from any thread.
	 */
	public void updatePosition(final Security sec) {
		if(openPositionRadioButton.getSelection())
		{
			final Color clr_green= WidgetFactory.color(50, 205, 50);
			final Color clr_red= WidgetFactory.color(178, 34, 34);
			final Color clr_greenBlink= WidgetFactory.color(0, 255, 0);
			final Color clr_redBlink= WidgetFactory.color(255, 102, 102);
			final Color clr_sell = WidgetFactory.color(208, 15, 182);
			final Color clr_Buy = WidgetFactory.color(0, 0, 164);
			final Color clr_white = WidgetFactory.color(255, 255, 255);
			final Color clr_black = WidgetFactory.color(0, 0, 0);
			
			custodyRadioButton.setSelection(false);	
			openPositionRadioButton.setSelection(true);
		for (int data = 0; data < portfolioPositionData.size(); data++) {
			if (portfolioPositionData.get(data).getSymbol().equals(sec.getSymbol())) {
				this.portfolioPosData = portfolioPositionData.get(data);
				
			}
			
		}
	
		for (int i = 0; i < portfolioPositionData.size(); i++) {
			PortfolioWatchData posData = portfolioPositionData.get(i);
	
			if (posData.getSymbol().equals(sec.getSymbol())) {
				index = i;
				break;
			}
		}
			if(parent != null && !parent.isDisposed()) {
		
				// The runnable uses the index and data captured when it was queued.
				final int rowIndex = index;
				final PortfolioWatchData rowData = portfolioPosData;
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						final int index = rowIndex;
						final PortfolioWatchData portfolioPosData = rowData;
							try {
								if(index == -1) {
									return;
								}
								
								TableItem item = table.getItem(index);
								
								
										// The row must still show the quote's market and symbol;
										// after the table has been rebuilt for another mode this
										// makes the update a no-op.
										if(!(item.getText(0).equals(sec.getMarket())  && item.getText(1).equals(sec.getSymbol()))) {
											return;
										}
											
											item.setBackground(6, clr_white);
											item.setBackground(7, clr_white);
											item.setBackground(8, clr_white);
											item.setBackground(9, clr_white);
									
										
										
											item.setText(0, String.valueOf(portfolioPosData.getMarket()));
											item.setText(1, String.valueOf(portfolioPosData.getSymbol()));
											
											
											item.setText(2, nf.format(portfolioPosData.getVolume()));
											item.setText(3, pf.format(portfolioPosData.getAvgRate()));
										
											double todayGain = getTodayGainLossValue(sec, portfolioPosData);
											double totalGain = getTotalGainLossValue(sec, portfolioPosData);
											
											if (todayGain > 0) {
												item.setText(4, pf.format(todayGain));
												item.setForeground(4, clr_green);
											}else {
												item.setText(4, pf.format(todayGain));
												item.setForeground(4, clr_red);
											}
											
											if (totalGain > 0) {
												item.setText(5, pf.format(totalGain));
												item.setForeground(5, clr_green);
											}else {
												item.setText(5, pf.format(totalGain));
												item.setForeground(5, clr_red);
											}
											
										int bidSizeVal =	getInt(item.getText(6));
										item.setText(6, nf.format(sec.getQuote().getBidSize()));
										item.setForeground(6,clr_Buy);
										if(sec.getQuote().getBidSize() > bidSizeVal) {
											item.setBackground(6,clr_greenBlink);	
										}
										else if(sec.getQuote().getBidSize() < bidSizeVal) {
											item.setBackground(6,clr_redBlink);
										}
										
										Double bidSizeVol =	getDouble(item.getText(7));
										item.setText(7, pf.format(sec.getQuote().getBid()));
										item.setForeground(7,clr_Buy);
										if(sec.getQuote().getBid() > bidSizeVol) {
											item.setBackground(7,clr_greenBlink);	
										}
										else if(sec.getQuote().getBid() < bidSizeVol) {
											item.setBackground(7,clr_redBlink);
										}
										
										Double askPrice =	getDouble(item.getText(8));
										item.setText(8, pf.format(sec.getQuote().getAsk()));
										item.setForeground(8,clr_sell);
										if(sec.getQuote().getAsk() > askPrice) {
											item.setBackground(8,clr_greenBlink);	
										}
										else if(sec.getQuote().getAsk() < askPrice) {
											item.setBackground(8,clr_redBlink);
										}
										
										int askSizeVal = getInt(item.getText(9));
										item.setText(9, nf.format(sec.getQuote().getAskSize()));
										item.setForeground(9,clr_sell);
										
										if(sec.getQuote().getAskSize() > askSizeVal) {
											item.setBackground(9,clr_greenBlink);	
										}
										else if(sec.getQuote().getAskSize() < askSizeVal) {
											item.setBackground(9,clr_redBlink);
										}
										
										//Change
										if (sec.getChange() > 0) 
										{
											item.setText(10, pf.format(sec.getChange()));
											item.setForeground(10, clr_green);
										} 
										else 
										{
										  
										item.setText(10, pf.format(sec.getChange()));
										item.setForeground(10, clr_red);
											}
									
										//Change Percent
										double changeP;
										changeP = getChangePercentage(sec.getQuote().getLast(), sec.getChange());
										
										if (changeP > 0) 
										{
											item.setText(11, pf.format(changeP) + "%");
											item.setForeground(11, clr_green);
										} 
										else 
										{
											if (changeP == 0) 
											{
												 
												item.setText(11, pf.format(changeP) + " %");
												item.setForeground(11, clr_black);
											} 
											else 
											{
											 
											   
											item.setText(11, pf.format(changeP) + " %");
											item.setForeground(11, clr_red);
											}
										}
										
										item.setText(12, nf.format(sec.getTotalTurnover())); 
										item.setText(13, pf.format(sec.getLow()));
										item.setText(14, pf.format(sec.getHigh()));
										item.setText(15, pf.format(sec.getLowerLimit()));
										item.setText(16, pf.format(sec.getUpperLimit())); 
										item.setText(17, nf.format(sec.getQuote().getVolume()));
										if(sec.getTotalTrades() != 0){
										item.setText(18, nf.format(sec.getTotalTrades()));
										}item.setText(19, pf.format(sec.getQuote().getLast()));
										if(sec.getOpen() != 0){
											item.setText(20, pf.format(sec.getOpen()));
												}
										if(sec.getClose() != 0){
											item.setText(21, pf.format(sec.getClose()));
												}								
										
										// Time is always rewritten; any exception in this runnable
										// is caught and dropped without output.
										item.setText(22, dfT.format(sec.getQuote().getDate()));
										
								} catch(Exception e) {}
									
						}});
				
					
			}
		}
	}

	/**
	 * Observer callback with no effect.
	 */
	public void update(Observable o, Object arg) {
		
	}
	
	/**
	 * Resolves the selected rows to repository securities by parsing each row's data:
	 * "symbol&exchange" rows use market "REG", "symbol$exchange$market" rows use their own market.
	 * Rows whose security is not in the repository are left out, so the array can be shorter than
	 * the selection.
	 */
	public Security[] getSelection() {
		secData.clear();
		
		if (table != null) 
		{
			int[] selection = table.getSelectionIndices();
			Security sec = null;
			String market = null;
			String Symbol;
			for (int i = 0; i < selection.length; i++) 
			{
				String SecurityData = (String) table.getItem(selection[i]).getData();
				String[] temp;
				if(SecurityData.contains("&"))
					temp = SecurityData.split("\\&");
				else
					temp = SecurityData.split("\\$");
				
				if (temp != null) 
				{
					Symbol = temp[0];
					String Exchange = Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(temp[1])) + "";
					if(SecurityData.contains("&"))
						 market = "REG";
					else
						 market = temp[2];
					
					 sec = CorePlugin.getRepository().getSecurity(Exchange, market, Symbol);
					
					if (sec != null) 
					{
						secData.add(sec);
					}
				}
			}
		}
		return (Security[]) secData.toArray(new Security[secData.size()]);
	}
	
	/**
	 * Parses a shown integer with thousands separators removed, "1,500" giving 1500; anything that
	 * fails, such as "12.5", an empty cell or null, gives 0.
	 */
	private Integer getInt(String val) {
		try {
			val = val.replaceAll(",", "");
			return Integer.parseInt(val);
		} catch(Exception e) {
			return 0;
		}
	}
	
	/**
	 * Same for decimals: "1,234.50" gives 1234.5; failures give 0.0.
	 */
	private Double getDouble(String val) {
		try {
			val = val.replaceAll(",", "");
			return Double.parseDouble(val);
		} catch(Exception e) {
			return 0.0;
		}
	}
	
	
	
	/**
	 * Orders map entries by Double value, largest first, with ties broken by key ignoring case.
	 * Example: {SYM=200, Others=800} puts Others first; with equal values "Others" also precedes
	 * "SYM".
	 */
	static  class MyComparator implements Comparator {
	    public int compare(Object obj1, Object obj2) {
		
	        // Downcast to Map.Entry.
	        Map.Entry e1 = (Map.Entry) obj1;
	        Map.Entry e2 = (Map.Entry) obj2;
	
	        // Obtain the values.
	        Double value1 = (Double) e1.getValue();
	        Double value2 = (Double) e2.getValue();
	
	        // Sort on the value, descending; equal values by key.
	        int result = 0;
	        if (value1.compareTo(value2) == 0) {
	            String word1 = (String) e1.getKey();
	            String word2 = (String) e2.getKey();
	            result = word1.compareToIgnoreCase(word2);
	        } else {
	            result = value2.compareTo(value1);
	        }
	        return result;
	    }
	}
	
	   /**
	    * Builds a 3D pie with legend and tooltips but no URLs, grey background, slices starting at
	    * 290 degrees clockwise and half transparent. Slice labels are switched off, so the legend,
	    * which carries each name and percentage, is the only text. Stored in tempChart as well as
	    * returned.
	    */
	   public JFreeChart createChart(PieDataset dataset) {
		   
	        this.tempChart = ChartFactory.createPieChart3D(
	            "",           // chart title
	            dataset,                // data
	            true,                   // include legend
	            true,
	            false);
	        this.tempChart.setBackgroundPaint(new java.awt.Color( 240, 240, 240));
	        this.tempChart.getPlot().setBackgroundPaint(new java.awt.Color( 240, 240, 240));
	        final PiePlot3D plot = (PiePlot3D) this.tempChart.getPlot();
	        plot.setDataset(dataset);
	        plot.setStartAngle(290);
	        plot.setDirection(Rotation.CLOCKWISE);
	        plot.setForegroundAlpha(0.5f);
	        plot.setNoDataMessage("No data to display");
	        plot.setLabelGenerator(null); 
	        plot.setOutlinePaint(null);

	        return tempChart;
	        
	    }
	   
	   /**
	    * Custody volume pie for the selected symbol against all other holdings, skipped until a
	    * custody row has been selected. Each legend entry is the key padded to 15 characters plus
	    * its share of totalVolumePortfolio: 200 of 1000 shows "20.00%", Others 800 "80.00%".
	    * Written to piechart.png in the workspace location at 265 by 105 and read back as the
	    * background of grpPieChart.
	    */
	   public void getPieChartByVolumn(){
		   if(SelectedSymbol!= ""){
			   byVolumnRadioButton.setSelection(true);
			   byPriceRadioButton.setSelection(false);
		Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
	 
		hashtable.clear();
		   
		      hashtable.put(String.valueOf(SelectedSymbol),(double) specificSymbolQuan);
		      hashtable.put("Others",(double) remianingTotalQuan);
		  
			  
		    
		    DefaultPieDataset data = new DefaultPieDataset();
		    
	        // Sorted largest first, so the dataset and legend list the bigger slice first.
	        ArrayList myArrayList = new ArrayList(hashtable.entrySet());

	        //sort the ArrayList
	        Collections.sort(myArrayList, new MyComparator());

	        Iterator itr = myArrayList.iterator();
	        String key = "";
	        double value = 0;
	        double percentSpecific = 0;
	        String percentSpecificRound = "";
	        int symbolLength = 15;
	        int quantity = totalVolumePortfolio;
	      
	        while (itr.hasNext()) {
	            Map.Entry e1 = (Map.Entry) itr.next();
	            key = (String) e1.getKey();
	            value = (double)e1.getValue();
	            
	            // value is a double, so this is floating-point division; a zero total gives an
	            // infinite or NaN share.
	            percentSpecific = (value / quantity) * 100;
	            
	           	DecimalFormat f = new DecimalFormat("##.00");
	            percentSpecificRound = f.format(percentSpecific);
	            	
	           	
	           	String temp = Utility.padRight(key,symbolLength) + " " + percentSpecificRound  + "%";
	            data.setValue(temp, value);
	        }
	 
	       
	        // Legend on the right, since the pie itself has no labels.
	        chart = createChart(data);
	        chart.getLegend().setPosition(RectangleEdge.RIGHT);
	        try {
	            final ChartRenderingInfo info =  new ChartRenderingInfo(new StandardEntityCollection());
	            // The other small pies write the same file name, so the image shown is whichever
	            // was written last.
	            final File f = new File(Platform.getLocation().toFile(), "piechart.png");
		      	ChartUtilities.saveChartAsPNG(f, chart, 265, 105, info);
		      } 
	        catch(Exception ex) {
	        	ex.printStackTrace();
	        }
		      
	        try {
		      	final File f = new File(Platform.getLocation().toFile(), "piechart.png");
		      	final URL url = f.toURL();
				final ImageDescriptor image = ImageDescriptor.createFromURL(url);
				// A new SWT image on each redraw replaces the group's previous background image,
				// which is then disposed.
				final Image im = image.createImage();
				WidgetFactory.replaceBackgroundImage(this.grpPieChart, im);
				
				
			} catch (Exception e) {
				logger.error("", e);
			}	
	   }
	   }
	   
	   /**
	    * Custody money pie: the selected symbol's worth against the rest of totalPricePortfolio;
	    * 5500 of 20000 shows "27.50%" and Others 14500 "72.50%". Same file and background handling
	    * as the volume pie.
	    */
	   public void getPieChartByPrice(){
		   if(SelectedSymbol!= ""){
			   byVolumnRadioButton.setSelection(false);
			   byPriceRadioButton.setSelection(true);
		      Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
		    
		      hashtable.clear();
			    
			      hashtable.put(String.valueOf(SelectedSymbol),specificSymbolPrice);
			      hashtable.put("Others",remianingTotalPrice);
			  
		   
		    DefaultPieDataset data = new DefaultPieDataset();
		    
	        ArrayList myArrayList = new ArrayList(hashtable.entrySet());

	        //sort the ArrayList
	        Collections.sort(myArrayList, new MyComparator());

	        Iterator itr = myArrayList.iterator();
	        String key = "";
	        double value = 0;
	        double percentSpecific = 0;
	        String percentSpecificRound = "";
	        int symbolLength = 15;
	        double price = totalPricePortfolio;
	        while (itr.hasNext()) {
	            Map.Entry e1 = (Map.Entry) itr.next();
	            key = (String) e1.getKey();
	            value = (double)e1.getValue();
	            
	            percentSpecific = (value / price) * 100;
	            
	            DecimalFormat f = new DecimalFormat("##.00");
	            percentSpecificRound = f.format(percentSpecific);
	            	
	           	String temp = Utility.padRight(key,symbolLength) + " " + percentSpecificRound  + "%";
	            data.setValue(temp, value);
	            }
	 
	       
	        chart = createChart(data);
	        chart.getLegend().setPosition(RectangleEdge.RIGHT);
	        try {
	            final ChartRenderingInfo info =  new ChartRenderingInfo(new StandardEntityCollection());
	            final File f = new File(Platform.getLocation().toFile(), "piechart.png");
		      	ChartUtilities.saveChartAsPNG(f, chart, 265, 105, info);
		      } 
	        catch(Exception ex) {
	        	ex.printStackTrace();
	        }
		      try {
		      	final File f = new File(Platform.getLocation().toFile(), "piechart.png");
		      	final URL url = f.toURL();
				final ImageDescriptor image = ImageDescriptor.createFromURL(url);
				final Image im = image.createImage();
				WidgetFactory.replaceBackgroundImage(this.grpPieChart, im);
			} catch (Exception e) {
				logger.error("", e);
			}	
	   }
	   }
	   
	   /**
	    * Blanks every summary box, unselects all four mode and chart buttons and removes both
	    * chart images; the receive methods call it first and then select their own mode button.
	    */
	   public void clearFields(){
		   txtNetQuantity.setText("");
		   txtAvgPrice.setText("");
		   txtInvestment.setText("");
		   txtCurrentPrice.setText("");
		  txtCurrentWorth.setText("");
		   txtProfitLoss.setText("");
		   byPriceRadioButton.setSelection(false);
		   byVolumnRadioButton.setSelection(false);
		  txtInvestmentColl.setText("");
		   txtcurrentWorthColl.setText("");
		   txtProfitLossColl.setText("");
			txtColl.setText("");
			txtLedgerBalance.setText("");
			txtProfitLossPW.setText("");
			txtTotalWorthPW.setText("");
			
			
			custodyRadioButton.setSelection(false);
			openPositionRadioButton.setSelection(false);
			Image image = null;
			 
			 WidgetFactory.replaceBackgroundImage(grpPieChart, image);
			 WidgetFactory.replaceBackgroundImage(grpCollateralsCharts, image);
		   
	   }
	   
	   /**
	    * Cash versus collaterals pie from the custody fields. With a positive ledger balance the
	    * slices are the balance and |symbolCurrentWorth|; otherwise Cash is 0 and Collaterals
	    * |symbolNetWorth|. Ledger 1000, current 6500 and net 8000 give 12.50% and 81.25%. Rendered
	    * to Collateralschart.png at 265 by 190 and shown behind grpCollateralsCharts.
	    */
	   public void getPieChartCollaterals(){
		   if(SelectedSymbol!= ""){
			      Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
				    
			      hashtable.clear();
			      if(clientLedgerBalance >0){
			      hashtable.put("Cash",clientLedgerBalance);
			      hashtable.put("Collaterals",Math.abs(symbolCurrentWorth));
			      }else{
			    	  hashtable.put("Cash",0.0);  
			    	  hashtable.put("Collaterals",Math.abs(symbolNetWorth));
			      }
			  
		   
		    DefaultPieDataset data = new DefaultPieDataset();
		    
	        ArrayList myArrayList = new ArrayList(hashtable.entrySet());

	        //sort the ArrayList
	        Collections.sort(myArrayList, new MyComparator());

	        Iterator itr = myArrayList.iterator();
	        String key = "";
	        double value = 0;
	        double percentSpecific = 0;
	        String percentSpecificRound = "";
	        int symbolLength = 15;
	        // Percentages are taken against net worth, not against the sum of the two slices.
	        double price = symbolNetWorth;
	        while (itr.hasNext()) {
	            Map.Entry e1 = (Map.Entry) itr.next();
	            key = (String) e1.getKey();
	            value = (double)e1.getValue();
	            
	            // Math.abs keeps the shown share positive when net worth is negative.
	            percentSpecific = Math.abs((value / price) * 100);
	            
	            DecimalFormat f = new DecimalFormat("##.00");
	            percentSpecificRound = f.format(percentSpecific);
	            	
	           	String temp = Utility.padRight(key,symbolLength) + " " + percentSpecificRound  + "%";
	            data.setValue(temp, value);
	            }
	 
	       
	        chart = createChart(data);
	        chart.getLegend().setPosition(RectangleEdge.RIGHT);
	        try {
	            final ChartRenderingInfo info =  new ChartRenderingInfo(new StandardEntityCollection());
	            final File f = new File(Platform.getLocation().toFile(), "Collateralschart.png");
	            ChartUtilities.saveChartAsPNG(f, chart, 265, 190, info);
		      } 
	        catch(Exception ex) {
	        	ex.printStackTrace();
	        }
		      try {
		      	final File f = new File(Platform.getLocation().toFile(), "Collateralschart.png");
		      	final URL url = f.toURL();
				final ImageDescriptor image = ImageDescriptor.createFromURL(url);
				final Image im = image.createImage();
				WidgetFactory.replaceBackgroundImage(this.grpCollateralsCharts, im);
			} catch (Exception e) {
				logger.error("", e);
			}
	   }
	   }
	   
	   
	   
	   
	   
	   /**
	    * Open-position volume pie: the selected position size against the rest of
	    * totalVolumePortfolioPosition, both absolute; 200 of 500 shows 40.00%, Others 300 60.00%.
	    * Shares piechart.png and grpPieChart with the custody pies.
	    */
	   public void getPieChartByVolumnPosition(){
		   if(SelectedSymbolPosition!= ""){
			   byVolumnRadioButton.setSelection(true);
			   byPriceRadioButton.setSelection(false);
		Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
	 
		hashtable.clear();
		   
		      hashtable.put(String.valueOf(SelectedSymbolPosition),(double) specificSymbolQuanPosition);
		      hashtable.put("Others",(double) remianingTotalQuanPosition);
		  
			  
		    
		    DefaultPieDataset data = new DefaultPieDataset();
		    
	        ArrayList myArrayList = new ArrayList(hashtable.entrySet());

	        //sort the ArrayList
	        Collections.sort(myArrayList, new MyComparator());

	        Iterator itr = myArrayList.iterator();
	        String key = "";
	        double value = 0;
	        double percentSpecific = 0;
	        String percentSpecificRound = "";
	        int symbolLength = 15;
	        int quantity = totalVolumePortfolioPosition;
	      
	        while (itr.hasNext()) {
	            Map.Entry e1 = (Map.Entry) itr.next();
	            key = (String) e1.getKey();
	            value = (double)e1.getValue();
	            
	            percentSpecific = (value / quantity) * 100;
	            
	           	DecimalFormat f = new DecimalFormat("##.00");
	            percentSpecificRound = f.format(percentSpecific);
	            	
	           	
	           	String temp = Utility.padRight(key,symbolLength) + " " + percentSpecificRound  + "%";
	            data.setValue(temp, value);
	        }
	 
	       
	        chart = createChart(data);
	        chart.getLegend().setPosition(RectangleEdge.RIGHT);
	        try {
	            final ChartRenderingInfo info =  new ChartRenderingInfo(new StandardEntityCollection());
	            final File f = new File(Platform.getLocation().toFile(), "piechart.png");
		      	ChartUtilities.saveChartAsPNG(f, chart, 265, 105, info);
		      } 
	        catch(Exception ex) {
	        	ex.printStackTrace();
	        }
		      
	        try {
		      	final File f = new File(Platform.getLocation().toFile(), "piechart.png");
		      	final URL url = f.toURL();
				final ImageDescriptor image = ImageDescriptor.createFromURL(url);
				final Image im = image.createImage();
				WidgetFactory.replaceBackgroundImage(this.grpPieChart, im);
				
				
			} catch (Exception e) {
				logger.error("", e);
			}	
	   }
	   }
	   
	   
	   
	   
	   
	   
	   
	   
	   
	   /**
	    * Open-position version of the cash versus collaterals pie, using
	    * symbolCurrentWorthPosition and symbolNetWorthPosition with the same positive-balance
	    * rule, image file and target group.
	    */
	   public void getPieChartCollateralsPosition(){
		   if(SelectedSymbolPosition!= ""){
			      Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
				    
			      hashtable.clear();
			      if(clientLedgerBalance >0){
			      hashtable.put("Cash",clientLedgerBalance);
			      hashtable.put("Collaterals",Math.abs(symbolCurrentWorthPosition));
			      }else{
			    	  hashtable.put("Cash",0.0);  
			    	  hashtable.put("Collaterals",Math.abs(symbolNetWorthPosition));
			      }
			  
		   
		    DefaultPieDataset data = new DefaultPieDataset();
		    
	        ArrayList myArrayList = new ArrayList(hashtable.entrySet());

	        //sort the ArrayList
	        Collections.sort(myArrayList, new MyComparator());

	        Iterator itr = myArrayList.iterator();
	        String key = "";
	        double value = 0;
	        double percentSpecific = 0;
	        String percentSpecificRound = "";
	        int symbolLength = 15;
	        double price = symbolNetWorthPosition;
	        while (itr.hasNext()) {
	            Map.Entry e1 = (Map.Entry) itr.next();
	            key = (String) e1.getKey();
	            value = (double)e1.getValue();
	            
	            percentSpecific = Math.abs((value / price) * 100);
	            
	            DecimalFormat f = new DecimalFormat("##.00");
	            percentSpecificRound = f.format(percentSpecific);
	            	
	           	String temp = Utility.padRight(key,symbolLength) + " " + percentSpecificRound  + "%";
	            data.setValue(temp, value);
	            }
	 
	       
	        chart = createChart(data);
	        chart.getLegend().setPosition(RectangleEdge.RIGHT);
	        try {
	            final ChartRenderingInfo info =  new ChartRenderingInfo(new StandardEntityCollection());
	            final File f = new File(Platform.getLocation().toFile(), "Collateralschart.png");
	            ChartUtilities.saveChartAsPNG(f, chart, 265, 190, info);
		      } 
	        catch(Exception ex) {
	        	ex.printStackTrace();
	        }
		      try {
		      	final File f = new File(Platform.getLocation().toFile(), "Collateralschart.png");
		      	final URL url = f.toURL();
				final ImageDescriptor image = ImageDescriptor.createFromURL(url);
				final Image im = image.createImage();
				WidgetFactory.replaceBackgroundImage(this.grpCollateralsCharts, im);
			} catch (Exception e) {
				logger.error("", e);
			}	
	   }
	   }
	   
	   /**
	    * Open-position money pie: the selected position's worth against the rest of
	    * totalPricePortfolioPosition, drawn into piechart.png and grpPieChart like the other small
	    * pies.
	    */
	   public void getPieChartByPricePosition(){
			   if(SelectedSymbolPosition!= ""){
				   byVolumnRadioButton.setSelection(false);
				   byPriceRadioButton.setSelection(true);
			      Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
			    
			      hashtable.clear();
				    
				      hashtable.put(String.valueOf(SelectedSymbolPosition),specificSymbolPricePosition);
				      hashtable.put("Others",remianingTotalPricePosition);
				  
			   
			    DefaultPieDataset data = new DefaultPieDataset();
			    
		        ArrayList myArrayList = new ArrayList(hashtable.entrySet());

		        //sort the ArrayList
		        Collections.sort(myArrayList, new MyComparator());

		        Iterator itr = myArrayList.iterator();
		        String key = "";
		        double value = 0;
		        double percentSpecific = 0;
		        String percentSpecificRound = "";
		        int symbolLength = 15;
		        double price = totalPricePortfolioPosition;
		        while (itr.hasNext()) {
		            Map.Entry e1 = (Map.Entry) itr.next();
		            key = (String) e1.getKey();
		            value = (double)e1.getValue();
		            
		            percentSpecific = (value / price) * 100;
		            
		            DecimalFormat f = new DecimalFormat("##.00");
		            percentSpecificRound = f.format(percentSpecific);
		            	
		           	String temp = Utility.padRight(key,symbolLength) + " " + percentSpecificRound  + "%";
		            data.setValue(temp, value);
		            }
		 
		       
		        chart = createChart(data);
		        chart.getLegend().setPosition(RectangleEdge.RIGHT);
		        try {
		            final ChartRenderingInfo info =  new ChartRenderingInfo(new StandardEntityCollection());
		            final File f = new File(Platform.getLocation().toFile(), "piechart.png");
			      	ChartUtilities.saveChartAsPNG(f, chart, 265, 105, info);
			      } 
		        catch(Exception ex) {
		        	ex.printStackTrace();
		        }
			      try {
			      	final File f = new File(Platform.getLocation().toFile(), "piechart.png");
			      	final URL url = f.toURL();
					final ImageDescriptor image = ImageDescriptor.createFromURL(url);
					final Image im = image.createImage();
					WidgetFactory.replaceBackgroundImage(this.grpPieChart, im);
				} catch (Exception e) {
					logger.error("", e);
				}	
		   }
		   }
}
