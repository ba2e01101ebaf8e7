/*
 * Shows one client's consolidated holdings in an Eclipse view. It sends a request for the typed
 * client code, then receives parallel lists of holdings data and Security objects for custody and
 * open positions plus one summary, and fills a table with one row per holding and its live quote
 * columns. Selecting or clicking a row fills the Script Worth panel for that symbol and the
 * Collaterals, Portfolio Worth, Future Position and Leverage Market totals, then draws pie charts
 * with JFreeChart as PNG files that become background images. The receive methods store the lists,
 * totals and summary in fields that the click handlers, the row-summary methods, the live update
 * methods and the chart methods all read later. initializeProfitLosses must run before the
 * row-summary methods, because they add its four profit/loss fields into the portfolio totals.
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
import java.util.List;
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
import org.eclipse.swt.custom.StyleRange;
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
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;

import pk.com.obbemex.messages.ConsolidateWatchData;
import pk.com.obbemex.messages.ConsolidateWatchDataSummary;
import pk.com.obbemex.messages.ConsolidateWatchRequest;
import pk.com.obbemex.messages.ConsolidateWatchResponse;
import pk.com.obbemex.messages.LoginConfirmation;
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
 * View part that joins the repository's security portfolio collection as an ICollectionObserver
 * when it is built and leaves it in dispose. Holdings arrive through the two receive methods, and
 * quote changes arrive through update(Security) and updatePosition. The Observer method
 * update(Observable, Object) has an empty body, so that interface adds no behaviour.
 */
public class ConsolidatedView extends ViewPart implements ICollectionObserver,
		Observer {

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.ConsolidatedView";//$NON-NLS-1$
	/**
	 * Header texts in table order. The fill and update methods write cells by index, so index 0 is
	 * Market and index 22 is Time, and any reorder here must be matched in every setText index. "
	 * Symbol" keeps its leading space because the click handlers compare against "
	 * Symbol-Custody".
	 */
	private static final String[] COLUMN_NAMES_SYMBOL =

	new String[] { "Market", //$NON-NLS-1$
			" Symbol", //$NON-NLS-1$
			"Portfolio Position", "Avg. Price", //$NON-NLS-1$ //$NON-NLS-2$
			"Today Gain Loss","Total Gain Loss", //$NON-NLS-1$ //$NON-NLS-2$
			"Buy Vol", "Buy Rate","Sell Rate","Sell Vol", //$NON-NLS-1$ //$NON-NLS-2$
			"Change", "Change %", "Turnover", "Low", "High", "Lower Limit", //$NON-NLS-1$ //$NON-NLS-2$
			"Upper Limit", "Last Vol", "T Trades", "Last", "Open", "Close", //$NON-NLS-1$ //$NON-NLS-2$
			"Time" }; //$NON-NLS-1$

	/**
	 * One SWT style per column, read in step with COLUMN_NAMES_SYMBOL. The creation loops are
	 * bounded by the name array, so only as many entries are read as there are names. The first
	 * two left-align the Market and Symbol columns.
	 */
	private static final int[] COLUMN_ORIENTATION = { SWT.LEFT, SWT.LEFT,
			16777224, 16777224, 16777224, 16777224, 16777224, 16777224,
			16777224, 16777224, 16777224, 16777224, 16777224, 16777224,
			16777224, 16777224, 16777224, 16777224, 16777224, 16777224,
			16777224, 16777224, 16777224, 16777224 };
	/**
	 * Preference key for the column widths, stored as one string of widths separated by
	 * semicolons. columnControlListener writes it and setColumnsSizes reads it back.
	 */
	public static final String PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM = "PORTFOLIO_WATCH_VIEW_COLUMNS_SIZE";//$NON-NLS-1$
	/**
	 * Profit and loss colours. Only the two receive methods assign them, so code that runs before
	 * the first response, such as the Script Worth group background in createPartControl, reads
	 * them before they hold a colour.
	 */
	Color clr_green;
	Color clr_red;
	final static int VIEW_WIDTH = 500;
	final static int VIEW_HIEGHT = 120;
	/**
	 * mouseDown does its work only while this is true.
	 */
	boolean singleClick = true;

	/**
	 * Holds the most recent pie chart. Each chart method overwrites it, so it always refers to
	 * whichever chart was drawn last.
	 */
	private JFreeChart chart;
	private JFreeChart tempChart;
	public LegendTitle legend;
	private Log logger = LogFactory.getLog(getClass());

	protected JEditorPane editor;
	protected Browser browser;
	/**
	 * Written by the row-summary paths: false for open positions, and true while the custody
	 * figures are being computed.
	 */
	Boolean isCustody = false;

	private static final int BUTTON_WIDTH = 80;
	private static final int BUTTON_HEIGHT = 22;

	Group grpPortfolioOuter, grpPortfolioDetail, grpCollaterals,grpscriptWorth,grpLeverageMarket,grpFuturePosition;
	Composite grpPieChart = null;
	Group grpCollateralsCharts = null;
	Group grpscriptWorthtxt;

	/**
	 * Custody figures for the selected symbol, which feed the "symbol versus Others" pie charts.
	 * The quantity is the row's signed volume, and the remainder is totalVolumePortfolio minus it.
	 * For example, a total of 1000 with 250 selected leaves 750 for Others.
	 */
	int specificSymbolQuan = 0;
	int remianingTotalQuan = 0;
	Double specificSymbolPrice = 0.0;
	Double remianingTotalPrice = 0.0;
	String SelectedSymbol = "";

	/**
	 * Open-position counterparts of the fields above. Volumes here are absolute values, so a short
	 * position of -300 counts as 300 in both the selected slice and the remainder.
	 */
	int specificSymbolQuanPosition = 0;
	int remianingTotalQuanPosition = 0;
	Double specificSymbolPricePosition = 0.0;
	Double remianingTotalPricePosition = 0.0;
	String SelectedSymbolPosition = "";
	// related to the customer information
	private Text txtClientCode, txtNetQuantity,txtAvgPrice,txtInvestment,txtCurrentPrice,txtCurrentWorth,txtProfitLoss;
	private Text txtSymbolDescription,txtLevrageMTSQTY,txtLevrageMTSINV,txtLevrageMTSCurrentWorth,txtLevrageMTSProfitLoss;
	private Text txtLevrageMFSQTY,txtLevrageMFSINV,txtLevrageMFSCurrentWorth,txtLevrageMFSProfitLoss;
	private Text txtInvestmentColl,txtcurrentWorthColl,txtProfitLossColl,txtFutureInvestmentColl,txtFutureCurrentWorthColl,txtFutureProfitLossColl ;
	private Text  txtColl,txtLedgerBalance,txtProfitLossPW,txtTotalWorthPW ;

	public Button btnRefresh;

	/**
	 * Header text of the clicked cell with "-Custody" appended by getColumn. Both the custody and
	 * the open-position click paths compare against that suffix.
	 */
	String selectedColumn,SelectedColumPosition;
	/**
	 * Ledger cash from the last summary. Its sign decides both the net worth formula and the
	 * layout of the collaterals pie.
	 */
	Double clientLedgerBalance = 0.0;
	/**
	 * Current value of all custody rows. It becomes the Collaterals slice when the ledger balance
	 * is positive.
	 */
	Double symbolCurrentWorth = 0.0;
	Double symbolNetWorth = 0.0;
	Double symbolCurrentWorthPosition = 0.0;
	Double symbolNetWorthPosition = 0.0;
	/**
	 * Sum of the custody profit/loss and the four summary-derived profit/loss fields. The
	 * row-summary methods recompute it on every run.
	 */
	Double profitLossPortfolioWorth = 0.0;
	Double netWorthPortfolioWorth = 0.0;
	/**
	 * Custody current value minus custody investment, recomputed whenever a custody row summary is
	 * built. It is one of the five addends of profitLossPortfolioWorth.
	 */
	Double totalProfitLossCollateralsCustody = 0.0;
	Double profitLossOpenPositionCFS = 0.0;
	Double profitLossOpenPositionFuturePosition = 0.0;
	Double profitLossMTS = 0.0;
	Double profitLossMFS = 0.0;
	/**
	 * Custody current value saved by setFirstRowDataCustody. setFirstRowSelectedPosition reuses it
	 * for net worth, so the position figures depend on a custody summary having run first.
	 */
	Double totalCollateralsPortfolioWorth = 0.0;

	
	// SWT attributes
	// Table
	private Table table;
	// symbol Items.
	int index = -1;
	/**
	 * Last row created while filling the table. The fill loops reuse this field for every row.
	 */
	TableItem item_symbol;
	// date formatter
	DateFormat df = CorePlugin.getDateFormat();
	/**
	 * Time formatter used for the Time column, index 22.
	 */
	DateFormat dfT = CorePlugin.getTimeFormat();

	// request type
	ConsolidateWatchRequest rt = null;
	ScrolledComposite sc,sc1;

	Composite content,parent;

	Composite cmpositeUpper;

	Text txtClientName, txtTraderName, txtTraderCode;
	String[] cashListData;
	Label dateLabel = null;
	Text txtArea;

	/**
	 * Custody holdings from the last response. Entry i pairs with custodySecurities entry i and
	 * with table row i, because the fill loop creates one row per entry in order. The live update
	 * uses that match to reach the row by list index.
	 */
	List<ConsolidateWatchData> custodyWatchData = null;
	/**
	 * Open-position holdings, paired by index with positionSecurities. Only
	 * recievePortfolioWatchResponse stores them, so the open-position paths read whatever that
	 * method saved.
	 */
	List<ConsolidateWatchData> positionWatchData = null;
	ArrayList<Security> positionSecurities = null;
	ArrayList<Security> custodySecurities = null;
	ConsolidateWatchDataSummary summaryData = null;
	
	/**
	 * Entry whose symbol matches the updating security. The scan does not stop at the first match,
	 * so with duplicate symbols the last one wins.
	 */
	ConsolidateWatchData portfolioUserData;
	ConsolidateWatchData portfolioPosData; 
	/**
	 * Shared buffer that getSelection and getSelectionFirst clear and refill on every call. Each
	 * call returns a new array built from it.
	 */
	ArrayList<Security> secData = new ArrayList<Security>();

	long sumOfValue;

	private Log log = LogFactory.getLog(getClass());

	/**
	 * pf formats prices and money amounts; nf formats volumes, counts and turnover.
	 */
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf = CorePlugin.getNumberFormatter();
	

	Action refreshAction, buyAction,SellAction;
	/**
	 * Custody totals, summed while the table is filled inside the posted runnable: signed volume
	 * and volume times last price. They stay at zero until that runnable has run.
	 */
	int totalVolumePortfolio = 0;
	double totalPricePortfolio = 0.0;
	/**
	 * Open-position totals built from absolute volumes. For example, rows of -100 and 300 give a
	 * total volume of 400.
	 */
	int totalVolumePortfolioPosition = 0;
	double totalPricePortfolioPosition = 0.0;
	/**
	 * Chart-type radios. The hidden 1 and 2 buttons are created in both chart areas, so these
	 * fields end up holding the ones made later in grpCollateralsCharts.
	 */
	Button byPriceRadioButton,byVolumnRadioButton,byPriceRadioButton1,byVolumnRadioButton1,byPriceRadioButton2,byVolumnRadioButton2;
	Button custodyRadioButton,openPositionRadioButton;
	
	/**
	 * Runs when any column is resized and saves the widths of every column, not just the resized
	 * one. For example, three columns give "90;120;90;". String.split drops the trailing empty
	 * piece, so setColumnsSizes reads back exactly three widths.
	 */
	private ControlListener columnControlListener = new ControlAdapter() {
		public void controlResized(final ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			sizes = new StringBuffer();
			for (int i = 0; i < table.getColumnCount(); i++) {
				sizes.append(table.getColumn(i).getWidth() + ";"); //$NON-NLS-1$
			}
			TradingPlugin.getDefault()
					.getPreferenceStore()
					.setValue(
							ConsolidatedView.PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM,
							sizes.toString());
		}
	};

	/**
	 * Registers before any widget exists. itemAdded checks parent for null, so callbacks that
	 * arrive before createPartControl are ignored.
	 */
	public ConsolidatedView() {

		CorePlugin.getRepository().allSecurityPortfolio().addCollectionObserver(this);
	}

	
	/**
	 * Fonts come from the shared WidgetFactory registry under the keys used in createPartControl.
	 */
	private Font font_bold, font_normal;
	

	/**
	 * Builds the view as a scrolled composite holding one column. The first row has the client
	 * code, Refresh, the symbol description and the Custody/Open Position radios. Next comes a
	 * six-column band: Script Worth, the symbol pie, Collaterals with Future Position, Portfolio
	 * Worth, the collaterals pie and Leverage Market. Last is the holdings table. Actions are made
	 * and contributed at the end.
	 */
	public void createPartControl(Composite parent) {

		this.parent = parent;
		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
		font_normal = WidgetFactory.font_registry
				.get("FONT_8_NORMAL");
		
		// Scroll bars in both directions. The content's minimum size is set after every child
		// exists, further down this method.
		sc = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true, 1, 1));

		content = new Composite(sc, SWT.NONE);
		content.setLayout(new GridLayout(1, true));
		Composite composite = new Composite(content, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.BEGINNING));

		// Seven grid columns for the six widgets of the top row, so the open-position radio sits
		// alone in the last used cell.
		composite.setLayout(new GridLayout(7, false));

		// client code
		createLabel(composite, "Client Code:", new GridData(75, 15), font_bold); //$NON-NLS-1$

		txtClientCode = new Text(composite, SWT.BORDER);
		// Starts with the logged-in client id. The field is editable only when
		// Resources.isClientType() is false.
		txtClientCode.setText(Resources.clientId);
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.forceFocus();
		txtClientCode.setLayoutData(new GridData(90, -1));
		txtClientCode.addVerifyListener(new CapitalTextListener());
		// Pressing Enter in the code field sends the same request as the Refresh button.
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if (e.character == SWT.CR) {
					sendReportRequest();
				}
			}
		});
		
		
		

		btnRefresh = new Button(composite, SWT.PUSH);
		btnRefresh.setText("Refresh");
		btnRefresh.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendReportRequest();
			}
		});

		//---------

		txtSymbolDescription = new Text(composite, SWT.NONE);
		// Read-only line showing the description of the selected symbol. Each row summary sets it.
		txtSymbolDescription.setFont(font_bold);
		txtSymbolDescription.setEditable(false);
		txtSymbolDescription.setLayoutData(new GridData(590, -1));
		
		// Rebuilds the table from the lists kept by the last response without sending a new
		// request. The selection listener fires only when the button becomes selected, not when it
		// is cleared.
		custodyRadioButton = new Button(composite,SWT.RADIO);
		custodyRadioButton.setText("Custody");
		custodyRadioButton.setSelection(false); 
		custodyRadioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (custodyRadioButton.getSelection()) {
					recievePortfolioWatchResponse(custodySecurities, custodyWatchData,positionSecurities,
							positionWatchData, summaryData);
				}
			}
		});

		// Re-renders the stored open-position lists. recievePortfolioWatchPositionResponse uses
		// its arguments for the rows, but reads the stored fields afterwards.
		openPositionRadioButton = new Button(composite,SWT.RADIO);
		openPositionRadioButton.setText("Open Position");
		openPositionRadioButton.setSelection(false);
		openPositionRadioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (openPositionRadioButton.getSelection()) {
					recievePortfolioWatchPositionResponse(positionSecurities, positionWatchData, summaryData);
				}
			}
		});


		/************************ Region of Script Worth  Outer Group Start  ******************************/
		
		grpscriptWorth = new Group(content, SWT.NONE);
		// Six grid columns, one for each child area, in the order they are created below.
		GridLayoutFactory.swtDefaults().numColumns(6).applyTo(grpscriptWorth);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
		.minSize(995, SWT.DEFAULT).grab(true, false)
		.applyTo(grpscriptWorth);

		/************************ Region of Script Worth 1 Inner Group Start  ******************************/
		
		grpscriptWorthtxt = new Group(grpscriptWorth, SWT.LEFT);
		grpscriptWorthtxt.setText("Script Worth");
		grpscriptWorthtxt.setFont(font_bold);
		// clr_green is still unset here, because only the receive methods assign it.
		grpscriptWorthtxt.setBackground(clr_green);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpscriptWorthtxt);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(150, 120).grab(true, true)
		.applyTo(grpscriptWorthtxt);
		
		
		
		createLabel(grpscriptWorthtxt, "Net Quantity", new GridData(70,15), font_normal);

		txtNetQuantity = new Text(grpscriptWorthtxt,SWT.RIGHT | SWT.BORDER);
		txtNetQuantity.setText("");
		txtNetQuantity.setEditable(false);
		txtNetQuantity.setLayoutData(new GridData(90,-1));


		createLabel(grpscriptWorthtxt, "Avg. Price", new GridData(70,15), font_normal);

		txtAvgPrice = new Text(grpscriptWorthtxt,SWT.RIGHT | SWT.BORDER);
		txtAvgPrice.setText("");
		txtAvgPrice.setEditable(false);
		txtAvgPrice.setLayoutData(new GridData(90,-1));

		createLabel(grpscriptWorthtxt, "Investment", new GridData(70,15), font_normal);

		txtInvestment = new Text(grpscriptWorthtxt,SWT.RIGHT | SWT.BORDER);
		txtInvestment.setText("");
		txtInvestment.setEditable(false);
		txtInvestment.setLayoutData(new GridData(90,-1));


		createLabel(grpscriptWorthtxt, "Current Price", new GridData(70,15), font_normal);

		txtCurrentPrice = new Text(grpscriptWorthtxt,SWT.RIGHT | SWT.BORDER);
		txtCurrentPrice.setText("");
		txtCurrentPrice.setEditable(false);
		txtCurrentPrice.setLayoutData(new GridData(90,-1));


		createLabel(grpscriptWorthtxt, "Current Worth", new GridData(70,15), font_normal);

		txtCurrentWorth = new Text(grpscriptWorthtxt,SWT.RIGHT | SWT.BORDER);
		txtCurrentWorth.setText("");
		txtCurrentWorth.setEditable(false);
		txtCurrentWorth.setLayoutData(new GridData(90,-1));


		
		createLabel(grpscriptWorthtxt, "Profit/ Loss", new GridData(70,15), font_normal);

		txtProfitLoss = new Text(grpscriptWorthtxt,SWT.RIGHT | SWT.BORDER);
		txtProfitLoss.setText("");
		txtProfitLoss.setEditable(false);
		txtProfitLoss.setLayoutData(new GridData(90,-1));


		
		/************************ Region of Script Worth 1 Inner Group End ******************************/
		

		// script worth Pie Chart

		Group grpPieChartScript = new Group(grpscriptWorth, SWT.LEFT);
		// Holds the By Price/By Volume radios and the composite that shows the symbol pie image.
		grpPieChartScript.setText("");
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPieChartScript);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.CENTER)
		.minSize(150, 120).grab(true, false)
		.applyTo(grpPieChartScript);
		
		
		// Draws the price chart for whichever data set is shown: custody when the Custody radio is
		// selected, otherwise open positions.
		byPriceRadioButton = new Button(grpPieChartScript,SWT.RADIO);
		byPriceRadioButton.setText("By Price");
		byPriceRadioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(byPriceRadioButton.getSelection()){
					if(custodyRadioButton.getSelection()){
						getPieChartByPrice();
					}else{
						getPieChartByPricePosition();
					}					
				}

			}
		});
		
		

		// Volume counterpart of the price radio, with the same choice between custody and
		// open-position figures.
		byVolumnRadioButton = new Button(grpPieChartScript , SWT.RADIO);
		byVolumnRadioButton.setText("By Volume");
		byVolumnRadioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(byVolumnRadioButton.getSelection()){
					if(custodyRadioButton.getSelection()){
						getPieChartByVolumn();	
					}else{
						getPieChartByVolumnPosition();
					}					
				}

			}
		});
		
		
		// The chart methods replace this composite's background with the rendered piechart.png.
		grpPieChart  = new Composite(grpPieChartScript, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPieChart);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.CENTER)
		.minSize(180, 160).grab(true, true)
		.applyTo(grpPieChart);
		
		// Invisible radios that take grid cells in the chart composite. The same fields are
		// pointed at new hidden buttons in grpCollateralsCharts further down.
		byPriceRadioButton1 = new Button(grpPieChart,SWT.RADIO);
		byPriceRadioButton1.setVisible(false);
		

		byVolumnRadioButton1 = new Button(grpPieChart , SWT.RADIO);
		byVolumnRadioButton1.setVisible(false);
		
		byPriceRadioButton2 = new Button(grpPieChart,SWT.RADIO);
		byPriceRadioButton2.setVisible(false);
		

		byVolumnRadioButton2 = new Button(grpPieChart , SWT.RADIO);
		byVolumnRadioButton2.setVisible(false);
		
		// Stacks the Collaterals group above the Future Position group in one cell of the band.
		Composite comOpenPositionAndFuturePosition = new Composite(grpscriptWorth,SWT.NONE);
		
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(comOpenPositionAndFuturePosition);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(120, 120).grab(true, false)
		.applyTo(comOpenPositionAndFuturePosition); 	
		
		grpCollaterals = new Group(comOpenPositionAndFuturePosition, SWT.NONE);
		grpCollaterals.setText("Collaterals");
		grpCollaterals.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpCollaterals);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(120, 120).grab(true, false)
		.applyTo(grpCollaterals); 
		
		
		
		
		createLabel(grpCollaterals, "Investment", new GridData(70,15), font_normal);

		txtInvestmentColl = new Text(grpCollaterals,SWT.RIGHT | SWT.BORDER);
		txtInvestmentColl.setText("");
		txtInvestmentColl.setEditable(false);
		txtInvestmentColl.setLayoutData(new GridData(90,-1));

		createLabel(grpCollaterals, "Current Worth", new GridData(70,15), font_normal);
		
		txtcurrentWorthColl = new Text(grpCollaterals,SWT.RIGHT | SWT.BORDER);
		txtcurrentWorthColl.setText("");
		txtcurrentWorthColl.setEditable(false);
		txtcurrentWorthColl.setLayoutData(new GridData(90,-1));
		
		
		createLabel(grpCollaterals, "Profit/ Loss", new GridData(70,15), font_normal);
		
		
		txtProfitLossColl = new Text(grpCollaterals,SWT.RIGHT | SWT.BORDER);
		txtProfitLossColl.setText("");
		txtProfitLossColl.setEditable(false);
		txtProfitLossColl.setLayoutData(new GridData(90,-1));
		

		// future position start
		grpFuturePosition = new Group(comOpenPositionAndFuturePosition, SWT.NONE);
		// Shown only while open positions are displayed. The two receive methods toggle its
		// visibility.
		grpFuturePosition.setText("Future Position");
		grpFuturePosition.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpFuturePosition);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(120, 120).grab(true, false)
		.applyTo(grpFuturePosition); 

		
		createLabel(grpFuturePosition, "Investment", new GridData(70,15), font_normal);

		txtFutureInvestmentColl = new Text(grpFuturePosition,SWT.RIGHT | SWT.BORDER);
		txtFutureInvestmentColl.setText("");
		txtFutureInvestmentColl.setEditable(false);
		txtFutureInvestmentColl.setLayoutData(new GridData(90,-1));

		createLabel(grpFuturePosition, "Current Worth", new GridData(70,15), font_normal);
		
		txtFutureCurrentWorthColl = new Text(grpFuturePosition,SWT.RIGHT | SWT.BORDER);
		txtFutureCurrentWorthColl.setText("");
		txtFutureCurrentWorthColl.setEditable(false);
		txtFutureCurrentWorthColl.setLayoutData(new GridData(90,-1));
		
		
		createLabel(grpFuturePosition, "Profit/ Loss", new GridData(70,15), font_normal);
		
		txtFutureProfitLossColl = new Text(grpFuturePosition,SWT.RIGHT | SWT.BORDER);
		txtFutureProfitLossColl.setText("");
		txtFutureProfitLossColl.setEditable(false);
		txtFutureProfitLossColl.setLayoutData(new GridData(90,-1));
		// Hidden at start. recievePortfolioWatchPositionResponse shows it and
		// recievePortfolioWatchResponse hides it again.
		grpFuturePosition.setVisible(false);


		// Portfolio Worth panel. The row-summary methods fill its collaterals, ledger balance,
		// profit/loss and net worth fields.
		Group grpPWatch = new Group(grpscriptWorth, SWT.NONE);
		grpPWatch.setText("Portfolio Worth");
		grpPWatch.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpPWatch);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(150, 120).grab(true, false)
		.applyTo(grpPWatch);

		
		
		
		createLabel(grpPWatch, "Collaterals", new GridData(70,15), font_normal);

		txtColl = new Text(grpPWatch,SWT.RIGHT | SWT.BORDER);
		txtColl.setText("");
		txtColl.setEditable(false);
		txtColl.setLayoutData(new GridData(90,-1));

		createLabel(grpPWatch, "Ledger Balance", new GridData(75,15), font_normal);
		
		txtLedgerBalance = new Text(grpPWatch,SWT.RIGHT | SWT.BORDER);
		txtLedgerBalance.setText("");
		txtLedgerBalance.setEditable(false);
		txtLedgerBalance.setLayoutData(new GridData(90,-1));

		createLabel(grpPWatch, "Profit/ Loss", new GridData(70,15), font_normal);
		
		txtProfitLossPW = new Text(grpPWatch,SWT.RIGHT | SWT.BORDER);
		txtProfitLossPW.setText("");
		txtProfitLossPW.setEditable(false);
		txtProfitLossPW.setLayoutData(new GridData(90,-1));

		createLabel(grpPWatch, "Net Worth", new GridData(70,15), font_normal);
		
		txtTotalWorthPW = new Text(grpPWatch,SWT.RIGHT | SWT.BORDER);
		StyleRange styleRange = new StyleRange();
		txtTotalWorthPW.setText("");
		txtTotalWorthPW.setEditable(false);
		txtTotalWorthPW.setLayoutData(new GridData(90,-1));
		
		// Pie char collaterals Starts

		grpCollateralsCharts = new Group(grpscriptWorth, SWT.NONE);
		// Target of the Collateralschart.png background image drawn by the collaterals chart
		// methods.
		grpCollateralsCharts.setText("");
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpCollateralsCharts);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(180, 160).grab(true, true)
		.applyTo(grpCollateralsCharts);
		
		// Hidden radios that take grid cells in the collaterals chart area, so that the background
		// image has room.
		byPriceRadioButton1 = new Button(grpCollateralsCharts,SWT.RADIO);
		byPriceRadioButton1.setVisible(false);
		

		byVolumnRadioButton1 = new Button(grpCollateralsCharts , SWT.RADIO);
		byVolumnRadioButton1.setVisible(false);
		
		
		byPriceRadioButton2 = new Button(grpCollateralsCharts,SWT.RADIO);
		byPriceRadioButton2.setVisible(false);
		

		byVolumnRadioButton2 = new Button(grpCollateralsCharts , SWT.RADIO);
		byVolumnRadioButton2.setVisible(false);
		
		// Pie char collaterals Ends

		grpLeverageMarket  = new Group(grpscriptWorth, SWT.NONE);
		// MTS and MFS open-position figures, filled from the summary by
		// setFirstRowSelectedPosition.
		grpLeverageMarket.setText("Leverage Market");
		grpLeverageMarket.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(grpLeverageMarket);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP)
		.minSize(120, 120).grab(true, false)
		.applyTo(grpLeverageMarket); 

		
		createLabel(grpLeverageMarket, "MTS Quantity", new GridData(95,15), font_normal);

		txtLevrageMTSQTY = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMTSQTY.setText("");
		txtLevrageMTSQTY.setEditable(false);
		txtLevrageMTSQTY.setLayoutData(new GridData(90,-1));

		createLabel(grpLeverageMarket, "MTS Investment", new GridData(95,15), font_normal);
		
		txtLevrageMTSINV = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMTSINV.setText("");
		txtLevrageMTSINV.setEditable(false);
		txtLevrageMTSINV.setLayoutData(new GridData(90,-1));
		
		createLabel(grpLeverageMarket, "MTS Current Worth", new GridData(95,15), font_normal);
		
		 
		txtLevrageMTSCurrentWorth = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMTSCurrentWorth.setText("");
		txtLevrageMTSCurrentWorth.setEditable(false);
		txtLevrageMTSCurrentWorth.setLayoutData(new GridData(90,-1));
		
		createLabel(grpLeverageMarket, "MTS Profit/Loss", new GridData(95,15), font_normal);

		txtLevrageMTSProfitLoss = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMTSProfitLoss.setText("");
		txtLevrageMTSProfitLoss.setEditable(false);
		txtLevrageMTSProfitLoss.setLayoutData(new GridData(90,-1));

		
		createLabel(grpLeverageMarket, "MFS Quantity", new GridData(95,15), font_normal);

		txtLevrageMFSQTY = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMFSQTY.setText("");
		txtLevrageMFSQTY.setEditable(false);
		txtLevrageMFSQTY.setLayoutData(new GridData(90,-1));

		createLabel(grpLeverageMarket, "MFS Investment", new GridData(95,15), font_normal);
		
		txtLevrageMFSINV = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMFSINV.setText("");
		txtLevrageMFSINV.setEditable(false);
		txtLevrageMFSINV.setLayoutData(new GridData(90,-1));
		

		createLabel(grpLeverageMarket, "MFS Current Worth", new GridData(95,15), font_normal);
		
		txtLevrageMFSCurrentWorth = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMFSCurrentWorth.setText("");
		txtLevrageMFSCurrentWorth.setEditable(false);
		txtLevrageMFSCurrentWorth.setLayoutData(new GridData(90,-1));
		

		createLabel(grpLeverageMarket, "MFS Profit/Loss", new GridData(95,15), font_normal);

		txtLevrageMFSProfitLoss = new Text(grpLeverageMarket,SWT.RIGHT | SWT.BORDER);
		txtLevrageMFSProfitLoss.setText("");
		txtLevrageMFSProfitLoss.setEditable(false);
		txtLevrageMFSProfitLoss.setLayoutData(new GridData(90,-1));
		// Visible only in open-position mode, like the Future Position group.
		grpLeverageMarket.setVisible(false);
		
		/****************************** Region of content 2 Group for portfolio starts ****************************************/
		
		
		grpPortfolioOuter = new Group(content, SWT.NONE);
		// Outer frame of the holdings table. grpPortfolioDetail's title switches between "Custody"
		// and "Open Position".
		grpPortfolioOuter.setText("");
		grpPortfolioOuter.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPortfolioOuter);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL)
		.minSize(500, 120).grab(false, true)
		.applyTo(grpPortfolioOuter);
		
		

		// Inner group that holds the table and carries the mode name as its title.
		grpPortfolioDetail = new Group(grpPortfolioOuter, SWT.RADIO);
		grpPortfolioDetail.setText("Custody");
		grpPortfolioDetail.setFont(font_bold);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPortfolioDetail);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL)
		.minSize(800, 100).grab(true, true)
		.applyTo(grpPortfolioDetail);
		
		// Multiple selection is allowed. The trade and quote actions act on the last selected row
		// that resolves to a Security.
		table = new Table(grpPortfolioDetail, SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);

		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// columns

		for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++) {
			// Every column gets the width listener, so resizing any one of them saves the whole
			// width list.
			TableColumn col = createTableColumn(table,
					COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i], 90);

			col.addControlListener(columnControlListener);
		}

		// Must come after the columns exist, because it sets widths only on columns already in the
		// table.
		setColumnsSizes(
				table,
				ConsolidatedView.PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);
		
		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		
		// A single press already runs the full row handling through mouseDoubleClick. This adapter
		// also overrides mouseDoubleClick, so a real double click runs that handler once more from
		// SWT's double-click event.
		table.addMouseListener(new MouseAdapter() {
		    public void mouseDown(MouseEvent e) {
		      try {
				// Records the clicked column before the row check, so the trade and quote actions
				// below know which column was hit.
				if(singleClick){		        
						selectedColumn = getColumn(e);
						// A press below the last row clears the selection instead of acting on a
						// row.
						if(table.getItem(new Point(e.x, e.y)) == null){
							table.deselectAll();
						}else{
							mouseDoubleClick(e);
						}				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		     }
		    
		    
		    // Open-position version of the row click. It finds the clicked row's symbol in
		    // positionWatchData, fills the Script Worth fields and the selected and remaining
		    // figures, redraws the volume and collaterals pies, and then opens a trade dialog or
		    // the quote view depending on the column that was clicked.
		    private void mouseDoubleClickOpenPosition(MouseEvent e){
		    	isCustody = false;
		    	double netTotalInvsPosition = 0;
		    	double indexInvPosition=0;
		    	double netCurrentInvsPosition = 0;

		    	double indexCurrentInvPosition=0;
		    	double TotalInvsPosition = 0;
		    	double currentWorthPosition = 0;

		    	double ProLosPosition=0;

		    	// Column text with the "-Custody" suffix. The comparisons below use that suffix in
		    	// open-position mode too.
		    	SelectedColumPosition = getColumn(e);

		    	Security[] watchItemSelected = null;
		    	Security securitySelected = null;
		    	// Resolves the selected rows to Security objects through the row data keys. The
		    	// last one found is the row being summarised.
		    	watchItemSelected = getSelection();
		    	if (watchItemSelected != null && watchItemSelected.length > 0) {
		    		securitySelected = watchItemSelected[watchItemSelected.length - 1];
		    		

		    		if (securitySelected != null && Resources.loginStatus) {
		    			indexInvPosition = 0;
		    			netTotalInvsPosition = 0;

		    			indexCurrentInvPosition=0;
		    			netCurrentInvsPosition = 0;

		    			// Scans every position row. Rows whose symbol differs still add to the
		    			// running investment and current-value sums; only the matching row fills
		    			// the panel.
		    			for(int i=0;i< positionWatchData.size();i++){
		    				indexInvPosition = positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate();
		    				netTotalInvsPosition +=  indexInvPosition;

		    				// Current value price order: last trade, then previous day close, then
		    				// the security close. Each is tried only when the quote volume is
		    				// non-zero. For example, last 0 and previous close 50 for 200 shares
		    				// gives 10000.
		    				if(positionSecurities.get(i).getQuote() != null && positionSecurities.get(i).getQuote().getLast() != 0  && positionSecurities.get(i).getQuote().getVolume() != 0 ){
		    					indexCurrentInvPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
		    					netCurrentInvsPosition +=  indexCurrentInvPosition;
		    				}else if(positionSecurities.get(i).getQuote() != null && positionSecurities.get(i).getQuote().getLastDayClose() != 0 && positionSecurities.get(i).getQuote().getVolume() != 0){
		    					indexCurrentInvPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLastDayClose();
		    					netCurrentInvsPosition +=  indexCurrentInvPosition;
		    				} else if(positionSecurities.get(i).getQuote() != null && positionSecurities.get(i).getClose() != 0 && positionSecurities.get(i).getQuote().getVolume() != 0){
		    					indexCurrentInvPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getClose();
		    					netCurrentInvsPosition +=  indexCurrentInvPosition;
		    				}

		    				// Matches by symbol text only, so equal symbols in two markets both
		    				// match, and the later row's values end up in the panel.
		    				if(positionWatchData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))){

		    					txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));	
		    					specificSymbolQuanPosition = 0;
		    					specificSymbolPricePosition = 0.0;
		    					remianingTotalQuanPosition = 0;
		    					remianingTotalPricePosition = 0.0;
		    					txtNetQuantity.setText(String.valueOf(pf.format(positionWatchData.get(i).getVolume())));
		    					// Absolute volume, so short positions take a positive share in the
		    					// volume pie.
		    					specificSymbolQuanPosition = Math.abs(positionWatchData.get(i).getVolume());
		    					if(positionSecurities.get(i).getQuote().getLast() != 0){
		    						specificSymbolPricePosition = specificSymbolQuanPosition * positionSecurities.get(i).getQuote().getLast();
		    					}else if(positionSecurities.get(i).getClose() != 0){
		    						specificSymbolPricePosition = specificSymbolQuanPosition * positionSecurities.get(i).getClose();
		    					}
		    					// Remainder for the Others slice. For example, a total of 1500
		    					// with 400 selected leaves 1100.
		    					remianingTotalQuanPosition = totalVolumePortfolioPosition - specificSymbolQuanPosition;
		    					remianingTotalPricePosition = totalPricePortfolioPosition - specificSymbolPricePosition;

		    					// Setting this field is what lets the open-position chart methods
		    					// draw for this symbol.
		    					SelectedSymbolPosition = positionWatchData.get(i).getSymbol();
		    					double d = positionWatchData.get(i).getAvgRate();
		    					
		    					// "##.00" always prints two decimals and no forced integer digit.
		    					// For example, 12.5 prints as "12.50" and 0.5 prints as ".50".
		    					DecimalFormat f = new DecimalFormat("##.00");
		    					txtAvgPrice.setText(String.valueOf(f.format(d)));

		    					TotalInvsPosition = positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate();
		    					d = TotalInvsPosition;

		    					txtInvestment.setText(pf.format(d));

		    					// Shows the last price when it is non-zero, otherwise the security
		    					// close.
		    					if(securitySelected.getQuote().getLast() != 0){
		    						d = securitySelected.getQuote().getLast();
		    					}else if(positionSecurities.get(i).getClose() != 0){
		    						d =  positionSecurities.get(i).getClose();
		    					}
		    					txtCurrentPrice.setText(pf.format(d));

		    					// Green only when the price is strictly above the average rate; an
		    					// equal price shows red.
		    					if(positionWatchData.get(i).getAvgRate() < (d)){
		    						txtCurrentPrice.setForeground(clr_green);
		    					}
		    					else{
		    						txtCurrentPrice.setForeground(clr_red);
		    					}
		    					if(securitySelected.getQuote().getLast() != 0){
		    						currentWorthPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
		    					}else if(positionSecurities.get(i).getClose() != 0){
		    						currentWorthPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getClose();
		    					}
		    					d = currentWorthPosition;

		    					txtCurrentWorth.setText(pf.format(d));

		    					ProLosPosition = currentWorthPosition - TotalInvsPosition;
		    					d = ProLosPosition;

		    					txtProfitLoss.setText(pf.format(d));

		    					// Profit is green only when current worth strictly exceeds
		    					// investment, so breaking even shows red.
		    					if(TotalInvsPosition < currentWorthPosition){
		    						txtProfitLoss.setForeground(clr_green);
		    					}else{
		    						txtProfitLoss.setForeground(clr_red);
		    					}				
		    				}
		    			}
		    		}
		    		// Redraws both pies from the fields set above. This runs whenever a Security
		    		// was selected, even when no row symbol matched.
		    		getPieChartByVolumnPosition();	
		    		getPieChartCollaterals();
		    	}

		    	// Clicking a Sell side column opens the dialog in buy mode, and clicking a Buy
		    	// side column opens it in sell mode.
		    	if(table.getItem(new Point(e.x, e.y)) == null){
		    		table.deselectAll();
		    	}else if((SelectedColumPosition != null) && (SelectedColumPosition.toString().equalsIgnoreCase("Sell Rate-Custody") || SelectedColumPosition.toString().equalsIgnoreCase("Sell Vol-Custody"))){

		    		Security security = null;
		    		Security[] watchItem = null;

		    		try {

		    			watchItem = null;
		    			watchItem = getSelection();
		    			if (watchItem != null && watchItem.length > 0) {
		    				security = watchItem[watchItem.length - 1];
		    				if (security != null && Resources.loginStatus) {
		    					TradeDialog dlg = new TradeDialog(
		    							null);
		    					// Opens a buy ticket for the last selected Security, only while
		    					// Resources.loginStatus is true.
		    					dlg.open(security,"buy");
		    				}

		    			}
		    		} catch (Exception ex) {
		    			ex.printStackTrace();
		    		}
		    	}else if((SelectedColumPosition != null) && (SelectedColumPosition.toString().equalsIgnoreCase("Buy Rate-Custody") || SelectedColumPosition.toString().equalsIgnoreCase("Buy Vol-Custody"))){

		    		Security security = null;
		    		Security[] watchItem = null;
		    		try {
		    			watchItem = getSelection();
		    			if (watchItem != null && watchItem.length > 0) {
		    				security = watchItem[watchItem.length - 1];
		    				if (security != null && Resources.loginStatus) {
		    					TradeDialog dlg = new TradeDialog(
		    							null);
		    					// Sell ticket counterpart of the branch above.
		    					dlg.open(security,"sell");
		    				}

		    			}
		    		} catch (Exception ex) {
		    			ex.printStackTrace();
		    		}
		    	}else if((SelectedColumPosition != null) && (SelectedColumPosition.toString().equalsIgnoreCase(" Symbol-Custody"))){

		    		Security security = null;
		    		Security[] watchItem = null;
		    		try {
		    			watchItem = getSelection();
		    			if (watchItem != null && watchItem.length > 0) {
		    				security = watchItem[watchItem.length - 1];
		    			}
		    			// Opens or brings up the quote request view by its id, then passes it the
		    			// selected Security when one was resolved.
		    			QuoteRequestView view = ((QuoteRequestView) PlatformUI
		    					.getWorkbench()
		    					.getActiveWorkbenchWindow()
		    					.getActivePage()
		    					.showView(
		    							"pk.com.obbemex.tradingterminal.trading.quoteRequest"));
		    			if (security != null) {
		    				view.setSecurity(security);
		    			}

		    		} catch (Exception ex) {
		    			ex.printStackTrace();
		    		}
		    	}
		    }
	    	// Hit-tests the point against each cell's bounds in the row under the pointer. It
	    	// returns the header text plus "-Custody"; for example, a click in Buy Rate gives "Buy
	    	// Rate-Custody". It returns null when no row or no cell contains the point.
	    	private String getColumn(MouseEvent e) {
	            Point p = new Point(e.x, e.y);
	            TableItem item = table.getItem(p);
	            if (item == null) {
	                return null;
	            }
	            for (int i = 0; i < table.getColumnCount(); i++) {
	                Rectangle rect = item.getBounds(i);
	                if (rect.contains(p)) {
	                    TableColumn column = table.getColumn(i);
	                    return column.getText()+"-Custody";
	                }
	            }
	            return null;
	        }
		    
		    // Routes by mode. When Custody is not selected the open-position handler runs.
		    // Otherwise the custody panel, the Collaterals totals and both pies are rebuilt, and
		    // then the same column-based trade and quote actions run.
		    public void mouseDoubleClick(MouseEvent e) {
		    	
		    	if(!custodyRadioButton.getSelection()){
		    		mouseDoubleClickOpenPosition(e);
		    	}else{
		    		isCustody = false;
		    		double netTotalInvs =0;
		    		double indexInv=0;
		    		double netCurrentInvs =0;

		    		double indexCurrentInv = 0;
		    		double ProfLosColl = 0;
		    		double TotalInvProfit=0,TotalInvs = 0;
		    		double currentWorth = 0;
		    		double ProLos=0;

		    		Security[] watchItemSelected = null;
		    		Security securitySelected = null;
		    		isCustody = true;
		    		watchItemSelected = getSelection();
		    		if (watchItemSelected != null && watchItemSelected.length > 0) {
		    			// The last selected row is used, as the trade actions do.
		    			if(watchItemSelected.length == 1){
		    				securitySelected = watchItemSelected[watchItemSelected.length - 1];
		    			}else{
		    				securitySelected = watchItemSelected[watchItemSelected.length - 1];
		    			}

		    			if (securitySelected != null && Resources.loginStatus) {
		    				// One pass sums the investment (volume times average rate) and the
		    				// current value of every custody row, and fills the panel for the row
		    				// whose symbol matches.
		    				for(int i=0;i< custodyWatchData.size();i++){
		    					indexInv = custodyWatchData.get(i).getVolume() * custodyWatchData.get(i).getAvgRate();
		    					netTotalInvs +=  indexInv;

		    					// Unlike the open-position path, a price is used here when the
		    					// holding's own volume is non-zero, not the quote volume. The
		    					// order is still last, then previous close, then security close.
		    					if(custodySecurities.get(i).getQuote() != null && custodySecurities.get(i).getQuote().getLast() != 0 && (custodyWatchData.get(i).getVolume() != 0)){
		    						indexCurrentInv = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
		    						netCurrentInvs +=  indexCurrentInv;
		    					}else if(custodySecurities.get(i).getQuote() != null && custodySecurities.get(i).getQuote().getLastDayClose() != 0 &&  (custodyWatchData.get(i).getVolume() != 0)){
		    						indexCurrentInv = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLastDayClose();
		    						netCurrentInvs +=  indexCurrentInv;
		    					} else if(custodySecurities.get(i).getQuote() != null && custodySecurities.get(i).getClose() != 0  && (custodyWatchData.get(i).getVolume() != 0)){
		    						indexCurrentInv = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getClose();
		    						netCurrentInvs +=  indexCurrentInv;
		    					}
		    					TotalInvProfit +=  (custodyWatchData.get(i).getVolume() * custodyWatchData.get(i).getAvgRate());

		    					if(custodyWatchData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))){

		    						txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));	
		    						specificSymbolQuan = 0;
		    						specificSymbolPrice = 0.0;
		    						remianingTotalQuan = 0;
		    						remianingTotalPrice = 0.0;
		    						txtNetQuantity.setText(String.valueOf(pf.format(custodyWatchData.get(i).getVolume())));
		    						// Signed volume, so a negative custody quantity lowers the
		    						// remainder in the pie.
		    						specificSymbolQuan = custodyWatchData.get(i).getVolume();
		    						if(custodySecurities.get(i).getQuote().getLast() != 0){
		    							specificSymbolPrice = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
		    						}else if(custodySecurities.get(i).getClose() != 0){
		    							specificSymbolPrice = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getClose();
		    						}
		    						// Others slice. For example, 1000 in total with 250 selected
		    						// leaves 750.
		    						remianingTotalQuan = totalVolumePortfolio - specificSymbolQuan;
		    						remianingTotalPrice = totalPricePortfolio - specificSymbolPrice;

		    						SelectedSymbol = custodyWatchData.get(i).getSymbol();
		    						double d = custodyWatchData.get(i).getAvgRate();
		    						DecimalFormat f = new DecimalFormat("##.00");
		    						txtAvgPrice.setText(String.valueOf(f.format(d)));

		    						TotalInvs = custodyWatchData.get(i).getVolume() * custodyWatchData.get(i).getAvgRate();
		    						d = TotalInvs;

		    						txtInvestment.setText(pf.format(d));
		    						if(securitySelected.getQuote().getLast() != 0){
		    							d = securitySelected.getQuote().getLast();
		    						}else if(custodySecurities.get(i).getClose() != 0){
		    							d =  custodySecurities.get(i).getClose();
		    						}
		    						txtCurrentPrice.setText(pf.format(d));

		    						if(custodyWatchData.get(i).getAvgRate() < (d)){
		    							txtCurrentPrice.setForeground(clr_green);
		    						}
		    						else{
		    							txtCurrentPrice.setForeground(clr_red);
		    						}
		    						if(custodySecurities.get(i).getQuote().getLast() != 0){
		    							currentWorth = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
		    						}else if(custodySecurities.get(i).getClose() != 0){
		    							currentWorth = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getClose();
		    						}
		    						d = currentWorth;

		    						txtCurrentWorth.setText(pf.format(d));

		    						ProLos = currentWorth - TotalInvs;
		    						d = ProLos;

		    						txtProfitLoss.setText(pf.format(d));

		    						if(TotalInvs < currentWorth){
		    							txtProfitLoss.setForeground(clr_green);
		    						}else{
		    							txtProfitLoss.setForeground(clr_red);
		    						}

		    					}
		    				}

		    			}


		    			// Collaterals show the summed current value and profit. For example, 100
		    			// shares bought at 10 now at 12, plus 50 bought at 20 now at 18, give 2000
		    			// invested, 2100 current and a profit of 100.
		    			double nCI = netCurrentInvs; 
		    			txtcurrentWorthColl.setText(pf.format(nCI));
		    			ProfLosColl = netCurrentInvs - netTotalInvs;
		    			nCI = ProfLosColl;
		    			totalProfitLossCollateralsCustody = nCI;
		    			txtProfitLossColl.setText(pf.format(totalProfitLossCollateralsCustody));
		    			// Only a strictly positive profit is green; zero shows red.
		    			if(totalProfitLossCollateralsCustody > 0){
		    				txtProfitLossColl.setForeground(clr_green);
		    			}else{
		    				txtProfitLossColl.setForeground(clr_red);
		    			}

		    			double totalInvPos =0;
		    			double totalCurrentValPos = 0;
		    			for(int i=0;i< positionWatchData.size();i++){
		    				if(positionSecurities.get(i).getQuote().getLast() != 0){
		    					totalCurrentValPos += positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
		    				}else if(positionSecurities.get(i).getClose() != 0){
		    					totalCurrentValPos += positionWatchData.get(i).getVolume() * positionSecurities.get(i).getClose();
		    				}
		    				totalInvPos += (positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate());
		    			}

		    			
		    			double d = netTotalInvs;
		    			DecimalFormat f = new DecimalFormat("##.00");
		    			txtInvestmentColl.setText(pf.format(d));

		    			d = netCurrentInvs;
		    			symbolCurrentWorth = d;

		    			// The custody click always redraws the volume pie, not the price pie.
		    			getPieChartByVolumn();	
		    			getPieChartCollaterals();
		    		}


		    		// Same column dispatch as the open-position path, but it reads selectedColumn,
		    		// which mouseDown sets.
		    		if(table.getItem(new Point(e.x, e.y)) == null){
		    			table.deselectAll();
		    		}else if((selectedColumn != null) && (selectedColumn.toString().equalsIgnoreCase("Sell Rate-Custody")  || selectedColumn.toString().equalsIgnoreCase("Sell Vol-Custody"))){

		    			Security security = null;
		    			Security[] watchItem = null;

		    			try {

		    				watchItem = null;
		    				watchItem = getSelection();
		    				if (watchItem != null && watchItem.length > 0) {
		    					security = watchItem[watchItem.length - 1];
		    					if (security != null && Resources.loginStatus) {
		    						TradeDialog dlg = new TradeDialog(
		    								null);
		    						dlg.open(security,"buy");
		    					}

		    				}
		    			} catch (Exception ex) {
		    				ex.printStackTrace();
		    			}
		    		}else if((selectedColumn != null) && (selectedColumn.toString().equalsIgnoreCase("Buy Rate-Custody") || selectedColumn.toString().equalsIgnoreCase("Buy Vol-Custody"))){

		    			Security security = null;
		    			Security[] watchItem = null;
		    			try {
		    				watchItem = getSelection();
		    				if (watchItem != null && watchItem.length > 0) {
		    					security = watchItem[watchItem.length - 1];
		    					if (security != null && Resources.loginStatus) {
		    						TradeDialog dlg = new TradeDialog(
		    								null);
		    						dlg.open(security,"sell");
		    					}

		    				}
		    			} catch (Exception ex) {
		    				ex.printStackTrace();
		    			}
		    		}else if((selectedColumn != null) && (selectedColumn.toString().equalsIgnoreCase(" Symbol-Custody"))){

		    			Security security = null;

		    			Security[] watchItem = null;
		    			try {
		    				watchItem = getSelection();
		    				if (watchItem != null && watchItem.length > 0) {
		    					security = watchItem[watchItem.length - 1];
		    				}
		    				QuoteRequestView view = ((QuoteRequestView) PlatformUI
		    						.getWorkbench()
		    						.getActiveWorkbenchWindow()
		    						.getActivePage()
		    						.showView(
		    								"pk.com.obbemex.tradingterminal.trading.quoteRequest"));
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
		  
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// Minimum size is measured after every child is created, so scroll bars appear once the
		// view is smaller than the full layout.
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Actions must exist before contributeToActionBars adds refreshAction to the toolbar.
		makeViewActions();
		contributeToActionBars();
	}

	/**
	 * Applies the saved widths by position. Missing or empty entries get 90; for example,
	 * "120;;80" gives 120, 90 and 80, and 90 for every later column. A non-numeric entry makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void setColumnsSizes(Table table, String pref) {
		String[] sizes = TradingPlugin.getDefault().getPreferenceStore()
				.getString(pref).split(";"); //$NON-NLS-1$

		for (int i = 0; i < table.getColumnCount(); i++) {
			if ((i >= sizes.length) || (sizes[i].length() == 0)) {
				table.getColumn(i).setWidth(90);

			} else {
				table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			}
		}
	}

	private void makeViewActions() {

		// Toolbar refresh that sends the same request as the button, and is subject to the same
		// check on the button's enabled state.
		refreshAction = new Action() {
			public void run() {
				sendReportRequest();

			}
		};
		refreshAction.setText("Refresh"); //$NON-NLS-1$
		refreshAction.setToolTipText("Refresh"); //$NON-NLS-1$

		// Enabled and disabled icons come from the trading plugin.
		refreshAction.setImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/etool16/refresh.gif")); //$NON-NLS-1$
		refreshAction
				.setDisabledImageDescriptor(TradingPlugin
						.getImageDescriptor("icons/dtool16/refresh.gif")); //$NON-NLS-1$
		refreshAction.setEnabled(true);

	}

	/**
	 * Fills the view menu and toolbar. The named separators create group ids ("top", "group0" to
	 * "group5", "additions", "bottom") in both managers. The resize-columns action sits in the
	 * view menu and refresh sits in the toolbar.
	 */
	private void contributeToActionBars() {
		IMenuManager manager = getViewSite().getActionBars()
				.getMenuManager();

		manager.add(new Separator("top")); //$NON-NLS-1$
		// ResizeColumnsAction receives the table, so it must run after the table is created.
		manager.add(new ResizeColumnsAction(table));
		manager.add(new Separator("group0"));//$NON-NLS-1$
		manager.add(new Separator("group1"));//$NON-NLS-1$
		manager.add(new Separator("group2"));//$NON-NLS-1$
		manager.add(new Separator("group3"));//$NON-NLS-1$
		manager.add(new Separator("group4"));//$NON-NLS-1$
		manager.add(new Separator("group5"));//$NON-NLS-1$
		manager.add(new Separator("additions")); //$NON-NLS-1$
		manager.add(new Separator("bottom")); //$NON-NLS-1$

		IToolBarManager toolBarManager = getViewSite().getActionBars()
				.getToolBarManager();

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

/**
 * Creates a resizable column. setColumnsSizes replaces the starting width afterwards.
 */
protected TableColumn createTableColumn(Table table, int style,
			String title, int size) {
		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setResizable(true);
		column.setWidth(size);
		return column;
	}
	/**
	 * Sends one consolidated request for the trimmed client code and the default stock exchange
	 * code. The button's enabled state acts as the in-flight guard: a successful write disables
	 * the button and the action, and itemAdded or a receive method enables them again.
	 */
	public void sendReportRequest() {

		// Nothing is built or sent unless the server counts as connected for this client code.
		if (Resources.isServerConnected(txtClientCode.getText(), true, false)) {
			rt = new ConsolidateWatchRequest(
					txtClientCode.getText().trim(),
					Resources.defaultStExCode);

			try {

				// While a request is pending the button is disabled, so further Enter presses and
				// refresh clicks are skipped.
				if (btnRefresh.isEnabled()) {
					if (Resources.getServerLink(
							txtClientCode.getText(), true, false) != null) {

						if (Resources
								.getServerLink(
										txtClientCode.getText(),
										true, false)
								.writeData(rt)) {
							// Disabled only after writeData reports success; a failed write is
							// only logged and the controls stay enabled.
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
				// Any exception while getting the link or writing is handed to
				// CorePlugin.logException and not rethrown.
				CorePlugin.logException(e);
			}
		}
	}


	/**
	 * Switches the view to open positions and fills the table from the arguments. It stores only
	 * summaryData; setFirstRowSelectedPosition later reads positionWatchData and
	 * positionSecurities from the fields, so recievePortfolioWatchResponse must already have
	 * stored the same lists.
	 */
	public void recievePortfolioWatchPositionResponse(final ArrayList<Security> positionSecurities, final List<ConsolidateWatchData> positionWatchData, ConsolidateWatchDataSummary summaryData) {

		// clearFields clears both mode radios, so the selection is set again on the next lines.
		clearFields();
		
		this.summaryData = summaryData;
		custodyRadioButton.setSelection(false);
		openPositionRadioButton.setSelection(true);

		grpPortfolioDetail.setText("Open Position");
		grpCollaterals.setText("Open Position(CFS)");
		grpLeverageMarket.setVisible(true);
		grpFuturePosition.setVisible(true);
		
		
		btnRefresh.setEnabled(true);

		// Resets the custody totals as well as the position totals. The position totals are summed
		// again inside the posted runnable.
		totalVolumePortfolio = 0;
		totalPricePortfolio = 0;
		
		clientLedgerBalance = 0.0;
		totalVolumePortfolioPosition = 0;
		totalPricePortfolioPosition = 0;
		
		// summaryData must not be null; its ledger cash becomes the balance used for net worth.
		clientLedgerBalance = summaryData.getLedgerCash();	
					
		// Colours are created again on every response and stored in the fields that the
		// row-summary methods use.
		clr_green = WidgetFactory.color(50, 205, 50);
		clr_red = WidgetFactory.color(178, 34, 34);

		final Color clr_sell = WidgetFactory.color(208, 15, 182);
		final Color clr_Buy = WidgetFactory.color(0, 0, 164);
		final Color clr_black = WidgetFactory.color(0, 0, 0);
		
		// Default parent currency for CurrencyConverter in the gain calculations, set only when
		// none exists yet.
		if (Resources.getParentCurrency == null) {
			Resources.getParentCurrency = Currency
					.getInstance("PKR");
		}

		// Rows are removed now but rebuilt later on the UI thread by asyncExec, so parent.layout
		// below runs before the new rows exist.
		table.removeAll();


		table.getDisplay().asyncExec(new Runnable() {
			public void run() {

				if (positionWatchData != null) {
					
					for (int i = 0; i <positionWatchData.size(); i++) {
						// One row is created for every list entry, even when its Security is null,
						// which keeps row index equal to list index for updatePosition.
						item_symbol = new TableItem(table, SWT.RIGHT);
						item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
						final Security sec = positionSecurities.get(i);
						if (sec != null) {
							item_symbol.setText(0, positionWatchData.get(i).getMarket());
							if (positionWatchData.get(i).getSymbol() != null) {
								item_symbol.setText(1, String
										.valueOf(positionWatchData.get(i)
												.getSymbol()));
								// Row key "SYMBOL$EXCHCODE$MARKET", for example "XYZ$E1$FUT".
								// getSelection splits it on "$" and treats any key containing
								// "FUT" as the FUT market.
								item_symbol.setData(String
										.valueOf(positionWatchData.get(i)
												.getSymbol())
										+ "$"
										+ positionWatchData.get(i).getExchCode() + "$" + positionWatchData.get(i).getMarket());
							}

							
							item_symbol
									.setText(
											2,
											(nf.format(positionWatchData.get(i)
													.getVolume())));
							
							totalVolumePortfolioPosition = totalVolumePortfolioPosition + (Math.abs(positionWatchData.get(i).getVolume()));
							// Price total uses the last price alone, so a row whose last is 0 adds
							// nothing here, unlike the panel, which falls back to close prices.
							totalPricePortfolioPosition = (totalPricePortfolioPosition + (sec.getQuote().getLast() * Math.abs((positionWatchData.get(i).getVolume()))));
														
							item_symbol
									.setText(
											3,
											(pf.format(positionWatchData.get(i)
													.getAvgRate())));
							
							// Today's gain is volume times the day's change. Total gain is volume
							// times the distance from the average rate. Both are converted to the
							// parent currency when the default currency is not in use.
							double todayGain = getTodayGainLossValue(sec, positionWatchData.get(i));
							double totalGain = getTotalGainLossValue(sec, positionWatchData.get(i));
														
    						// Zero gain falls into the red branch, like any loss.
    						if (todayGain > 0) {
    							item_symbol
    							.setText(
    									4,
    									(pf.format(todayGain)));
    							item_symbol.setForeground(4, clr_green);
    							
							} else {
								item_symbol
								.setText(
										4,
										(pf.format(todayGain)));
								item_symbol.setForeground(4, clr_red);
							}
    						if (totalGain > 0) {
    							item_symbol
    							.setText(
    									5,
    									(pf.format(totalGain)));
    							item_symbol.setForeground(5, clr_green);
    							
							} else {
								item_symbol
								.setText(
										5,
										(pf.format(totalGain)));
								item_symbol.setForeground(5, clr_red);
							}
    						
							item_symbol.setText(6, (nf.format(sec.getQuote()
									.getBidSize())));
							item_symbol.setForeground(6, clr_Buy);
							item_symbol.setText(7, (pf.format(sec.getQuote()
									.getBid())));
							item_symbol.setForeground(7, clr_Buy);
							item_symbol.setText(8, (pf.format(sec.getQuote()
									.getAsk())));
							item_symbol.setForeground(8, clr_sell);
							item_symbol.setText(9, (nf.format(sec.getQuote()
									.getAskSize())));
							item_symbol.setForeground(9, clr_sell);

							// Change uses three colours: green when positive, black when exactly
							// zero, red when negative.
							if (sec.getChange() > 0) {
								item_symbol.setText(10,
										(pf.format(sec.getChange())));
								item_symbol.setForeground(10, clr_green);
							} else if (sec.getChange() == 0.0) {
								item_symbol.setText(10,
										(pf.format(sec.getChange())));
								item_symbol.setForeground(10, clr_black);
							} else {
								item_symbol.setText(10,
										(pf.format(sec.getChange())));
								item_symbol.setForeground(10, clr_red);
							}

							// Change percent is relative to the implied opening price, last minus
							// change; see getChangePercentage.
							double changeP = getChangePercentage(
									sec.getQuote().getLast(), sec.getChange());
							if (changeP > 0) {
								item_symbol.setText(11,
										(pf.format(changeP) + "%"));
								item_symbol.setForeground(11, clr_green);
							} else if (changeP == 0.0) {
								item_symbol.setText(11,
										(pf.format(changeP) + " %"));
								item_symbol.setForeground(11, clr_black);
							} else {
								item_symbol.setText(11,
										(pf.format(changeP) + " %"));
								item_symbol.setForeground(11, clr_red);
							}
							item_symbol.setText(12, (nf.format(sec
									.getTotalTurnover())));
							item_symbol.setText(13, (pf.format(sec.getLow())));
							item_symbol
									.setText(14, (pf.format(sec.getHigh())));
							item_symbol.setText(15, (pf.format(sec
									.getLowerLimit())));
							item_symbol.setText(16, (pf.format(sec
									.getUpperLimit())));
							item_symbol.setText(17, (nf.format(sec.getQuote()
									.getVolume())));
							item_symbol.setText(18, (nf.format(sec
									.getTotalTrades())));
							item_symbol.setText(19, (pf.format(sec.getQuote()
									.getLast())));

							// Open and close stay blank unless positive. The custody fill writes
							// them unconditionally.
							if (sec.getOpen() > 0) {
								item_symbol.setText(20,
										(pf.format(sec.getOpen())));
							}
							if (sec.getClose() > 0) {
								item_symbol.setText(21,
										(pf.format(sec.getClose())));
							}
							// Time is written only when the quote has a date; otherwise the cell
							// stays empty.
							if (sec.getQuote().getDate() != null) {
								item_symbol.setText(22,
										(dfT.format(sec.getQuote().getDate())));
							}

						}
					}
				}

				// Selects the first row and summarises it. setFirstRowSelectedPosition reads the
				// current table selection, so the selection must be set before it runs.
				table.setSelection(0);
				setFirstRowSelectedPosition();
			}
		});

		
		parent.layout();
		
		

	
	}
	
	/**
	 * Stores all four lists and the summary, switches to custody mode, and fills the table from
	 * the custody lists. If custodySecurities is null, the table and panel are left as they are.
	 * If only the custody data list is null, the runnable renders the open positions instead.
	 */
	public void recievePortfolioWatchResponse(final ArrayList<Security> custodySecurities, final List<ConsolidateWatchData> custodyWatchData, final ArrayList<Security> positionSecurities, final List<ConsolidateWatchData> positionWatchData, ConsolidateWatchDataSummary summaryData) {
		
		// Clears panel texts and chart images first, so figures from the previous mode do not
		// remain on screen.
		clearFields();
		
		btnRefresh.setEnabled(true);
		// These fields are what the radio buttons, clicks, updates and row-summary methods read
		// later.
		this.custodyWatchData = custodyWatchData;
		this.positionWatchData = positionWatchData;
		this.positionSecurities = positionSecurities;
		this.custodySecurities = custodySecurities;
		this.summaryData = summaryData;
		
		// Custody mode: the groups are titled for custody, and the future and leverage panels are
		// hidden.
		openPositionRadioButton.setSelection(false);
		custodyRadioButton.setSelection(true);
		
		grpPortfolioDetail.setText("Custody");
		grpCollaterals.setText("Collaterals");
		grpLeverageMarket.setVisible(false);
		grpFuturePosition.setVisible(false);


		totalVolumePortfolio = 0;
		totalPricePortfolio = 0;
		
		clientLedgerBalance = 0.0;
		// Both branches end with the summary's ledger cash value; zero stays zero.
		if(summaryData.getLedgerCash()!= 0){
			clientLedgerBalance = summaryData.getLedgerCash();
		}else{
			clientLedgerBalance = 0.0;

		}
		
		
		clr_green = WidgetFactory.color(50, 205, 50);
		clr_red = WidgetFactory.color(178, 34, 34);

		final Color clr_sell = WidgetFactory.color(208, 15, 182);
		final Color clr_Buy = WidgetFactory.color(0, 0, 164);
		final Color clr_black = WidgetFactory.color(0, 0, 0);

		if (custodySecurities != null) {

			if (Resources.getParentCurrency == null) {
				Resources.getParentCurrency = Currency
						.getInstance("PKR");
			}
			table.removeAll();
			// Rows are built on the UI thread after this method returns, and so are
			// totalVolumePortfolio and totalPricePortfolio.
			table.getDisplay().asyncExec(new Runnable() {

				public void run() {

					// With no custody data, the stored open positions are rendered instead.
					if (custodyWatchData != null) {

						for (int i = 0; i < custodyWatchData.size(); i++) {
							// A row is created before the null checks, so an entry with null data
							// or a null Security still occupies its row index.
							item_symbol = new TableItem(table, SWT.RIGHT);
							item_symbol.setBackground(content.getDisplay()
									.getSystemColor(SWT.COLOR_WHITE));
							
							if (custodyWatchData.get(i) != null) {
								
								final Security sec = custodySecurities.get(i);
								if (sec != null) {

										// Custody rows always show market "REG". update(Security)
										// compares this cell with the security's market, so only
										// REG quotes refresh these rows.
										item_symbol.setText(0, "REG");
										if (custodyWatchData.get(i).getSymbol() != null) {
										item_symbol.setText(1, String
													.valueOf(custodyWatchData
															.get(i).getSymbol()));
											// Row key "SYMBOL&EXCHCODE". The "&" tells
											// getSelection and getSelectionFirst that this is a
											// custody row whose market is REG.
											item_symbol
													.setData(String
															.valueOf(custodyWatchData
																	.get(i)
																	.getSymbol())
															+ "&"
															+ custodyWatchData
																	.get(i)
																	.getExchCode());
										}

										item_symbol
												.setText(
														2,
														(nf.format(custodyWatchData
																.get(i)
																.getVolume())));

										// Signed volume, and the price total uses the last price
										// only. For example, 100 at last 12 plus 50 at last 18
										// gives 150 and 2100.
										totalVolumePortfolio += (custodyWatchData
												.get(i).getVolume());
										totalPricePortfolio += (sec.getQuote()
												.getLast() * custodyWatchData
												.get(i).getVolume());

										item_symbol
												.setText(
														3,
														(pf.format(custodyWatchData
																.get(i)
																.getAvgRate())));
										
										double todayGain = getTodayGainLossValue(sec, custodyWatchData.get(i));
										double totalGain = getTotalGainLossValue(sec, custodyWatchData.get(i));
		        						if (todayGain > 0) {
		        							item_symbol
		        							.setText(
		        									4,
		        									(pf.format(todayGain)));
		        							item_symbol.setForeground(4, clr_green);
		        							
		    							} else {
		    								item_symbol
		    								.setText(
		    										4,
		    										(pf.format(todayGain)));
		    								item_symbol.setForeground(4, clr_red);
		    							}
		        						if (totalGain > 0) {
		        							item_symbol
		        							.setText(
		        									5,
		        									(pf.format(totalGain)));
		        							item_symbol.setForeground(5, clr_green);
		        							
		    							} else {
		    								item_symbol
		    								.setText(
		    										5,
		    										(pf.format(totalGain)));
		    								item_symbol.setForeground(5, clr_red);
		    							}
		        						
										item_symbol.setText(6,
												(nf.format(sec.getQuote()
														.getBidSize())));
										item_symbol.setForeground(6, clr_Buy);
										item_symbol.setText(7, (pf.format(sec
												.getQuote().getBid())));
										item_symbol.setForeground(7, clr_Buy);
										item_symbol.setText(8, (pf.format(sec
												.getQuote().getAsk())));
										item_symbol.setForeground(8, clr_sell);
										item_symbol.setText(9, (nf.format(sec
												.getQuote().getAskSize())));
										item_symbol.setForeground(9, clr_sell);

										if (sec.getChange() > 0) {
											item_symbol.setText(10,
													(pf.format(sec.getChange())));
											item_symbol.setForeground(10, clr_green);
										} else if (sec.getChange() == 0.0) {
											item_symbol.setText(10,
													(pf.format(sec.getChange())));
											item_symbol.setForeground(10, clr_black);
										} else {
											item_symbol.setText(10,
													(pf.format(sec.getChange())));
											item_symbol.setForeground(10, clr_red);
										}

										double changeP = getChangePercentage(
												sec.getQuote().getLast(), sec.getChange());
										if (changeP > 0) {
											item_symbol.setText(11,
													(pf.format(changeP) + "%"));
											item_symbol.setForeground(11, clr_green);
										} else if (changeP == 0.0) {
											item_symbol.setText(11,
													(pf.format(changeP) + " %"));
											item_symbol.setForeground(11, clr_black);
										} else {
											item_symbol.setText(11,
													(pf.format(changeP) + " %"));
											item_symbol.setForeground(11, clr_red);
										}
										item_symbol.setText(12,
												(nf.format(sec.getTotalTurnover())));
										item_symbol
												.setText(13, (pf.format(sec.getLow())));
										item_symbol.setText(14,
												(pf.format(sec.getHigh())));
										item_symbol.setText(15,
												(pf.format(sec.getLowerLimit())));
										item_symbol.setText(16,
												(pf.format(sec.getUpperLimit())));
										item_symbol.setText(17,
												(nf.format(sec.getQuote().getVolume())));
										item_symbol.setText(18,
												(nf.format(sec.getTotalTrades())));
										item_symbol.setText(19,
												(pf.format(sec.getQuote().getLast())));
										// Open and close are written even when they are zero,
										// unlike in the position fill.
										item_symbol.setText(20,
												(pf.format(sec.getOpen())));
										item_symbol.setText(21, (pf.format(sec.getClose())));
										if (sec.getQuote().getDate() != null) {
											item_symbol.setText(22,
													(dfT.format(sec.getQuote()
															.getDate())));
										}
								}

							}

						}
					} else if(positionWatchData != null){
						// Falls back to the open-position view with the stored lists, which calls
						// clearFields and switches mode again.
						recievePortfolioWatchPositionResponse(positionSecurities ,positionWatchData, summaryData );
					}

					// Selects row 0 and builds the custody summary. setFirstRowDataCustody selects
					// row 0 again through getSelectionFirst.
					table.setSelection(0);
					setFirstRowDataCustody();					
				}	
			});
		}

		parent.layout(); 		
	}

	/**
	 * Builds the custody summary for row 0: the Script Worth fields, the Collaterals totals, and
	 * the Portfolio Worth collaterals, ledger balance, profit/loss and net worth. It then draws
	 * the volume and collaterals pies. It reads the stored lists and the totals filled by the
	 * table runnable, so it must run after them, and after initializeProfitLosses for the
	 * profit/loss sum.
	 */
	public void setFirstRowDataCustody(){
		isCustody = false;
		double netTotalInvs =0;
		double indexInv=0;
		double netCurrentInvs =0;

		double indexCurrentInv = 0;
		double ProfLosColl = 0;
		double TotalInvs = 0;
		double currentWorth = 0;
		double ProLos=0;

		Security[] watchItemSelected = null;
		Security securitySelected = null;
		isCustody = true;
		// getSelectionFirst forces the selection to row 0, so normally one Security comes back.
		watchItemSelected = getSelectionFirst();
		if (watchItemSelected != null && watchItemSelected.length > 0) {
			if(watchItemSelected.length == 1){
				securitySelected = watchItemSelected[watchItemSelected.length - 1];
			}else{
				// With more than one Security this picks element 1, the second one.
				securitySelected = watchItemSelected[watchItemSelected.length - (watchItemSelected.length - 1)];
			}

			if (securitySelected != null && Resources.loginStatus) {
				// Sums investment and current value across all custody rows, using the same price
				// order as the click handler: last, previous close, then close.
				for(int i=0;i< custodyWatchData.size();i++){
					indexInv = custodyWatchData.get(i).getVolume() * custodyWatchData.get(i).getAvgRate();
					netTotalInvs +=  indexInv;

					if(custodySecurities.get(i).getQuote() != null && custodySecurities.get(i).getQuote().getLast() != 0 && (custodyWatchData.get(i).getVolume() != 0)){
						indexCurrentInv = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
						netCurrentInvs +=  indexCurrentInv;
					}else if(custodySecurities.get(i).getQuote() != null && custodySecurities.get(i).getQuote().getLastDayClose() != 0 &&  (custodyWatchData.get(i).getVolume() != 0)){
						indexCurrentInv = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLastDayClose();
						netCurrentInvs +=  indexCurrentInv;
					} else if(custodySecurities.get(i).getQuote() != null && custodySecurities.get(i).getClose() != 0  && (custodyWatchData.get(i).getVolume() != 0)){
						indexCurrentInv = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getClose();
						netCurrentInvs +=  indexCurrentInv;
					}

					// Fills the panel only for the row whose symbol equals the chosen Security's
					// symbol.
					if(custodyWatchData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))){

						txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));	
						specificSymbolQuan = 0;
						specificSymbolPrice = 0.0;
						remianingTotalQuan = 0;
						remianingTotalPrice = 0.0;
						txtNetQuantity.setText(String.valueOf(pf.format(custodyWatchData.get(i).getVolume())));
						specificSymbolQuan = custodyWatchData.get(i).getVolume();
						if(custodySecurities.get(i).getQuote().getLast() != 0){
							specificSymbolPrice = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
						}else if(custodySecurities.get(i).getClose() != 0){
							specificSymbolPrice = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getClose();
						}
						// Uses the totals accumulated by the table runnable, so it must run after
						// that runnable, as it does when called at its end.
						remianingTotalQuan = totalVolumePortfolio - specificSymbolQuan;
						remianingTotalPrice = totalPricePortfolio - specificSymbolPrice;

						SelectedSymbol = custodyWatchData.get(i).getSymbol();
						double d = custodyWatchData.get(i).getAvgRate();

						DecimalFormat f = new DecimalFormat("##.00");
						txtAvgPrice.setText(String.valueOf(f.format(d)));

						TotalInvs = custodyWatchData.get(i).getVolume() * custodyWatchData.get(i).getAvgRate();
						d = TotalInvs;

						txtInvestment.setText(pf.format(d));
						if(securitySelected.getQuote().getLast() != 0){
							d = securitySelected.getQuote().getLast();
						}else if(custodySecurities.get(i).getClose() != 0){
							d =  custodySecurities.get(i).getClose();
						}
						txtCurrentPrice.setText(pf.format(d));

						if(custodyWatchData.get(i).getAvgRate() < (d)){
							txtCurrentPrice.setForeground(clr_green);
						}
						else{
							txtCurrentPrice.setForeground(clr_red);
						}
						if(custodySecurities.get(i).getQuote().getLast() != 0){
							currentWorth = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
						}else if(custodySecurities.get(i).getClose() != 0){
							currentWorth = custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getClose();
						}
						d = currentWorth;

						txtCurrentWorth.setText(pf.format(d));

						ProLos = currentWorth - TotalInvs;
						d = ProLos;

						txtProfitLoss.setText(pf.format(d));

						if(TotalInvs < currentWorth){
							txtProfitLoss.setForeground(clr_green);
						}else{
							txtProfitLoss.setForeground(clr_red);
						}

					}
				}

			}


			// Collaterals current worth is the sum of all rows, and profit/loss is that sum minus
			// total investment. The result is kept in totalProfitLossCollateralsCustody for the
			// portfolio sum.
			double nCI = netCurrentInvs; 
			txtcurrentWorthColl.setText(pf.format(nCI));
			ProfLosColl = netCurrentInvs - netTotalInvs;
			nCI = ProfLosColl;
			totalProfitLossCollateralsCustody = nCI;
			txtProfitLossColl.setText(pf.format(totalProfitLossCollateralsCustody));
			if(totalProfitLossCollateralsCustody > 0){
				txtProfitLossColl.setForeground(clr_green);
			}else{
				txtProfitLossColl.setForeground(clr_red);
			}

			// Open-position totals are summed here, skipping null securities, but none of them
			// reaches a field or a widget.
			double totalInvPos =0;
			double totalCurrentValPos = 0;
			for(int i=0;i< positionWatchData.size();i++){
				if(positionSecurities.get(i) != null){
					if(positionSecurities.get(i).getQuote().getLast() != 0){
						totalCurrentValPos += positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
					}else if(positionSecurities.get(i).getClose() != 0){
						totalCurrentValPos += positionWatchData.get(i).getVolume() * positionSecurities.get(i).getClose();
					}
					totalInvPos += (positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate());
				}
			}

			double d = netTotalInvs;
			DecimalFormat f = new DecimalFormat("##.00");
			txtInvestmentColl.setText(pf.format(d));

			d = netCurrentInvs;
			// Saves the custody current value for the net worth formula here and in
			// setFirstRowSelectedPosition, and for the Collaterals slice of the pie.
			totalCollateralsPortfolioWorth = d;
			symbolCurrentWorth = d;
			txtColl.setText(pf.format(d));


			txtLedgerBalance.setText(pf.format(clientLedgerBalance));
			// Portfolio profit/loss adds the custody figure just computed to the four fields set
			// by initializeProfitLosses; without that call those four stay 0.
			profitLossPortfolioWorth = totalProfitLossCollateralsCustody + profitLossOpenPositionCFS + profitLossOpenPositionFuturePosition + profitLossMFS + profitLossMTS;
			System.out.println("d  clientLedgerBalance  ProfLosColl" + d + ", " + clientLedgerBalance + " , "  + profitLossPortfolioWorth);
			txtProfitLossPW.setText(pf.format(profitLossPortfolioWorth));

			if (profitLossPortfolioWorth > 0) {
				txtProfitLossPW.setForeground(clr_green);
			} else {
				txtProfitLossPW.setForeground(clr_red);
			}

			// The sign of the ledger decides the formula. With collaterals 10000 and profit/loss
			// 500, a balance of 2000 gives 8500 and a balance of -2000 gives 12500. At exactly
			// zero neither branch runs and symbolNetWorth keeps its previous value.
			if(clientLedgerBalance > 0){
				symbolNetWorth = (totalCollateralsPortfolioWorth - clientLedgerBalance) + profitLossPortfolioWorth;
			}else if(clientLedgerBalance < 0){
				symbolNetWorth = (totalCollateralsPortfolioWorth + (Math.abs(clientLedgerBalance))) + profitLossPortfolioWorth;
			}
			// Net worth is also the denominator of the collaterals pie percentages.
			netWorthPortfolioWorth = symbolNetWorth;

			txtTotalWorthPW.setText(pf.format(netWorthPortfolioWorth));
			
			
			getPieChartByVolumn();
			getPieChartCollaterals();
			

		}
	}
	
	/**
	 * Builds the open-position summary from the current table selection. It fills the panel for
	 * the last selected Security, shows the CFS figures from the summary under the Collaterals
	 * group, recomputes portfolio profit/loss and net worth, fills the MTS, MFS and future fields,
	 * and redraws the position volume pie and the collaterals pie.
	 */
	public void setFirstRowSelectedPosition(){
		isCustody = false;
		double netTotalInvsPosition = 0;
		double indexInvPosition=0;
		double netCurrentInvsPosition = 0;

		double indexCurrentInvPosition=0;
		double ProfLosCollPosition = 0;
		double TotalInvsPosition = 0;
		double currentWorthPosition = 0;
		double ProLosPosition=0;
		double CollateralsCustody = 0;

		Security[] watchItemSelected = null;
		Security securitySelected = null;
		
		// Uses the selection already set, unlike the custody version, which forces row 0.
		watchItemSelected = getSelection();
		if (watchItemSelected != null && watchItemSelected.length > 0) {

			securitySelected = watchItemSelected[watchItemSelected.length - 1];
		
			if (securitySelected != null && Resources.loginStatus) {
				indexInvPosition = 0;
				netTotalInvsPosition = 0;

				indexCurrentInvPosition=0;
				netCurrentInvsPosition = 0;

				for(int i=0;i< positionWatchData.size();i++){
					indexInvPosition = positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate();
					netTotalInvsPosition +=  indexInvPosition;

					// Holdings without a resolved Security still count toward investment but add
					// no current value.
					if(positionSecurities.get(i) == null){
						continue;
					}
					if(positionSecurities.get(i).getQuote() != null && positionSecurities.get(i).getQuote().getLast() != 0  && positionSecurities.get(i).getQuote().getVolume() != 0 ){
						indexCurrentInvPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
						netCurrentInvsPosition +=  indexCurrentInvPosition;
					}else if(positionSecurities.get(i).getQuote() != null && positionSecurities.get(i).getQuote().getLastDayClose() != 0 && positionSecurities.get(i).getQuote().getVolume() != 0){
						indexCurrentInvPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLastDayClose();
						netCurrentInvsPosition +=  indexCurrentInvPosition;
					} else if(positionSecurities.get(i).getQuote() != null && positionSecurities.get(i).getClose() != 0 && positionSecurities.get(i).getQuote().getVolume() != 0){
						indexCurrentInvPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getClose();
						netCurrentInvsPosition +=  indexCurrentInvPosition;
					}

					if(positionWatchData.get(i).getSymbol().equals(String.valueOf(securitySelected.getSymbol()))){

						txtSymbolDescription.setText(String.valueOf(securitySelected.getDescription()));	
						specificSymbolQuanPosition = 0;
						specificSymbolPricePosition = 0.0;
						remianingTotalQuanPosition = 0;
						remianingTotalPricePosition = 0.0;
						txtNetQuantity.setText(String.valueOf(pf.format(positionWatchData.get(i).getVolume())));
						specificSymbolQuanPosition = Math.abs(positionWatchData.get(i).getVolume());
						if(positionSecurities.get(i).getQuote().getLast() != 0){
							specificSymbolPricePosition = specificSymbolQuanPosition * positionSecurities.get(i).getQuote().getLast();
						}else if(positionSecurities.get(i).getClose() != 0){
							specificSymbolPricePosition = specificSymbolQuanPosition * positionSecurities.get(i).getClose();
						}
						remianingTotalQuanPosition = totalVolumePortfolioPosition - specificSymbolQuanPosition;
						remianingTotalPricePosition = totalPricePortfolioPosition - specificSymbolPricePosition;

						SelectedSymbolPosition = positionWatchData.get(i).getSymbol();
						double d = positionWatchData.get(i).getAvgRate();
						DecimalFormat f = new DecimalFormat("##.00");
						txtAvgPrice.setText(String.valueOf(f.format(d)));

						TotalInvsPosition = positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate();
						d = TotalInvsPosition;

						txtInvestment.setText(pf.format(d));

						if(securitySelected.getQuote().getLast() != 0){
							d = securitySelected.getQuote().getLast();
						}else if(positionSecurities.get(i).getClose() != 0){
							d =  positionSecurities.get(i).getClose();
						}
						txtCurrentPrice.setText(pf.format(d));

						if(positionWatchData.get(i).getAvgRate() < (d)){
							txtCurrentPrice.setForeground(clr_green);
						}
						else{
							txtCurrentPrice.setForeground(clr_red);
						}
						if(securitySelected.getQuote().getLast() != 0){
							currentWorthPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
						}else if(positionSecurities.get(i).getClose() != 0){
							currentWorthPosition = positionWatchData.get(i).getVolume() * positionSecurities.get(i).getClose();
						}
						d = currentWorthPosition;

						txtCurrentWorth.setText(pf.format(d));

						ProLosPosition = currentWorthPosition - TotalInvsPosition;
						d = ProLosPosition;

						txtProfitLoss.setText(pf.format(d));

						if(TotalInvsPosition < currentWorthPosition){
							txtProfitLoss.setForeground(clr_green);
						}else{
							txtProfitLoss.setForeground(clr_red);
						}				
					}
				}
			}
			// In open-position mode the Collaterals group shows the CFS open position worth and
			// investment from the summary, with profit/loss from initializeProfitLosses.
			double cFSOpenPize = summaryData.getCfsOpenPos(); 
			double cfsOpenPosInv = summaryData.getCfsOpenPosInv();
			txtInvestmentColl.setText(pf.format(cfsOpenPosInv));
			txtcurrentWorthColl.setText(pf.format(cFSOpenPize));
			txtProfitLossColl.setText(pf.format(profitLossOpenPositionCFS));

			if(profitLossOpenPositionCFS > 0){
				txtProfitLossColl.setForeground(clr_green);
			}else{
				txtProfitLossColl.setForeground(clr_red);
			}

			// Custody collateral value at the last price, which stays 0 when no custody data was
			// received.
			for(int i=0;custodyWatchData != null && i< custodyWatchData.size();i++){
				CollateralsCustody += custodyWatchData.get(i).getVolume() * custodySecurities.get(i).getQuote().getLast();
			}	

			// Position profit is current value at the last price minus investment. Null securities
			// add to investment only.
			double totalInvPos =0;
			double totalCurrentValPos = 0;
			for(int i=0;i< positionWatchData.size();i++){

				if(positionSecurities.get(i) != null){
					totalCurrentValPos += positionWatchData.get(i).getVolume() * positionSecurities.get(i).getQuote().getLast();
				}

				totalInvPos += (positionWatchData.get(i).getVolume() * positionWatchData.get(i).getAvgRate());
			}

			// Stored for getPieChartCollateralsPosition, and shown as the Collaterals figure in
			// the Portfolio Worth panel.
			symbolCurrentWorthPosition = CollateralsCustody;
			txtColl.setText(pf.format(CollateralsCustody));


			txtLedgerBalance.setText(pf.format(clientLedgerBalance));
			ProfLosCollPosition = totalCurrentValPos - totalInvPos;

			// Position net worth is CFS worth plus ledger balance plus position profit. For
			// example, 12000 + 2000 + 300 = 14300.
			symbolNetWorthPosition = cFSOpenPize + clientLedgerBalance + ProfLosCollPosition;
			// Same five-part sum as in the custody summary, so both modes show the same portfolio
			// profit/loss for one summary.
			profitLossPortfolioWorth = totalProfitLossCollateralsCustody + profitLossOpenPositionCFS + profitLossOpenPositionFuturePosition + profitLossMFS + profitLossMTS;

			txtProfitLossPW.setText(pf.format(profitLossPortfolioWorth));

			if (profitLossPortfolioWorth > 0) {
				txtProfitLossPW.setForeground(clr_green);
			} else {
				txtProfitLossPW.setForeground(clr_red);
			}

			// Uses totalCollateralsPortfolioWorth from the last custody summary, not the CFS
			// figures shown above.
			if(clientLedgerBalance > 0){
				symbolNetWorth = (totalCollateralsPortfolioWorth - clientLedgerBalance) + profitLossPortfolioWorth;
			}else if(clientLedgerBalance < 0){
				symbolNetWorth = (totalCollateralsPortfolioWorth + (Math.abs(clientLedgerBalance))) + profitLossPortfolioWorth;
			}
			netWorthPortfolioWorth = symbolNetWorth;

			txtTotalWorthPW.setText(pf.format(netWorthPortfolioWorth));


			// leverage market MTS 

			double tempDoubleVariable = summaryData.getMtsOpenVol();
			// MTS quantity, investment and worth come straight from the summary. Profit/loss comes
			// from initializeProfitLosses, green only when positive.
			txtLevrageMTSQTY.setText(pf.format(tempDoubleVariable));
			tempDoubleVariable = summaryData.getMtsOpenPosInv();
			txtLevrageMTSINV.setText(pf.format(tempDoubleVariable));
			 tempDoubleVariable = summaryData.getMtsOpenPos();
			txtLevrageMTSCurrentWorth.setText(pf.format(tempDoubleVariable));
			tempDoubleVariable = profitLossMTS;
			txtLevrageMTSProfitLoss.setText(pf.format(tempDoubleVariable));
			if(tempDoubleVariable > 0){
				txtLevrageMTSProfitLoss.setForeground(clr_green);
			}
			else{
				txtLevrageMTSProfitLoss.setForeground(clr_red);
			}


			// MFS fields, filled the same way as MTS.
			tempDoubleVariable = summaryData.getMfsOpenVol();
			txtLevrageMFSQTY.setText(pf.format(tempDoubleVariable));
			tempDoubleVariable = summaryData.getMfsOpenPosInv();
			txtLevrageMFSINV.setText(pf.format(tempDoubleVariable));
			 tempDoubleVariable = summaryData.getMfsOpenPos();
			txtLevrageMFSCurrentWorth.setText(pf.format(tempDoubleVariable));
			tempDoubleVariable = profitLossMFS;
			txtLevrageMFSProfitLoss.setText(pf.format(tempDoubleVariable));
			if(tempDoubleVariable > 0){
				txtLevrageMFSProfitLoss.setForeground(clr_green);
			}
			else{
				txtLevrageMFSProfitLoss.setForeground(clr_red);
			}
			
			// Future position investment and worth from the summary, with profit/loss from
			// initializeProfitLosses.
			tempDoubleVariable = summaryData.getFutOpenPosInv();
			txtFutureInvestmentColl.setText(pf.format(tempDoubleVariable));
			 tempDoubleVariable = summaryData.getFutOpenPos();
			txtFutureCurrentWorthColl.setText(pf.format(tempDoubleVariable));
			txtFutureProfitLossColl.setText(pf.format(profitLossOpenPositionFuturePosition));
			
			if(profitLossOpenPositionFuturePosition > 0){
				txtFutureProfitLossColl.setForeground(clr_green);
			}else{
				txtFutureProfitLossColl.setForeground(clr_red);
			}

			// In open-position mode the collaterals chart still uses the custody fields,
			// symbolCurrentWorth and symbolNetWorth.
			getPieChartByVolumnPosition();	
			getPieChartCollaterals();
		}
	}


	/**
	 * Selects row 0 and then resolves the selection to Security objects, so it returns at most the
	 * first row's Security. Rows without data are skipped, and so are keys whose Security the
	 * repository does not find.
	 */
	public Security[] getSelectionFirst() {

		secData.clear();
		
		if (table != null) {
			// Changes the visible table selection as a side effect.
			table.setSelection(0);
			int[] selection = table.getSelectionIndices();
			Security sec = null;
			String market = null;
			
			for (int i = 0; i < selection.length; i++) {
				String SecurityData = (String) table.getItem(selection[i]).getData();
				if(SecurityData == null){
					continue;
				}
				
				String[] temp ; 
				
				// A key with "&" is a custody row "SYMBOL&EXCH"; otherwise it is a position row
				// "SYMBOL$EXCH$MARKET".
				if(SecurityData.contains("&")){
					temp = SecurityData.split("\\&");
				}else{
					temp = SecurityData.split("\\$");
				}
				
				if(temp != null){
					String Symbol = temp[0];
					// Finds the exchange name at the index of the exchange code in
					// Resources.exchangeCodes, which relies on exchangeCodes and exchangeNames
					// being kept in the same order.
					String exchange = String.valueOf(Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(temp[1])));

					// Custody rows are REG; position rows take the market from their third key
					// part.
					if(SecurityData.contains("&")){
						market = "REG";
					}else{
						market = temp[2];
					}
					
					// The repository looks up by exchange name, market and symbol; a miss returns
					// null and is skipped.
					sec =  CorePlugin.getRepository().getSecurity(exchange, market, Symbol);
					if(sec != null)
						secData.add(sec);
				}
			}
		}
		return (Security[]) secData.toArray(new Security[secData.size()]);
	}

	
	/**
	 * Rebuilds every column from the constant arrays and restores the saved widths, then resets
	 * the scroll content size. It is called after a login confirmation.
	 */
	private void refreshHeader() {
		// Disposes columns until none remain. clearAll then clears the cell texts of any rows
		// left.
		while (table.getColumnCount() > 0) {
			table.getColumn(0).dispose();
		}
		table.clearAll();
		for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++) {
			TableColumn col = createTableColumn(table,
					COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i], 90);
			col.addControlListener(columnControlListener);
		}
		// Widths are restored only after all columns are recreated, matching the order in
		// createPartControl.
		setColumnsSizes(
				table,
				ConsolidatedView.PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);

		table.getHorizontalBar().setEnabled(true);
		table.getVerticalBar().setEnabled(true);
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// The actions are contributed once, when the part control is created.
		if (refreshAction == null) {
			makeViewActions();
			contributeToActionBars();
		}

	}
	
	/**
	 * Collection callback, which may come from a non-UI thread. Its work runs through syncExec on
	 * the display thread, and only while the view has a live parent.
	 */
	public void itemAdded(Object o) {
		final Object o1 = o;

		if ((parent != null) && !parent.isDisposed()) {
			parent.getDisplay().syncExec(new Runnable() {

				public void run() {

					// A response enables the refresh controls again and rebuilds the custody
					// summary from the stored lists. The rows themselves come from the receive
					// methods, not from this response object.
					if (o1 instanceof ConsolidateWatchResponse) {
					ConsolidateWatchResponse response = (ConsolidateWatchResponse) o1;
						btnRefresh.setEnabled(true);
						refreshAction.setEnabled(true);
						setFirstRowDataCustody();
					}

					// After a login whose transaction code contains "OV30", it resets the client
					// code to the logged-in id, rebuilds the columns and reapplies the edit rule
					// for client-type logins.
					if (o1 instanceof LoginConfirmation) {
						if (Resources.trnCode.contains("OV30")) {
							txtClientCode.setText(Resources.clientId);
							refreshHeader();
							txtClientCode.setEnabled(!Resources.isClientType());
							txtClientCode.forceFocus();

						}

					}

				}
			});
		}
	}

	

	public void itemRemoved(Object arg1) {

	}

	private Label createLabel(Composite parent, String label) {
		Label temp = new Label(parent, SWT.NONE);

		temp.setText(label);
		return temp;
	}

	/**
	 * Label with an explicit font and grid size. The panels use it so that every label lines up in
	 * its two-column group.
	 */
	private Label createLabel(Composite parent, String label, GridData gridData,Font font) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setFont(font);
		temp.setText(label);
		temp.setLayoutData(gridData);
		return temp;
	}

	public void setFocus() {

	}

	/**
	 * Leaves three repository collections, including the one the constructor joined, before the
	 * part is disposed.
	 */
	public void dispose() {
		CorePlugin.getRepository().allSecurityPortfolio().removeCollectionObserver(this);

		CorePlugin.getRepository().allReportList()
				.removeCollectionObserver(this);

		CorePlugin.getRepository().miscMessagesList()
				.removeCollectionObserver(this);
		super.dispose();
	}

	/**
	 * Builds "Date : " with the system date as "dd MMM yyyy", then the server time. Any exception
	 * during formatting returns null instead.
	 */
	public String getServerDateTime() {

		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy"); //$NON-NLS-1$
		try {
			String d = ""; //$NON-NLS-1$
			d = format.format(Resources.systemDate);
			
			return "Date : " + d + "  :  " + Resources.getServerTime(); //$NON-NLS-1$  //$NON-NLS-2$
		} catch (Exception e) {
			return null;
		}
	}

	
	/**
	 * Today's gain is volume times the security's change. For example, 200 shares with a change of
	 * 1.5 give 300. A zero volume or change returns 0, and so does a null security.
	 */
	private double getTodayGainLossValue(Security sec, ConsolidateWatchData data){
		double gain = 0;
		if (sec == null)
			return 0;
				if (data.getVolume() != 0 && sec.getChange() != 0) {
						// Both branches compute the same product; the non-default branch then
						// converts it from the security currency to Resources.getParentCurrency.
						if (Resources.isDefaultCurrency) {
							gain = data.getVolume() * sec.getChange();
						} else {
							gain = data.getVolume() * sec.getChange();
							
							gain = CurrencyConverter.getInstance()
									.convert(gain,
											sec.getCurrency(),
											Resources.getParentCurrency);
						}
				}return gain;
	}


	/**
	 * Change percent is measured against the implied opening price. For example, current 110 and
	 * change 10 give an opening price of 100 and 10%. It returns 0 when the current or the implied
	 * opening price is zero.
	 */
	private static double getChangePercentage(double current, double change) {
		double open = current - change;
		if ((current != 0) && (open != 0)) {
			return (change / open) * 100;
		}
		return 0;
	}


	/**
	 * Total gain is volume times (price minus average rate), with the price taken from the last
	 * trade, then the previous close, then the security close. For example, 100 shares at average
	 * 50 with last 55 give 500. A zero volume or average rate gives 0, as does a null security.
	 */
	private double getTotalGainLossValue(Security sec,
			ConsolidateWatchData data) {
		double gain = 0;
		
		if(sec != null){
		Quote quote = sec.getQuote();
		
		// First choice: a non-zero last trade price.
		if ((quote != null) && (quote.getLast() != 0) && (data.getVolume() != 0)
				&& data.getAvgRate() != 0) {
			log.info("getTotalGainLossValue :  getLast = " + quote.getLast() + " getVolume = " + data.getVolume() + " getAvgRate = " + data.getAvgRate());
				if (Resources.isDefaultCurrency) {
					gain = data.getVolume()
							* (quote.getLast() - data
									.getAvgRate());
				} else {
					gain = data.getVolume()
							* (quote.getLast() - data
									.getAvgRate());
					gain = CurrencyConverter
							.getInstance().convert(gain,
									sec.getCurrency(),
									Resources.getParentCurrency);
				}
		}else if ((quote.getLast() == 0) && (quote != null)
				&& (data.getVolume() != 0) && data.getAvgRate() != 0 && quote.getLastDayClose() != 0)
				{
			// Second choice: the previous day close when the last price is 0.
			log.info("getTotalGainLossValue :  getLast = " + quote.getLast() + " getVolume = " + data.getVolume() + " getAvgRate = " + data.getAvgRate() + " getLastDayClose = " + quote.getLastDayClose());
				if (Resources.isDefaultCurrency) {
					gain = data.getVolume()
							* (quote.getLastDayClose() - data
									.getAvgRate());
				} else {
					gain = data.getVolume()
							* (quote.getLastDayClose() - data
									.getAvgRate());
					gain = CurrencyConverter
							.getInstance().convert(gain,
									sec.getCurrency(),
									Resources.getParentCurrency);
				}
		} 
		else if ((quote != null) && (data.getVolume() != 0)
				&& (data.getAvgRate() != 0) && sec.getClose() != 0) {
			// Third choice: the security close.
			log.info("getTotalGainLossValue : getVolume = " + data.getVolume() + " getAvgRate = " + data.getAvgRate() + " getClose = " + sec.getClose());
				if (Resources.isDefaultCurrency) {
					gain = data.getVolume()
							* (sec.getClose() - data
									.getAvgRate());
				} else {
					gain = data.getVolume()
							* (sec.getClose() - data
									.getAvgRate());
					
					gain = CurrencyConverter
							.getInstance().convert(gain,
									sec.getCurrency(),
									Resources.getParentCurrency);
				}
		}else{
			// No price applies, so the inputs are logged and the gain stays 0.
			log.info("getTotalGainLossValue :  getLast = " + quote.getLast() + " getVolume = " + data.getVolume() + " getAvgRate = " + data.getAvgRate() + " getLastDayClose = " + quote.getLastDayClose() + "getClose = " + sec.getClose());
			}
		}
		return gain;
	
}


	/**
	 * Refreshes the custody row for a quote change, only while the Custody radio is selected. It
	 * touches widgets directly, without asyncExec, so it must be called on the UI thread. The row
	 * is found by list index and must show the security's market and symbol.
	 */
	public void update(Security sec) {

		// In open-position mode this method does nothing; updatePosition handles those rows.
		if(custodyRadioButton.getSelection()){
			final Security sec1 = sec;

			Double bidSizeVol, askPrice;

			final Color clr_green = WidgetFactory.color(50, 205, 50);
			final Color clr_red = WidgetFactory.color(178, 34, 34);

			final Color clr_greenBlink = WidgetFactory.color(00, 255,
					00);
			final Color clr_redBlink = WidgetFactory.color(255, 102,
					102);

			final Color clr_sell = WidgetFactory.color(208, 15, 182);
			final Color clr_Buy = WidgetFactory.color(0, 0, 164);
			final Color clr_white = WidgetFactory.color(255, 255,
					255);
			final Color clr_black = WidgetFactory.color(0, 0, 0);
			custodyRadioButton.setSelection(true);
			openPositionRadioButton.setSelection(false);

			// Finds the stored holding for this symbol, keeping the last match, for the volume,
			// average and gain cells.
			for(int data=0; data <custodyWatchData.size(); data++){
				if(custodyWatchData.get(data).getSymbol().equals(sec.getSymbol())){
					portfolioUserData = custodyWatchData.get(data);
				}
			}			
			// Stops at the first matching index, which is also the table row index because rows
			// follow list order.
			for(int i=0; i <custodyWatchData.size(); i++){
				final ConsolidateWatchData bbMessage = custodyWatchData.get(i);

				if(!bbMessage.getSymbol().equals(sec.getSymbol())){

				}else{

					index = i;
					break;
				}

			}

			if ((parent != null) && !parent.isDisposed()) {
							try {

								// Returns while no match has ever been found; a stale index from
								// an earlier update is instead caught by the market and symbol
								// check below.
								if (index == -1) {
									return;
								}
								TableItem item = table.getItem(index);

								// Guards against a row that no longer shows this security. Custody
								// rows show "REG", so securities from other markets return here.
								if (!(item.getText(0).equals(sec.getMarket())
										&& item.getText(1).equals(sec.getSymbol()))) {
									return;
								}

								// reset color
								item.setBackground(6, clr_white);
								item.setBackground(7, clr_white);
								item.setBackground(8, clr_white);
								item.setBackground(9, clr_white);
								
								// Market and symbol are rewritten from the stored holding; the
								// market is always "REG" for custody rows.
								item.setText(0, "REG");
								item.setText(1, String.valueOf(portfolioUserData.getSymbol()));

								item.setText(2,
										(nf.format(portfolioUserData.getVolume())));
								item.setText(3,
										(pf.format(portfolioUserData.getAvgRate())));
								
								double todayGain = getTodayGainLossValue(sec1, portfolioUserData);
								double totalGain = getTotalGainLossValue(sec1, portfolioUserData);
								
        						if (todayGain > 0) {
        							item.setText(4,
        									(pf.format(todayGain)));
        							item.setForeground(4, clr_green);        							
    							} else {
    								item.setText(4,
    										(pf.format(todayGain)));
    								item.setForeground(4, clr_red);
    							}
        						if (totalGain > 0) {
        							item.setText(5,
        									(pf.format(totalGain)));
        							item.setForeground(5, clr_green);        							
    							} else {
    								item.setText(5,
    										(pf.format(totalGain)));
    								item.setForeground(5, clr_red);
    							}

								// add #6
								int bidSizeVal = getInt(item.getText(6));
								// Compares the new value with the number parsed from the old cell
								// text: a rise paints bright green, a fall light red, and no
								// change leaves white. For example, old "1,200" and new 1500 paint
								// it green.
								item.setText(6, nf.format(sec1.getQuote()
										.getBidSize()));

								item.setForeground(6, clr_Buy);
								if (sec1.getQuote().getBidSize() > bidSizeVal)
									item.setBackground(6, clr_greenBlink);
								else if (sec1.getQuote().getBidSize() < bidSizeVal)
									item.setBackground(6, clr_redBlink);

								// add #7
								bidSizeVol = getDouble(item.getText(7));

								item.setText(7, pf.format(sec1.getQuote()
										.getBid()));
								item.setForeground(7, clr_Buy);
								if (sec1.getQuote().getBid() > bidSizeVol)
									item.setBackground(7, clr_greenBlink);
								else if (sec1.getQuote().getBid() < bidSizeVol)
									item.setBackground(7, clr_redBlink);
								// add #8
								askPrice = getDouble(item.getText(8));

								item.setText(8, pf.format(sec1.getQuote()
										.getAsk()));
								item.setForeground(8, clr_sell);
								if (sec1.getQuote().getAsk() > askPrice)
									item.setBackground(8, clr_greenBlink);
								else if (sec1.getQuote().getAsk() < askPrice)
									item.setBackground(8, clr_redBlink);

								// add #9
								int askSizeVal = getInt(item.getText(9));

								item.setText(9, nf
										.format(sec1.getQuote().getAskSize()));
								item.setForeground(9, clr_sell);
								if (sec1.getQuote().getAskSize() > askSizeVal)
									item.setBackground(9, clr_greenBlink);
								else if (sec1.getQuote().getAskSize() < askSizeVal)
									item.setBackground(9, clr_redBlink);

								if (sec1.getChange() > 0) {
									item.setText(10, (pf.format(sec1.getChange())));
									item.setForeground(10, clr_green);
								} else {
									item.setText(10, (pf.format(sec1.getChange())));
									item.setForeground(10, clr_red);
								}

								double changeP = getChangePercentage(sec1
										.getQuote().getLast(), sec1.getChange());
								if (changeP > 0) {
									item.setText(11, (pf.format(changeP) + "%"));
									item.setForeground(11, clr_green);
								} else if (changeP == 0.0) {
									item.setText(11, (pf.format(changeP) + " %"));
									item.setForeground(11, clr_black);
								} else {
									item.setText(11, (pf.format(changeP) + " %"));
									item.setForeground(11, clr_red);
								}
								item.setText(12,
										(nf.format(sec1.getTotalTurnover())));
								item.setText(13, (pf.format(sec1.getLow())));
								item.setText(14, (pf.format(sec1.getHigh())));
								item.setText(15, (pf.format(sec1.getLowerLimit())));
								item.setText(16, (pf.format(sec1.getUpperLimit())));

								item.setText(17,
										(nf.format(sec1.getQuote().getVolume())));
								// Trades, open and close keep their old text when the new value is
								// zero.
								if (sec1.getTotalTrades() != 0){
									item.setText(18,
											(nf.format(sec1.getTotalTrades())));
								}
								item.setText(19, (pf.format(sec1.getQuote().getLast())));

								if (sec1.getOpen() != 0) {
									item.setText(20,
											(pf.format(sec1.getOpen())));
								}
								if (sec1.getClose() != 0) {
									item.setText(21,
											(pf.format(sec1.getClose())));
								}
								 // The time is formatted without a date check, so a quote with no
								 // date sends an exception to the catch below.
								 item.setText(22,
										(dfT.format(sec1.getQuote().getDate())));
							} catch (Exception e) {
								e.printStackTrace();
							}
			}
		}
	}

	/**
	 * Open-position counterpart of update(Security). The row search runs on the calling thread,
	 * and the cell edits are posted with asyncExec. Any exception inside the posted runnable is
	 * swallowed.
	 */
	public void updatePosition(final Security secPosition) {

		// Only acts in open-position mode.
		if(openPositionRadioButton.getSelection()){
			final Security sec = secPosition;

			final Color clr_green = WidgetFactory.color(50, 205, 50);
			final Color clr_red = WidgetFactory.color(178, 34, 34);

			final Color clr_greenBlink = WidgetFactory.color(00, 255,
					00);
			final Color clr_redBlink = WidgetFactory.color(255, 102,
					102);

			final Color clr_sell = WidgetFactory.color(208, 15, 182);
			final Color clr_Buy = WidgetFactory.color(0, 0, 164);
			final Color clr_white = WidgetFactory.color(255, 255,
					255);
			final Color clr_black = WidgetFactory.color(0, 0, 0);
			custodyRadioButton.setSelection(false);
			openPositionRadioButton.setSelection(true);
			
			// Last matching holding, captured before posting so the runnable uses the data found
			// now.
			for(int data=0; data <positionWatchData.size(); data++){
				if(positionWatchData.get(data).getSymbol().equals(sec.getSymbol())){
					portfolioPosData = positionWatchData.get(data);
				}
			}
			
			// First matching list index, which equals the row index because every position entry
			// got a row.
			for(int i=0; i <positionWatchData.size(); i++){
				final ConsolidateWatchData posData = positionWatchData.get(i);
				if(!posData.getSymbol().equals(sec.getSymbol())){

				}else{
					index = i;
					break;
				}

			}
	
			if ((parent != null) && !parent.isDisposed()) {
			
				// The index and data are copied into finals so the runnable uses this call's
				// values even if a later update changes the fields first.
				final int rowIndex = index;
				final ConsolidateWatchData rowData = portfolioPosData;
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						final int index = rowIndex;
						final ConsolidateWatchData portfolioPosData = rowData;
						try {

							// The row edit runs after the search above and uses the index and
							// data captured when the runnable was posted.
							if (index != -1) {
							
							} else {
								return;
							}
							
							TableItem item = table.getItem(index);

							// The row must show the security's market and symbol. Position rows
							// show their own market, so REG and FUT rows can both match.
							if (!(item.getText(0).equals(sec.getMarket())
									&& item.getText(1).equals(sec.getSymbol()))) {
								return;
							}

							// reset color
							item.setBackground(6, clr_white);
							item.setBackground(7, clr_white);
							item.setBackground(8, clr_white);
							item.setBackground(9, clr_white);

							// Market and symbol come from the stored holding rather than the
							// security.
							item.setText(0, String.valueOf(portfolioPosData.getMarket()));
							item.setText(1, String.valueOf(portfolioPosData.getSymbol()));

							item.setText(2,
									(nf.format(portfolioPosData.getVolume())));
							item.setText(3,
									(pf.format(portfolioPosData.getAvgRate())));
							
							double todayGain = getTodayGainLossValue(sec, portfolioPosData);
							double totalGain = getTotalGainLossValue(sec, portfolioPosData);
							
    						if (todayGain > 0) {
    							item.setText(4,
    									(pf.format(todayGain)));
    							item.setForeground(4, clr_green);        							
							} else {
								item.setText(4,
										(pf.format(todayGain)));
								item.setForeground(4, clr_red);
							}
    						if (totalGain > 0) {
    							item.setText(5,
        								(pf.format(totalGain)));
    							item.setForeground(5, clr_green);        							
							} else {
								item.setText(5,
										(pf.format(totalGain)));
								item.setForeground(5, clr_red);
							}
							
							// add #6
							int bidSizeVal = getInt(item.getText(6));
							item.setText(6, nf.format(sec.getQuote()
									.getBidSize()));

							item.setForeground(6, clr_Buy);
							if (sec.getQuote().getBidSize() > bidSizeVal)
								item.setBackground(6, clr_greenBlink);
							else if (sec.getQuote().getBidSize() < bidSizeVal)
								item.setBackground(6, clr_redBlink);

							// add #7
							Double bidSizeVol = getDouble(item.getText(7));

							item.setText(7, pf.format(sec.getQuote()
									.getBid()));
							item.setForeground(7, clr_Buy);
							if (sec.getQuote().getBid() > bidSizeVol)
								item.setBackground(7, clr_greenBlink);
							else if (sec.getQuote().getBid() < bidSizeVol)
								item.setBackground(7, clr_redBlink);
							// add #8
							Double askPrice = getDouble(item.getText(8));

							item.setText(8, pf.format(sec.getQuote()
									.getAsk()));
							item.setForeground(8, clr_sell);
							if (sec.getQuote().getAsk() > askPrice)
								item.setBackground(8, clr_greenBlink);
							else if (sec.getQuote().getAsk() < askPrice)
								item.setBackground(8, clr_redBlink);

							// add #9
							int askSizeVal = getInt(item.getText(9));

							item.setText(9, nf
									.format(sec.getQuote().getAskSize()));
							item.setForeground(9, clr_sell);
							if (sec.getQuote().getAskSize() > askSizeVal)
								item.setBackground(9, clr_greenBlink);
							else if (sec.getQuote().getAskSize() < askSizeVal)
								item.setBackground(9, clr_redBlink);

							if (sec.getChange() > 0) {
								item.setText(10, (pf.format(sec.getChange())));
								item.setForeground(10, clr_green);
							} else {
								item.setText(10, (pf.format(sec.getChange())));
								item.setForeground(10, clr_red);
							}

							double changeP = getChangePercentage(sec
									.getQuote().getLast(), sec.getChange());
							if (changeP > 0) {
								item.setText(11, (pf.format(changeP) + "%"));
								item.setForeground(11, clr_green);
							} else if (changeP == 0.0) {
								item.setText(11, (pf.format(changeP) + " %"));
								item.setForeground(11, clr_black);
							} else {
								item.setText(11, (pf.format(changeP) + " %"));
								item.setForeground(11, clr_red);
							}
							item.setText(12,
									(nf.format(sec.getTotalTurnover())));
							item.setText(13, (pf.format(sec.getLow())));
							item.setText(14, (pf.format(sec.getHigh())));
							item.setText(15, (pf.format(sec.getLowerLimit())));
							item.setText(16, (pf.format(sec.getUpperLimit())));

							item.setText(17,
									(nf.format(sec.getQuote().getVolume())));
							if (sec.getTotalTrades() != 0){
								item.setText(18,
										(nf.format(sec.getTotalTrades())));
							}
							item.setText(19, (pf.format(sec.getQuote().getLast())));

							if (sec.getOpen() != 0) {
								item.setText(20,
										(pf.format(sec.getOpen())));
							}
							if (sec.getClose() != 0) {
								item.setText(21,
										(pf.format(sec.getClose())));
							}
							item.setText(22,
									(dfT.format(sec.getQuote().getDate())));
							 
						} catch (Exception e) {
							// ignore
						}
					}
				});

			}
		}
	}
	
	/**
	 * Observer callback with an empty body; quote changes come in through update(Security) and
	 * updatePosition instead.
	 */
	@Override
	public void update(Observable arg0, Object arg1) {
		
	}
	/**
	 * Resolves every selected row with row data to a repository Security, in selection order. The
	 * callers take the last element as the acted-on row.
	 */
	public Security[] getSelection() {
		secData.clear();
		if (table != null) {
			// Uses the selection as the user left it; getSelectionFirst is the variant that forces
			// row 0.
			int[] selection = table.getSelectionIndices();
			Security sec = null;
			String market = null;
			String Symbol  ="";
			for (int i = 0; i < selection.length; i++) {
				String SecurityData = (String) table.getItem(selection[i])
						.getData();
				
				if(SecurityData!= null){
				String[] temp ; 
					
					// "&" marks a custody key and "$" a position key; the symbol and exchange code
					// are the first two parts either way.
					if(SecurityData.contains("&")){
						temp = SecurityData.split("\\&");
					}else{
						temp = SecurityData.split("\\$");
					}
					if(temp != null){
						 Symbol = temp[0];

						// Exchange name at the index of the code in exchangeCodes, as in
						// getSelectionFirst.
						String exchange = String.valueOf(Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(temp[1])));

						// The market is FUT when "FUT" appears anywhere in the key and REG
						// otherwise. For example, "XYZ$E1$FUT" looks up FUT, and "XYZ$E1$ODL"
						// looks up REG.
						if(SecurityData.contains("FUT")){
							market = "FUT";
						}else if(SecurityData.contains("&")){
							market = "REG";
						}else{
							 market = "REG";
						}
						
						sec =  CorePlugin.getRepository().getSecurity(exchange, market, Symbol);
						if(sec != null)
							secData.add(sec);
					}
				}

					

			}

		}
		return (Security[]) secData.toArray(new Security[secData.size()]);
	}
	/**
	 * Strips thousands commas and parses an integer; anything unparseable gives 0. For example,
	 * "1,250" gives 1250, while "1,250.50" gives 0 because it has a decimal part.
	 */
	private Integer getInt(String val) {
		try {
			val = val.replaceAll(",", "");//$NON-NLS-1$ //$NON-NLS-2$
			return Integer.parseInt(val);
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * Same as getInt but parses a double, so "1,250.50" gives 1250.5. A parse failure gives 0.0.
	 */
	private Double getDouble(String val) {
		try {
			val = val.replaceAll(",", "");//$NON-NLS-1$ //$NON-NLS-2$
			return Double.parseDouble(val);
		} catch (Exception e) {
			return 0.0;
		}
	}
	
	/**
	 * Orders Map.Entry pairs of String to Double by value, largest first, and equal values by key
	 * ignoring case. For example, {ABC=250, Others=750} sorts to Others, then ABC. This order is
	 * the order the slices are added to the pie dataset.
	 */
	static class MyComparator implements Comparator {
		public int compare(Object obj1, Object obj2) {

			int result=0;
		    Map.Entry e1 = (Map.Entry)obj1;
		    Map.Entry e2 = (Map.Entry)obj2;
		    Double value1 = (Double)e1.getValue();
		    Double value2 = (Double)e2.getValue();
		    
		    
			  if(value1.compareTo(value2) == 0){
				  String word1 = (String)e1.getKey();
				  String word2 = (String)e2.getKey();
				  result = word1.compareToIgnoreCase(word2);
			    }else{
			    	result =  value2.compareTo(value1);
			    }
		    
		    return result;
		  }
		}
	/**
	 * Builds a 3D pie with a legend and tooltips and no URLs, on a light grey background. Slice
	 * labels are removed, so the legend carries the name and percentage. Drawing starts at 290
	 * degrees, runs clockwise, and the pie is half transparent.
	 */
	public JFreeChart createChart(PieDataset dataset) {
		
		// Stored in tempChart and returned; callers keep the result in chart.
		tempChart = ChartFactory.createPieChart3D("",  dataset, true, true, false);
		tempChart.setBackgroundPaint(new java.awt.Color(240, 240, 240));
		tempChart.getPlot().setBackgroundPaint(new java.awt.Color(240, 240, 240));
		tempChart.getPlot().setOutlinePaint(new java.awt.Color(240, 240, 240));
		PiePlot3D plot = (PiePlot3D) tempChart.getPlot();
		plot.setDataset(dataset);
		plot.setStartAngle(290);
		plot.setDirection(Rotation.CLOCKWISE);
		plot.setForegroundAlpha(0.5f);
		plot.setNoDataMessage("No data to display");
		// A null label generator removes the labels drawn on the slices.
		plot.setLabelGenerator(null);
		plot.setOutlinePaint(null);
		return tempChart;
	}
	/**
	 * Creating the data for Pie Chart
	 */
	
	public void getPieChartByVolumn(){
		
		// Guard on the selected custody symbol. Draws two slices, the selected symbol's quantity
		// and the remainder, then marks the volume radio as selected.
		if(SelectedSymbol != ""){
			byVolumnRadioButton.setSelection(true);
			byPriceRadioButton.setSelection(false);

		Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
		
		hashtable.clear();
		// Hashtable keys are unique, so a symbol literally named "Others" would merge with the
		// remainder slice.
		hashtable.put(String.valueOf(SelectedSymbol),(double) specificSymbolQuan);
		hashtable.put("Others",(double) remianingTotalQuan);
		
		DefaultPieDataset data = new DefaultPieDataset();
		
		// Entries are sorted with MyComparator before they are added, so the larger slice comes
		// first in the legend.
		ArrayList myArrayList = new ArrayList(hashtable.entrySet());
		Collections.sort(myArrayList, new MyComparator());
		Iterator itr = myArrayList.iterator();
		String key = "";
		double value=0,percentSpecific=0;
		String percentSpecificRound="";
		int symbolLength = 15; 
	    // Percentages are taken of the custody total volume. For example, 250 of 1000 gives 25.00%
	    // and the remaining 750 gives 75.00%.
	    int quantity = this.totalVolumePortfolio;

		while(itr.hasNext()){ 
		      Map.Entry e1 = (Map.Entry)itr.next();
		      key = (String) e1.getKey(); 
			  value = ((Double) e1.getValue()).doubleValue();
			 
			  percentSpecific = (double) ((value / quantity) * 100);

			  DecimalFormat f = new DecimalFormat("##.00");
			  percentSpecificRound = f.format(percentSpecific);
			  // The legend label is the key padded to 15 characters by Utility.padRight, a space,
			  // the two-decimal percentage and "%".
			  String temp = Utility.padRight(key, symbolLength) + " " + percentSpecificRound + "%";
			  data.setValue(temp, value);
		}

		// Chart styling: legend at the bottom with no border or background, and 30-pixel padding
		// left and right.
		chart = createChart(data);
		// Change position of Legend
		chart.getLegend().setPosition(RectangleEdge.BOTTOM);
		chart.getLegend().setBorder(0.0,0.0,0.0,0.0);
		chart.getLegend().setBackgroundPaint(null);
		chart.setPadding(new RectangleInsets(0.0, 30.0, 0.0, 30.0));
		
		try {
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			// Renders a 180 by 153 PNG to piechart.png in the workspace root. The price and volume
			// charts for both modes share this file, so each drawing overwrites the last.
			File f = new File(Platform.getLocation().toFile(),"piechart.png");
			 ChartUtilities.saveChartAsPNG(f, chart, 180, 153, info);
		} catch(Exception e) {
				e.printStackTrace();
			}
		try {
			File f1 = new File(Platform.getLocation().toFile(),"piechart.png");
			URL  u1 = f1.toURL();
			
			// Loads the PNG back as an SWT image and hands it to
			// WidgetFactory.replaceBackgroundImage for grpPieChart. A failure is logged and the
			// old background stays.
			ImageDescriptor  imagedesc = ImageDescriptor.createFromURL(u1);
			final Image im1 = imagedesc.createImage();
			WidgetFactory.replaceBackgroundImage(grpPieChart, im1);
			
		} catch (final Exception e1) {
			logger.error("", e1);
			
		}
		}

	}
	
	/**
	 * Price version of the custody symbol chart: the selected symbol's market value against the
	 * rest of totalPricePortfolio.
	 */
	public void getPieChartByPrice(){
		if(SelectedSymbol != ""){
			byVolumnRadioButton.setSelection(false);
			byPriceRadioButton.setSelection(true);
	Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
		
		hashtable.clear();
		// Uses specificSymbolPrice and remianingTotalPrice, which the last custody row summary
		// set.
		hashtable.put(String.valueOf(SelectedSymbol),(double) specificSymbolPrice);
		hashtable.put("Others",(double) remianingTotalPrice);
		
		DefaultPieDataset data = new DefaultPieDataset();
		
		ArrayList myArrayList = new ArrayList(hashtable.entrySet());
		Collections.sort(myArrayList, new MyComparator());
		Iterator itr = myArrayList.iterator();
		String key = "";
		double value=0,percentSpecific=0;
		String percentSpecificRound="";
		int symbolLength = 15; 
	    // Denominator is the custody price total. For example, 3000 of 12000 gives 25.00%.
	    double price = this.totalPricePortfolio;

		while(itr.hasNext()){ 
		      Map.Entry e1 = (Map.Entry)itr.next();
		      key = (String) e1.getKey(); 
			  value = ((Double) e1.getValue()).doubleValue();
			 
			  // Same percentage rule as the volume chart, with prices in place of volumes.
			  percentSpecific = (double) ((value / price) * 100);

			  DecimalFormat f = new DecimalFormat("##.00");
			  percentSpecificRound = f.format(percentSpecific);
			  String temp = Utility.padRight(key, symbolLength) + " " + percentSpecificRound + "%";
			  data.setValue(temp, value);
		}

		chart = createChart(data);
		// Change position of Legend
		chart.getLegend().setPosition(RectangleEdge.BOTTOM);
		chart.getLegend().setBorder(0.0,0.0,0.0,0.0);
		chart.getLegend().setBackgroundPaint(null);
		chart.setPadding(new RectangleInsets(0.0, 30.0, 0.0, 30.0));
		
			try {
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				File  f = new File(Platform.getLocation().toFile(),"piechart.png");
				 ChartUtilities.saveChartAsPNG(f, chart, 180, 153, info);
			} catch(Exception e) {
					e.printStackTrace();
				}

		    try {
				File f2 = new File(Platform.getLocation().toFile(),"piechart.png");
				URL  u1 = f2.toURL();
				
				ImageDescriptor  imagedesc = ImageDescriptor.createFromURL(u1);
				final Image im = imagedesc.createImage();
				WidgetFactory.replaceBackgroundImage(grpPieChart, im);
			} catch (final Exception e1) {
				logger.error("", e1);
				
			}
		}
	}

	
	/**
	 * Empties every panel field, clears both chart radios and both mode radios, and removes both
	 * chart images. The receive methods call it first, then select the mode they show.
	 */
	public void clearFields() {
		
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
		txtFutureCurrentWorthColl.setText("");
		txtFutureInvestmentColl.setText("");
		txtFutureProfitLossColl.setText("");	
		
		
		txtColl.setText("");
		txtLedgerBalance.setText("");
		txtProfitLossPW.setText("");
		txtTotalWorthPW.setText("");	
		
		// leverage market 
		txtLevrageMTSQTY.setText("");
		txtLevrageMTSINV.setText("");
		txtLevrageMTSCurrentWorth.setText("");
		txtLevrageMTSProfitLoss.setText("");
		
		txtLevrageMFSQTY.setText("");
		txtLevrageMFSINV.setText("");
		txtLevrageMFSCurrentWorth.setText("");
		txtLevrageMFSProfitLoss.setText("");
		
		
		// Both mode radios end up unselected; each caller selects its own mode again right after.
		custodyRadioButton.setSelection(false);
		openPositionRadioButton.setSelection(false);
		
		// Passes a null image to clear the chart backgrounds.
		Image  im = null;
		WidgetFactory.replaceBackgroundImage(grpPieChart, im);
		WidgetFactory.replaceBackgroundImage(grpCollateralsCharts, im);
	}
	
	
	/**
	 * Draws Cash against Collaterals for custody figures. With a positive ledger the slices are
	 * the ledger cash and the absolute custody current value. Otherwise Cash is 0 and Collaterals
	 * is the absolute net worth. Percentages are taken against symbolNetWorth.
	 */
	public void getPieChartCollaterals(){
		
		Hashtable<String, Double> hashtable = new Hashtable<String, Double>();
	
		hashtable.clear();
		
		// A zero ledger balance falls into the second branch along with negative ones.
		if(clientLedgerBalance > 0){
		hashtable.put("Cash", (double) this.clientLedgerBalance);
		hashtable.put("Collaterals", (double) Math.abs(this.symbolCurrentWorth));
		}else{
			
			
			// With no positive cash, the single real slice shows the absolute net worth.
			hashtable.put("Cash", (double) 0);
			hashtable.put("Collaterals", (double) Math.abs(this.symbolNetWorth));
		}
		
		DefaultPieDataset data = new DefaultPieDataset();
		
		ArrayList myArrayList = new ArrayList(hashtable.entrySet());
		Collections.sort(myArrayList, new MyComparator());
		Iterator itr = myArrayList.iterator();
		String key = "";
		double value=0,percentSpecific=0;
		String percentSpecificRound="";
		int symbolLength = 15; 
	    // Both percentages use net worth as the denominator, so they need not add up to 100. For
	    // example, cash 2000, collaterals 10000 and net worth 8500 give 23.53% and 117.65%.
	    double price =  this.symbolNetWorth; 
		while(itr.hasNext()){ 
		      Map.Entry e1 = (Map.Entry)itr.next();
		      key = (String) e1.getKey(); 
			  value = ((Double) e1.getValue()).doubleValue();

			  // The absolute value keeps the percentages positive when net worth is negative.
			  percentSpecific =  Math.abs((double) ((value / price) * 100));

			  
			  DecimalFormat f = new DecimalFormat("##.00");
			  percentSpecificRound = f.format(percentSpecific);
			  String temp = Utility.padRight(key, symbolLength) + " " + percentSpecificRound + "%";
			  data.setValue(temp, value);
		}

		chart = createChart(data);
		// Change position of Legend
		chart.getLegend().setPosition(RectangleEdge.BOTTOM);
		chart.getLegend().setBorder(0.0,0.0,0.0,0.0);
		chart.getLegend().setBackgroundPaint(null);
		chart.setPadding(new RectangleInsets(0.0, 30.0, 0.0, 30.0));
		
			try {
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				// Collaterals charts use a separate file, Collateralschart.png, shared by the
				// custody and position versions.
				File f = new File(Platform.getLocation().toFile(),"Collateralschart.png");
				 ChartUtilities.saveChartAsPNG(f, chart, 180, 153, info);
			} catch(Exception e) {
					e.printStackTrace();
			}

			try {
				File f2 = new File(Platform.getLocation().toFile(),"Collateralschart.png");
				URL  u1 = f2.toURL();
				
				ImageDescriptor  imagedesc = ImageDescriptor.createFromURL(u1);
				final Image im = imagedesc.createImage();
				WidgetFactory.replaceBackgroundImage(grpCollateralsCharts, im);
			} catch (final Exception e1) {
				logger.error("", e1);
				
			}
		
	}
	
	/**
	 * Open-position volume chart: the selected symbol's absolute volume against the rest of
	 * totalVolumePortfolioPosition, written to the same piechart.png as the custody charts.
	 */
	public void getPieChartByVolumnPosition(){
		if(SelectedSymbolPosition != ""){
			byVolumnRadioButton.setSelection(true);
			byPriceRadioButton.setSelection(false);

			Hashtable<String, Double> hashtable = new Hashtable<String, Double>();

			hashtable.clear();
			// Keys and values come from setFirstRowSelectedPosition or the open-position click.
			hashtable.put(String.valueOf(SelectedSymbolPosition),(double) specificSymbolQuanPosition);
			hashtable.put("Others",(double) remianingTotalQuanPosition);

			DefaultPieDataset data = new DefaultPieDataset();

			ArrayList myArrayList = new ArrayList(hashtable.entrySet());
			Collections.sort(myArrayList, new MyComparator());
			Iterator itr = myArrayList.iterator();
			String key = "";
			double value=0,percentSpecific=0;
			String percentSpecificRound="";
			int symbolLength = 15; 
			// Denominator is the sum of absolute position volumes. For example, 400 of 1600 gives
			// 25.00%.
			int quantity = this.totalVolumePortfolioPosition;

			while(itr.hasNext()){ 
				Map.Entry e1 = (Map.Entry)itr.next();
				key = (String) e1.getKey(); 
				value = ((Double) e1.getValue()).doubleValue();
				percentSpecific = (double) ((value / quantity) * 100);
				DecimalFormat f = new DecimalFormat("##.00");
				percentSpecificRound = f.format(percentSpecific);
				String temp = Utility.padRight(key, symbolLength) + " " + percentSpecificRound + "%";
				data.setValue(temp, value);
			}

			chart = createChart(data);
			// Change position of Legend
			chart.getLegend().setPosition(RectangleEdge.BOTTOM);
			chart.getLegend().setBorder(0.0,0.0,0.0,0.0);
			chart.getLegend().setBackgroundPaint(null);
			chart.setPadding(new RectangleInsets(0.0, 30.0, 0.0, 30.0));

			try {
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				File f = new File(Platform.getLocation().toFile(),"piechart.png");
				ChartUtilities.saveChartAsPNG(f, chart, 180, 153, info);
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				File f2 = new File(Platform.getLocation().toFile(),"piechart.png");
				URL  u1 = f2.toURL();

				ImageDescriptor  imagedesc = ImageDescriptor.createFromURL(u1);
				final Image im = imagedesc.createImage();
				WidgetFactory.replaceBackgroundImage(grpPieChart, im);
			} catch (final Exception e1) {
				logger.error("", e1);

			}
		}
	}
	
	
	/**
	 * Position version of the collaterals chart. It uses symbolCurrentWorthPosition, the custody
	 * value at last prices, and symbolNetWorthPosition, CFS worth plus ledger plus position
	 * profit.
	 */
	public void getPieChartCollateralsPosition(){
		if(SelectedSymbolPosition != ""){
	

		Hashtable<String, Double> hashtable = new Hashtable<String, Double>();

		hashtable.clear();

		// Same branch rule as the custody collaterals chart: cash appears only when the ledger
		// balance is positive.
		if(clientLedgerBalance > 0){
			hashtable.put("Cash", (double) this.clientLedgerBalance);
			hashtable.put("Collaterals", (double) Math.abs(this.symbolCurrentWorthPosition));
		}else{


			hashtable.put("Cash", (double) 0);
			hashtable.put("Collaterals", (double) Math.abs(this.symbolNetWorthPosition));
		}



		DefaultPieDataset data = new DefaultPieDataset();

		ArrayList myArrayList = new ArrayList(hashtable.entrySet());
		Collections.sort(myArrayList, new MyComparator());
		Iterator itr = myArrayList.iterator();
		String key = "";
		double value=0,percentSpecific=0;
		String percentSpecificRound="";
		int symbolLength = 15; 
		// Percentages are taken against the position net worth and shown as absolute values.
		double price =  this.symbolNetWorthPosition; 
		while(itr.hasNext()){ 
			Map.Entry e1 = (Map.Entry)itr.next();
			key = (String) e1.getKey(); 
			value = ((Double) e1.getValue()).doubleValue();

			percentSpecific =  Math.abs((double) ((value / price) * 100));


			DecimalFormat f = new DecimalFormat("##.00");
			percentSpecificRound = f.format(percentSpecific);
			String temp = Utility.padRight(key, symbolLength) + " " + percentSpecificRound + "%";
			data.setValue(temp, value);
		}

		chart = createChart(data);
		// Change position of Legend
		chart.getLegend().setPosition(RectangleEdge.BOTTOM);
		chart.getLegend().setBorder(0.0,0.0,0.0,0.0);
		chart.getLegend().setBackgroundPaint(null);
		chart.setPadding(new RectangleInsets(0.0, 30.0, 0.0, 30.0));

		try {
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			File f = new File(Platform.getLocation().toFile(),"Collateralschart.png");
			ChartUtilities.saveChartAsPNG(f, chart, 180, 153, info);
		} catch(Exception e) {
			e.printStackTrace();
		}

		try {
			File f2 = new File(Platform.getLocation().toFile(),"Collateralschart.png");
			URL  u1 = f2.toURL();

			ImageDescriptor  imagedesc = ImageDescriptor.createFromURL(u1);
			final Image im = imagedesc.createImage();
			WidgetFactory.replaceBackgroundImage(grpCollateralsCharts, im);
		} catch (final Exception e1) {
			logger.error("", e1);

		}
		}
	}
	
	/**
	 * Open-position price chart: the selected symbol's absolute volume times price against the
	 * rest of totalPricePortfolioPosition.
	 */
	public void getPieChartByPricePosition(){
		if(SelectedSymbolPosition != ""){
			byVolumnRadioButton.setSelection(false);
			byPriceRadioButton.setSelection(true);
			Hashtable<String, Double> hashtable = new Hashtable<String, Double>();

			hashtable.clear();
			// The selected value uses the last price, or the close when the last is 0. The total
			// only counts last prices, so the remainder can be negative when the last is 0.
			hashtable.put(String.valueOf(SelectedSymbolPosition),(double) specificSymbolPricePosition);
			hashtable.put("Others",(double) remianingTotalPricePosition);

			DefaultPieDataset data = new DefaultPieDataset();

			ArrayList myArrayList = new ArrayList(hashtable.entrySet());
			Collections.sort(myArrayList, new MyComparator());
			Iterator itr = myArrayList.iterator();
			String key = "";
			double value=0,percentSpecific=0;
			String percentSpecificRound="";
			int symbolLength = 15; 
			// Denominator is the position price total, summed from last prices during the table
			// fill.
			double price = this.totalPricePortfolioPosition;

			while(itr.hasNext()){ 
				Map.Entry e1 = (Map.Entry)itr.next();
				key = (String) e1.getKey(); 
				value = ((Double) e1.getValue()).doubleValue();
				percentSpecific = (double) ((value / price) * 100);
				DecimalFormat f = new DecimalFormat("##.00");
				percentSpecificRound = f.format(percentSpecific);
				String temp = Utility.padRight(key, symbolLength) + " " + percentSpecificRound + "%";
				data.setValue(temp, value);
			}

			chart = createChart(data);
			// Change position of Legend
			chart.getLegend().setPosition(RectangleEdge.BOTTOM);
			chart.getLegend().setBorder(0.0,0.0,0.0,0.0);
			chart.getLegend().setBackgroundPaint(null);
			chart.setPadding(new RectangleInsets(0.0, 30.0, 0.0, 30.0));

			try {
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				File  f = new File(Platform.getLocation().toFile(),"piechart.png");
				ChartUtilities.saveChartAsPNG(f, chart, 180, 153, info);
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				File f2 = new File(Platform.getLocation().toFile(),"piechart.png");
				URL  u1 = f2.toURL();

				ImageDescriptor  imagedesc = ImageDescriptor.createFromURL(u1);
				final Image im = imagedesc.createImage();
				WidgetFactory.replaceBackgroundImage(grpPieChart, im);
			} catch (final Exception e1) {
				logger.error("", e1);

			}
		}
	}
	/**
	 * Each open-position profit/loss is the summary worth minus the summary investment. For
	 * example, a CFS worth of 12000 with an investment of 11000 gives 1000. The row-summary
	 * methods add these four fields into portfolio profit/loss, so this must run before them.
	 */
	public void initializeProfitLosses(ConsolidateWatchDataSummary summaryData ){
		 // The four results are read by setFirstRowSelectedPosition for the Collaterals, Future
		 // and Leverage fields, and by both row-summary methods for the portfolio sum.
		 profitLossOpenPositionCFS = (double) (summaryData.getCfsOpenPos() - summaryData.getCfsOpenPosInv());
		 profitLossOpenPositionFuturePosition = (double) (summaryData.getFutOpenPos() - summaryData.getFutOpenPosInv());
		 profitLossMFS = (double) (summaryData.getMfsOpenPos() - summaryData.getMfsOpenPosInv());
		 profitLossMTS = (double) (summaryData.getMtsOpenPos() - summaryData.getMtsOpenPosInv());
	}
	
}
