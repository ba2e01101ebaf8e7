/*
 * Shows one client's margin and account-liquidity figures and a portfolio table inside an Eclipse
 * view. A fetch can start from the client-code field, the Fetch button, the Refresh toolbar
 * action, a login confirmation or a client-code change. Each of these goes through
 * sendMarginDetailRequest, which writes a CombinedAccountRequest and disables the fetch controls.
 * The reply arrives as a repository item in itemAdded, which passes it to
 * recieveMarginDetailResponse to fill the fields on the UI thread and rebuild the table, then
 * re-enables the controls. The table's columns, their order and their widths are kept in the
 * trading plugin's preference store, and updateTable rebuilds the columns whenever the column list
 * changes.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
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
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.messages.CombinedAccountRequest;
import pk.com.obbemex.messages.CombinedAccountResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.EditColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

/**
 * Registers with two message sources in init: the repository's miscellaneous-message collection,
 * which calls itemAdded, and Resources.supportServerMessage, which calls update(Observable,
 * Object). dispose undoes both registrations, so any new registration in init needs a matching
 * removal there. The view also listens to the trading preference store for column-list changes.
 */
public class MarginDetailView extends ViewPart implements IPropertyChangeListener, ICollectionObserver, Observer
{
    public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.marginDetail";
    /**
     * Preference key for the visible column ids, separated by semicolons and in display order.
     * updateTable reads it, and the column-move listener or the edit-columns dialog rewrites it.
     */
    public static final String PREFS_MARGIN_DETAIL_COLUMNS = "MARGIN_DETAIL_VIEW_COLUMNS";
    /**
     * Preference key for column widths in pixels, separated by semicolons and matched to columns
     * by position. For example, "120;80;" gives the first two columns 120 and 80 pixels, and any
     * later column the default of 100.
     */
    public static final String PREFS_MARGIN_DETAIL_COLUMNS_SIZE = "MARGIN_DETAIL_VIEW_COLUMNS_SIZE";
    private static final int REFRESH_DELAY = 180000;
    /**
     * Set to true once a request has been written, and set back to false by itemAdded when a
     * response of type 0 arrives.
     */
    private boolean requestPending = false;
    RefreshThread thread;
  
    ScrolledComposite sc;
    private Text txtEquityCashBalance;
    private Text txtEquityLedgerCash;
    private Text txtMarketValueOfEquity;
    private Text txtReducedCashBalance;
    private Text txtTotalWorth;
    private Text txtWorkingCapital;
    private Text txtEmptyForResolution;
    private Text txtNetLiquidityKSE;
    private Text txtOpenPositionKSE;
    private Text txtMarginRequiredKSE;
    private Text txtMarginRequiredCashKSE;
    private Text txtFreeMarginKSE;
    private Text txtReadyBuyingPowKSE;
    private Text txtMarginPercentageKSE;
    private Text txtTodaysLoanKSE;
    private Text txtPendingCashWithdrawalKSE;
    private Text txtCashWithdrawalLimitKSE;
    private Text txtCashMarginCallKSE;
    private Text txtNetMarginCallKSE;
    private Text txtMarkToMarketKSE;
    private Text txtBlockedMarkToMarketKSE;
    private Label lblMarginCallKSE;
    private Label lblMarginCallKSE1;

    private Text txtNetLiquidityNCEL;
    private Text txtOpenPositionNCEL;
    private Text txtMarginRequiredNCEL;
    private Text txtMarginRequiredCashNCEL;
    private Text txtFreeMarginNCEL;
    private Text txtReadyBuyingPowNCEL;
    private Text txtMarginPercentageNCEL;
    private Text txtPendingCashWithdrawalNCEL;
    private Text txtCashWithdrawalLimitNCEL;
    private Text txtCashMarginCallNCEL;
    private Text txtNetMarginCallNCEL;
    private Text txtMarkToMarketNCEL;
    private Text txtBlockedMarkToMarketNCEL;
    private Label lblMarginCallNCEL;
    private Label lblMarginCallNCEL1;
    /**
     * Its enabled state also acts as the in-flight guard. sendMarginDetailRequest writes only
     * while the button is enabled and disables it after a successful write. itemAdded enables it
     * again when the reply is handled.
     */
    public Button btnFetch = null;
    Button btnPrint;
    Text txtClientCode = null;
    Text txtClientName;
    Text txtTraderCode;
    Label dateLabel = null;
    Composite content;
    Composite parent;
    /**
     * Maps the column ids stored in preferences to label providers, header names and alignment for
     * the portfolio table.
     */
    LabelProvidersRegistry registry = new LabelProvidersRegistry("pk.com.obbemex.tradingterminal.trading.marginDetail");
    Table table;
    /**
     * Index of the column the rows are sorted by. updateTable resets it to -1, with sortDirection
     * reset to SWT.NONE (which is 0), when the index no longer fits the current columns.
     */
    int sortColumn = 0;
    // 0 = ascending, 1 = descending
    int sortDirection = SWT.NONE;
    public static final int COLUMNS_COUNT = 23;
    Font font_bold;
    Font font_small;
    Composite content1;
    GridData data;
    public static boolean isPMEXEnable = false;

    private Log logger = LogFactory.getLog(getClass());
    private static final int LABEL_WIDTH = 125;

    private static final int LABEL_HEIGHT = 15;
    private static final int TEXT_WIDTH = 90;
    private static final int TEXT_HEIGHT = 15;
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 22;
    private static final int VIEW_WIDTH = 995;
    private static final int VIEW_HEIGHT = 100;

    Group cmpNorth, cmpCenterTop, cmpCenterBottom, cmpSouth;

    /**
     * Formats every numeric field in the view, except the free-margin and buying-power fields when
     * they are not positive. Those get the literal "0.00" instead.
     */
    private NumberFormat pf = CorePlugin.getPriceFormatter();

    Action refreshAction;
    private IAction editColumnsAction;
    /**
     * Rows currently shown, kept so that re-sorting or a column change can rebuild the table
     * without a new server request. updateTable replaces it with whatever list it is given.
     */
    List list = new ArrayList();
    IPreferenceStore preferences;
    /**
     * False while updateTable is rebuilding the columns, so the move listener ignores column
     * changes that the code makes itself and only saves moves made by the user.
     */
    boolean columnMove = false;

    /**
     * Persists the layout of the portfolio table whenever the user resizes or drags a column.
     */
    private ControlListener columnControlListener = new ControlAdapter()
    {
        @Override
        public void controlResized(ControlEvent e)
        {
            StringBuffer sizes = new StringBuffer();
            // Writes the width of every column, not just the resized one. For three columns of
            // 120, 80 and 100 pixels this stores "120;80;100;". Width changes made by updateTable
            // also trigger this.
            for (int i = 0; i < table.getColumnCount(); i++) sizes.append(table.getColumn(i).getWidth() + ";");
            preferences.setValue(PREFS_MARGIN_DETAIL_COLUMNS_SIZE, sizes.toString());
        }

        @Override
        public void controlMoved(ControlEvent e)
        {
            // Skips moves that happen during updateTable.
            if (!columnMove) return;
            // Store the new column order as preference and restore the natural visual order
            int[] ord = table.getColumnOrder();
            int[] newOrd = new int[ord.length];
            StringBuffer ids = new StringBuffer();
            StringBuffer sizes = new StringBuffer();
            for (int i = 0; i < table.getColumnCount(); i++)
            {
                // For example, with ids A, B and C and a visual order of [2,0,1], this stores
                // "C;A;B;" and puts the widgets back in identity order [0,1,2].
                newOrd[i] = i;
                TableColumn col = table.getColumn(ord[i]);
                ids.append(col.getData("columnId") + ";");
                sizes.append(col.getWidth() + ";");
            }
            // The widgets go back to their natural order because the saved order takes effect by
            // rebuilding the columns from the preference, not by reordering the widgets.
            table.setColumnOrder(newOrd);
            // Changing this preference fires propertyChange, which calls updateTable. That call
            // reassigns ids, headers and label providers to the columns in the new saved order.
            preferences.setValue(PREFS_MARGIN_DETAIL_COLUMNS_SIZE, sizes.toString());
            preferences.setValue(PREFS_MARGIN_DETAIL_COLUMNS, ids.toString());
        }
    };

    /**
     * Clicking the current sort column flips its direction, and clicking any other column sorts by
     * that column ascending. For example, column 2 ascending becomes column 2 descending on a
     * second click, and a click on column 4 then gives column 4 ascending.
     */
    SelectionListener columnSelectionListener = new SelectionAdapter()
    {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            int index = table.indexOf((TableColumn) e.widget);
            if (sortColumn == index)
            {
                sortDirection = (sortDirection == 0 ? 1 : 0);
            }
            else
            {
                sortColumn = index;
                sortDirection = 0;
            }
            // Re-sorts and redraws the rows already held, without a new request.
            updateTable(list);
        }
    };

    /**
     * Delegates to the sort column's label provider when that provider also implements Comparator.
     * For descending order it swaps the arguments instead of negating the result.
     */
    Comparator comparator = new Comparator()
    {

        @Override
        public int compare(Object first, Object second)
        {
            Object provider = table.getColumn(sortColumn).getData("labelProvider");
            if (provider instanceof Comparator)
            {
                if (sortDirection == 0) return ((Comparator) provider).compare(first, second);
                else return ((Comparator) provider).compare(second, first);
            }
            // Columns whose provider is not a Comparator treat all rows as equal, so the stable
            // Collections.sort leaves the row order unchanged.
            return 0;
        }

    };

    /**
     * Runs before createPartControl. The preference store must be set here, because
     * createPartControl and updateTable read it straight away.
     */
    @Override
    public void init(IViewSite site) throws PartInitException
    {
        super.init(site);
        CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
        Resources.supportServerMessage.addObserver(this);
        preferences = TradingPlugin.getDefault().getPreferenceStore();
    }

    /**
     * Builds, top to bottom: the client-code row, the name/trader/date group, the account summary,
     * the liquidity group and the portfolio table, all inside a scrolled composite. Then it wires
     * preferences and actions and may send an initial request. makeViewActions must run before any
     * request is sent, because sendMarginDetailRequest disables refreshAction.
     */
    public void createPartControl(Composite parent)
    {
        this.parent = parent;
        font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
        font_small = WidgetFactory.font_registry.get("FONT_8_NORMAL");
        GridData txtGridDataNorth = new GridData(110, TEXT_HEIGHT);
        GridData lblGridDataNorth = new GridData(155, LABEL_HEIGHT);

        GridData txtGridData = new GridData(TEXT_WIDTH, TEXT_HEIGHT);
        GridData lblGridData = new GridData(LABEL_WIDTH, LABEL_HEIGHT);

        sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        content = new Composite(sc, SWT.NONE);
        content.setLayout(new GridLayout(1, true));

        Composite composite = new Composite(content, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composite.setLayout(new GridLayout(6, false));

        createLabel(composite, Messages.MarginDetailView_clientCode, lblGridData, font_bold);

        txtClientCode = new Text(composite, SWT.BORDER);
        txtClientCode.setLayoutData(txtGridData);
        txtClientCode.setText(Resources.clientId);
        // Only non-client users may type a different client code. Client users see their own id
        // locked in the field.
        txtClientCode.setEnabled(!Resources.isClientType());
        txtClientCode.forceFocus();
        txtClientCode.addVerifyListener(new CapitalTextListener());

        // Pressing Enter in the code field behaves like the Fetch button. It requests when a
        // server link for the typed code is connected, and clears the display otherwise.
        txtClientCode.addListener(SWT.KeyDown, new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.character == SWT.CR)
                {
                    if (Resources.isServerConnected(txtClientCode.getText(), true, false))
                    {
                        sendMarginDetailRequest();
                    }
                    else clearFields();
                }
            }
        });

        btnFetch = new Button(composite, SWT.NONE);
        btnFetch.setText(Messages.MarginDetailView_btnFechText);
        btnFetch.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
        // Uses the same connected-or-clear rule as the Enter key in the client-code field.
        btnFetch.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                if (Resources.isServerConnected(txtClientCode.getText(), true, false))
                {
                    sendMarginDetailRequest();
                }
                else clearFields();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {

            }
        });

        Group dateGroup = new Group(content, SWT.SHADOW_ETCHED_IN);
        dateGroup.setFont(font_bold);
        GridLayoutFactory.swtDefaults().numColumns(6).equalWidth(true).applyTo(dateGroup);
        // The minimum width of VIEW_WIDTH keeps each group at least that wide, so a narrow view
        // scrolls instead of squeezing the fields.
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(dateGroup);

        createLabel(dateGroup, Messages.MarginDetailView_clientName, lblGridDataNorth, font_bold);

        txtClientName = createText(dateGroup, SWT.RIGHT, txtGridDataNorth);
        Color clr = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
        txtClientName.setForeground(clr);
        txtClientName.setEnabled(true);
        // createText starts every field disabled. Here the field is enabled again but set
        // non-editable, so the value shows in normal colors and can be selected, but not typed
        // over.
        txtClientName.setEditable(false);

        createLabel(dateGroup, Messages.MarginDetailView_traderCode, lblGridDataNorth, font_bold);
        txtTraderCode = createText(dateGroup, SWT.RIGHT, txtGridDataNorth);
        new GridData(SWT.RIGHT, -1, false, false);
        txtTraderCode.setLayoutData(txtGridDataNorth);
        txtTraderCode.setForeground(clr);
        txtTraderCode.setEnabled(true);
        txtTraderCode.setEditable(false);

        // Starts empty. recieveMarginDetailResponse fills it with the server date and time after
        // every reply, including an empty one.
        dateLabel = createLabel(dateGroup, "", lblGridDataNorth, font_bold); //$NON-NLS-1$
        GridDataFactory.fillDefaults().span(2, 1).applyTo(dateLabel);

        cmpNorth = new Group(content, SWT.SHADOW_ETCHED_IN);
        cmpNorth.setText(Messages.MarginDetailView_account_summary);
        cmpNorth.setFont(font_bold);
        GridLayoutFactory.swtDefaults().numColumns(6).equalWidth(true).applyTo(cmpNorth);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(cmpNorth);

        Color blue = parent.getDisplay().getSystemColor(SWT.COLOR_BLUE);
        // The IMTRADE product shows this label in the default color. Other products show it in
        // blue, and the ledger/cash-book label below differs in both text and color in the same
        // way.
        if (Resources.PRODUCT_NAME == ProductNames.IMTRADE) createLabel(cmpNorth, Messages.MarginDetailView_Equity_Cash_Balance, lblGridDataNorth);
        else createLabel(cmpNorth, Messages.MarginDetailView_Equity_Cash_Balance, lblGridDataNorth).setForeground(blue);
        txtEquityCashBalance = createText(cmpNorth, SWT.RIGHT, txtGridDataNorth);
        txtEquityCashBalance.setForeground(clr);
        txtEquityCashBalance.setEnabled(true);
        txtEquityCashBalance.setEditable(false);

        createLabel(cmpNorth, Messages.MarginDetailView_Market_Value_of_Equity, lblGridDataNorth);
        txtMarketValueOfEquity = createText(cmpNorth, SWT.RIGHT, txtGridDataNorth);
        txtMarketValueOfEquity.setForeground(clr);
        txtMarketValueOfEquity.setEnabled(true);
        txtMarketValueOfEquity.setEditable(false);

        createLabel(cmpNorth, Messages.MarginDetailView_Reduced_Equity, lblGridDataNorth);
        txtReducedCashBalance = createText(cmpNorth, SWT.RIGHT, txtGridDataNorth);
        txtReducedCashBalance.setForeground(clr);
        txtReducedCashBalance.setEnabled(true);
        txtReducedCashBalance.setEditable(false);

        Color red = parent.getDisplay().getSystemColor(SWT.COLOR_RED);
        if (Resources.PRODUCT_NAME == ProductNames.IMTRADE) createLabel(cmpNorth, Messages.MarginDetailView_Equity_Ledger_Balance, lblGridDataNorth);
        else createLabel(cmpNorth, Messages.MarginDetailView_Equity_Cash_Book_Balance, lblGridDataNorth).setForeground(red);
        txtEquityLedgerCash = createText(cmpNorth, SWT.RIGHT, txtGridDataNorth);
        txtEquityLedgerCash.setForeground(clr);
        txtEquityLedgerCash.setEnabled(true);
        txtEquityLedgerCash.setEditable(false);

        createLabel(cmpNorth, Messages.MarginDetailView_Total_Worth, lblGridDataNorth);
        txtTotalWorth = createText(cmpNorth, SWT.RIGHT, txtGridDataNorth);
        txtTotalWorth.setForeground(clr);
        txtTotalWorth.setEnabled(true);
        txtTotalWorth.setEditable(false);

        createLabel(cmpNorth, Messages.MarginDetailView_Total_Net_Worth, lblGridDataNorth);
        txtWorkingCapital = createText(cmpNorth, SWT.RIGHT, txtGridDataNorth);
        txtWorkingCapital.setForeground(clr);
        txtWorkingCapital.setEnabled(true);
        txtWorkingCapital.setEditable(false);

        cmpCenterTop = new Group(content, SWT.SHADOW_ETCHED_IN);
        cmpCenterTop.setText(Messages.MarginDetailView_Account_Liquidity_KSE);
        cmpCenterTop.setFont(font_bold);
        // Eight grid columns hold four label/value pairs per row, with tight vertical spacing so
        // the many liquidity figures fit.
        GridLayoutFactory.swtDefaults().numColumns(8).equalWidth(false).spacing(5, 0).margins(5, 5).applyTo(cmpCenterTop);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(cmpCenterTop);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(cmpCenterTop);
        createLabel(cmpCenterTop, Messages.MarginDetailView_Net_Liquidity_Margin, lblGridData, font_small);
        txtNetLiquidityKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtNetLiquidityKSE.setForeground(clr);
        txtNetLiquidityKSE.setEnabled(true);
        txtNetLiquidityKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Open_Position_Exposure, lblGridData, font_small);
        txtOpenPositionKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtOpenPositionKSE.setForeground(clr);
        txtOpenPositionKSE.setEnabled(true);
        txtOpenPositionKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Margin_Required, lblGridData, font_small);
        txtMarginRequiredKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtMarginRequiredKSE.setForeground(clr);
        txtMarginRequiredKSE.setEnabled(true);
        txtMarginRequiredKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Margin_Required_cash, lblGridData, font_small);
        txtMarginRequiredCashKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtMarginRequiredCashKSE.setForeground(clr);
        txtMarginRequiredCashKSE.setEnabled(true);
        txtMarginRequiredCashKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Free_Margin, lblGridData, font_small);
        txtFreeMarginKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtFreeMarginKSE.setForeground(clr);
        txtFreeMarginKSE.setEnabled(true);
        txtFreeMarginKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Ready_Buying_Power, lblGridData, font_small);
        txtReadyBuyingPowKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtReadyBuyingPowKSE.setForeground(clr);
        txtReadyBuyingPowKSE.setEnabled(true);
        txtReadyBuyingPowKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Mark_To_Market, lblGridData, font_small);
        txtMarkToMarketKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtMarkToMarketKSE.setForeground(clr);
        txtMarkToMarketKSE.setEnabled(true);
        txtMarkToMarketKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Blocked_MTM_Profit, lblGridData, font_small);
        txtBlockedMarkToMarketKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtBlockedMarkToMarketKSE.setForeground(clr);
        txtBlockedMarkToMarketKSE.setEnabled(true);
        txtBlockedMarkToMarketKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Pending_Cash_Withdrawl, lblGridData, font_small);
        txtPendingCashWithdrawalKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtPendingCashWithdrawalKSE.setForeground(clr);
        txtPendingCashWithdrawalKSE.setEnabled(true);
        txtPendingCashWithdrawalKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Cash_Withdrawl_Limit, lblGridData, font_small);
        txtCashWithdrawalLimitKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtCashWithdrawalLimitKSE.setForeground(clr);
        txtCashWithdrawalLimitKSE.setEnabled(true);
        txtCashWithdrawalLimitKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Cash_Margin_Call, lblGridData, font_small);
        txtCashMarginCallKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtCashMarginCallKSE.setForeground(clr);
        txtCashMarginCallKSE.setEnabled(true);
        txtCashMarginCallKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Net_Margin_Call, lblGridData, font_small);
        txtNetMarginCallKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtNetMarginCallKSE.setForeground(clr);
        txtNetMarginCallKSE.setEnabled(true);
        txtNetMarginCallKSE.setEditable(false);

        createLabel(cmpCenterTop, Messages.MarginDetailView_Margin_Percentage, lblGridData, font_small);
        txtMarginPercentageKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
        txtMarginPercentageKSE.setForeground(clr);
        txtMarginPercentageKSE.setEnabled(true);
        txtMarginPercentageKSE.setEditable(false);

        // This field exists only for IMTRADE. recieveMarginDetailResponse checks the same
        // condition before writing to it, and clearFields never touches it.
        if (Resources.PRODUCT_NAME == ProductNames.IMTRADE)
        {
            createLabel(cmpCenterTop, Messages.MarginDetailView_Todays_Loan, lblGridData, font_small);
            txtTodaysLoanKSE = createText(cmpCenterTop, SWT.RIGHT, txtGridData, font_small);
            txtTodaysLoanKSE.setForeground(clr);
            txtTodaysLoanKSE.setEnabled(true);
            txtTodaysLoanKSE.setEditable(false);
        }

        // Both margin-call labels stay hidden until a reply shows a negative cash or net margin
        // call.
        lblMarginCallKSE = createLabel(cmpCenterTop, "Account Status", new GridData(LABEL_WIDTH, LABEL_HEIGHT), font_small);
        lblMarginCallKSE.setVisible(false);

        lblMarginCallKSE1 = createLabel(cmpCenterTop, "MARGIN CALL", new GridData(LABEL_WIDTH, LABEL_HEIGHT), font_small);
        lblMarginCallKSE1.setFont(font_bold);
        lblMarginCallKSE1.setBackground(WidgetFactory.color_registry.get("COLOR_RED"));
        lblMarginCallKSE1.setForeground(WidgetFactory.color_registry.get("COLOR_WHITE"));
        lblMarginCallKSE1.setVisible(false);

        cmpSouth = new Group(content, SWT.SHADOW_ETCHED_IN);
        cmpSouth.setText(Messages.MarginDetailView_Porfolio_Details);
        cmpSouth.setFont(font_bold);
        GridLayoutFactory.swtDefaults().numColumns(1).applyTo(cmpSouth);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, VIEW_HEIGHT).grab(true, true).applyTo(cmpSouth);

        // Columns are added later by updateTable from the stored column ids, not here.
        table = new Table(cmpSouth, SWT.FULL_SELECTION | SWT.MULTI);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.getHorizontalBar().setEnabled(true);
        table.getVerticalBar().setEnabled(true);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        sc.setContent(content);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        // The minimum size is taken once from the content's preferred size, so the scroll bars
        // appear whenever the view is smaller than the full form.
        sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        preferences.addPropertyChangeListener(this);
        // Creates the columns from preferences with no rows, so the headers appear before any data
        // arrives.
        updateTable(new ArrayList());
        makeViewActions();
        contributeToActionBars();
        // Fetches at once only if login and reference data are already complete. Otherwise the
        // LoginConfirmation branch in itemAdded sends the first request later.
        if (Resources.loginStatus && Resources.refDataComplete) sendMarginDetailRequest();

        // Requests focus again after the view has opened, because focus taken during creation may
        // be lost when the part is shown.
        txtClientCode.getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                txtClientCode.forceFocus();
            }
        });
    }

    private Label createLabel(Composite parent, String label, GridData gridData, Font font)
    {
        Label temp = new Label(parent, SWT.NONE);
        temp.setFont(font);
        temp.setText(label);
        temp.setLayoutData(gridData);
        return temp;

    }

    private Label createLabel(Composite parent, String label, GridData gridData)
    {
        Label temp = new Label(parent, SWT.NONE);
        temp.setText(label);
        temp.setLayoutData(gridData);
        return temp;
    }

    /**
     * Fields always start disabled. The callers here enable each one and set it read-only.
     */
    private Text createText(Composite parent, int allignment, GridData gridData, Font font)
    {
        Text temp = new Text(parent, SWT.BORDER | allignment);
        temp.setFont(font);
        temp.setLayoutData(gridData);
        temp.setEnabled(false);
        return temp;
    }

    private Text createText(Composite parent, int allignment, GridData gridData)
    {
        Text temp = new Text(parent, SWT.BORDER | allignment);
        temp.setLayoutData(gridData);
        temp.setEnabled(false);
        return temp;
    }

    /**
     * Sends one account request for the code in txtClientCode. An empty code, or a failed write on
     * the link, clears the display instead. Nothing is sent while btnFetch is disabled, which is
     * the state between a successful send and its reply.
     */
    protected void sendMarginDetailRequest()
    {
        try
        {
            if (txtClientCode.getText().length() > 0)
            {
                // The code is trimmed before it is sent. The second argument is fixed at 0, and
                // the third is true only when Resources.userType is 3.
                CombinedAccountRequest req = new CombinedAccountRequest(txtClientCode.getText().trim(), 0, Resources.userType == 3);
                try
                {
                    if (btnFetch.isEnabled())
                    {
                        // The link is looked up from the same client code. A false return means
                        // nothing was sent, so the old figures are removed rather than left
                        // looking current.
                        if (Resources.getServerLink(txtClientCode.getText(), true, false).writeData(req))
                        {
                            logger.info("Sending Combine Margin Request for client " + txtClientCode.getText());
                            // These flags block further sends until itemAdded sees the reply of
                            // type 0. If no reply comes, the button and the action stay disabled.
                            requestPending = true;
                            btnFetch.setEnabled(false);
                            refreshAction.setEnabled(false);
                            txtClientCode.forceFocus();
                        }
                        else clearFields();
                    }
                }
                catch (Exception e)
                {
                    CorePlugin.logException(e);
                }
            }
            else clearFields();
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
    }

    /**
     * Fills the view from a reply, on the UI thread. When it is called from the runnable in
     * itemAdded, which is already on the UI thread, the asyncExec queues this work to run after
     * that runnable finishes, so the controls are re-enabled before the fields change. A null
     * reply clears everything.
     */
    public void recieveMarginDetailResponse(final CombinedAccountResponse response)
    {
        if (parent != null && !parent.isDisposed()) parent.getDisplay().asyncExec(new Runnable()
        {
            @SuppressWarnings("unchecked")
            public void run()
            {
                if (response != null)
                {
                    try
                    {
                        if (response.getClientName() != null) txtClientName.setText(response.getClientName());
                        else txtClientName.setText("");

                        // Shown as "name(code)". When the code is null the whole field is blanked,
                        // even if a name is present.
                        if (response.getTraderCode() != null) txtTraderCode.setText(response.getTraderName() + "(" + response.getTraderCode() + ")");
                        else txtTraderCode.setText("");

                        txtEquityCashBalance.setText(pf.format(response.getEquityCashBalance()));
                        txtEquityLedgerCash.setText(pf.format(response.getEquityLedgerCash()));
                        txtMarketValueOfEquity.setText(pf.format(response.getEquityPortfolioValue()));
                        txtReducedCashBalance.setText(pf.format(response.getEquityReducedValue()));
                        // Derived here, not received. For example, a cash balance of 1000 and a
                        // portfolio value of 5000 give a total worth of 6000, and with a reduced
                        // value of 4000 the net-worth field shows 5000.
                        txtTotalWorth.setText(pf.format(response.getEquityCashBalance() + response.getEquityPortfolioValue()));
                        txtWorkingCapital.setText(pf.format(response.getEquityCashBalance() + response.getEquityReducedValue()));
                        txtNetLiquidityKSE.setText(pf.format(response.getNetLiquidityEquity()));
                        txtOpenPositionKSE.setText(pf.format(response.getOpenPositionEquity()));
                        txtMarginRequiredKSE.setText(pf.format(response.getEquityMarginRequired()));
                        // Zero or negative free margin shows as "0.00", and so does a zero or
                        // negative free cash in the buying-power field below.
                        if (response.getEquityFreeMargin() > 0) txtFreeMarginKSE.setText(pf.format(response.getEquityFreeMargin()));
                        else txtFreeMarginKSE.setText("0.00");
                        if (response.getEquityFreeCash() > 0) txtReadyBuyingPowKSE.setText(pf.format(response.getEquityFreeCash()));
                        else txtReadyBuyingPowKSE.setText("0.00");
                        txtMarkToMarketKSE.setText(pf.format(response.getEquityProfitLos()));
                        txtBlockedMarkToMarketKSE.setText(pf.format(response.getEquityBlockedMTMProfit()));
                        txtPendingCashWithdrawalKSE.setText(pf.format(response.getEquityCashWithdrawalinProcess()));
                        txtCashWithdrawalLimitKSE.setText(pf.format(response.getEquityCashWithdrawal()));
                        txtCashMarginCallKSE.setText(pf.format(response.getEquityCashMarginCall()));
                        txtNetMarginCallKSE.setText(pf.format(response.getEquityNetMarginCall()));
                        txtMarginPercentageKSE.setText(pf.format(response.getEquityMarginPerc()));
                        if (Resources.PRODUCT_NAME == ProductNames.IMTRADE) txtTodaysLoanKSE.setText(pf.format(response.getEquityTodaysLoan()));
                        // A negative value in either margin-call figure shows both margin-call
                        // labels. Any other reply hides them again, so they always reflect the
                        // latest reply.
                        if (response.getEquityCashMarginCall() < 0 || response.getEquityNetMarginCall() < 0)
                        {
                            lblMarginCallKSE.setVisible(true);
                            lblMarginCallKSE1.setVisible(true);
                        }
                        else
                        {
                            lblMarginCallKSE.setVisible(false);
                            lblMarginCallKSE1.setVisible(false);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // Sum of cash required per exchange, only for rows not traded in cash
                        Hashtable<String, Double> cashRequired = new Hashtable<String, Double>();
                        // Every known exchange starts at 0. This way an exchange with no
                        // qualifying rows still shows 0 instead of missing.
                        for (int i = 0; i < Resources.exchangeNames.size(); i++)
                            cashRequired.put((String) Resources.exchangeNames.get(i), 0.0d);
                        // Reads exchangeNames and exchangeCodes as parallel lists: the name taken
                        // is the one at the index where defaultStExCode sits in exchangeCodes.
                        String kse = Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(Resources.defaultStExCode)).toString();

                        if (response.getrows() != null)
                        {
                            List dataList = new ArrayList();
                            AccountDetailsData rows[] = response.getrows();
                            logger.info("Account Detail Data object received :  ");
                            for (int i = 0; i < rows.length; i++)
                            {
                                dataList.add(rows[i]);
                                logger.info("retrieving Data from AccountDetailData Object :  ");
                                logger.info("Getting Trading Cash  :  " + rows[i].getCashTrading());
                                logger.info("Getting Exchange  :  " + rows[i].getExchange());
                                logger.info("Getting Cash Required  :  " + rows[i].getCashReq());
                                // Only rows whose cashTrading is 0 and whose exchange is already a
                                // key are summed. For example, KSE rows with a cash requirement of
                                // 200 and 300 and cashTrading 0, plus one row with cashTrading 1
                                // and 500, give 500.
                                if (rows[i].getCashTrading() == 0 && cashRequired.containsKey(rows[i].getExchange()))
                                {
                                    double oldValue = cashRequired.get(rows[i].getExchange()).doubleValue();
                                    logger.info("Value to Store in oldValue when i is :  " + i);
                                    logger.info("oldValue when i is " + i + " : is " + oldValue);
                                    cashRequired.put(rows[i].getExchange(), (Double) (rows[i].getCashReq() + oldValue));
                                }
                            }
                            // The table is rebuilt from the reply's rows. A reply without rows
                            // empties the table, and the cash-required field below drops to the
                            // seeded 0.
                            updateTable(dataList);
                        }
                        else
                        {
                            updateTable(new ArrayList());
                        }
                        logger.info("Final Value that will set in cash required is" + cashRequired.get(kse) + "and The Exchange is KSE");
                        // Any exception in this block is caught below and printed. The first try
                        // block has already filled the other fields, so they keep their new
                        // values.
                        txtMarginRequiredCashKSE.setText(pf.format(cashRequired.get(kse)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        System.out.println(e);
                    }
                }
                else
                {
                    clearFields();
                }
                // Runs for both filled and null replies, so the date line always shows when the
                // last reply was handled.
                dateLabel.setText(getServerDateTime());
            }

        });
    }

    /**
     * Blanks the summary and liquidity fields and empties the table. It leaves the today's-loan
     * field, the margin-call labels and the date line unchanged.
     */
    private void clearFields()
    {
        txtEquityCashBalance.setText("");
        txtEquityLedgerCash.setText("");
        txtMarketValueOfEquity.setText("");
        txtReducedCashBalance.setText("");
        txtWorkingCapital.setText("");
        txtTotalWorth.setText("");
        txtNetLiquidityKSE.setText("");
        txtOpenPositionKSE.setText("");
        txtMarginRequiredKSE.setText("");
        txtMarginRequiredCashKSE.setText("");
        txtFreeMarginKSE.setText("");
        txtReadyBuyingPowKSE.setText("");
        txtMarginPercentageKSE.setText("");
        txtPendingCashWithdrawalKSE.setText("");
        txtCashWithdrawalLimitKSE.setText("");
        txtCashMarginCallKSE.setText("");
        txtNetMarginCallKSE.setText("");
        txtMarkToMarketKSE.setText("");
        txtBlockedMarkToMarketKSE.setText("");
        txtTraderCode.setText("");
        txtClientName.setText("");
        txtClientCode.forceFocus();
        updateTable(new ArrayList());
    }

    /**
     * Builds the Refresh action, which uses the same connected-or-clear rule as the Fetch button,
     * and the column editor.
     */
    private void makeViewActions()
    {

        refreshAction = new Action()
        {
            @Override
            public void run()
            {
                if (Resources.isServerConnected(txtClientCode.getText(), true, false)) sendMarginDetailRequest();
                else clearFields();
            }
        };
        refreshAction.setText("Refresh");
        refreshAction.setToolTipText("Refresh");
        refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
        refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dtool16/refresh.gif"));
        refreshAction.setEnabled(true);

        // The dialog works on the same two preference keys. Saving a new column list fires
        // propertyChange, which rebuilds the table.
        editColumnsAction = new EditColumnsAction(new ColumnsOptionDialog(this, PREFS_MARGIN_DETAIL_COLUMNS, PREFS_MARGIN_DETAIL_COLUMNS_SIZE, preferences));
        txtClientCode.forceFocus();

    }

    /**
     * The named separators, including "additions", give other contributions fixed anchor points in
     * the view menu and toolbar.
     */
    private void contributeToActionBars()
    {
        IMenuManager manager = getViewSite().getActionBars().getMenuManager();
        manager.add(new Separator("top"));//$NON-NLS-1$
        manager.add(editColumnsAction);
        manager.add(new ResizeColumnsAction(table));
        manager.add(new Separator("group0"));//$NON-NLS-1$
        manager.add(new Separator("group1"));//$NON-NLS-1$
        manager.add(new Separator("group2"));//$NON-NLS-1$
        manager.add(new Separator("group3"));//$NON-NLS-1$
        manager.add(new Separator("group4"));//$NON-NLS-1$
        manager.add(new Separator("group5"));//$NON-NLS-1$
        manager.add(new Separator("additions"));//$NON-NLS-1$
        manager.add(new Separator("bottom"));//$NON-NLS-1$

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

    /**
     * Rebuilds the columns from the stored id list, sorts the given list in place, recreates one
     * row for each AccountDetailsData, then applies the stored widths. The given list becomes the
     * view's current list. Every element must be an AccountDetailsData, or the cast in the row
     * loop fails.
     */
    public void updateTable(List lst)
    {
        // Any column changes during the rebuild must not be saved back as a user move.
        columnMove = false;
        if (table != null && !table.isDisposed())
        {
            list = lst;
            String name;
            ILabelProvider provider;
            Image image;
            TableColumn tableColumn;
            int style;
            int index = 0;
            // For example, "a;b;c" gives three ids. An empty preference gives a single empty id,
            // because String.split returns the whole input when there is nothing to split.
            String[] id = preferences.getString(PREFS_MARGIN_DETAIL_COLUMNS).split(";"); //$NON-NLS-1$
            for (int i = 0; i < id.length; i++)
            {
                name = "";//$NON-NLS-1$
                style = SWT.LEFT;
                image = null;
                provider = registry.createLabelProvider(id[i]);
                if (provider != null)
                {
                    name = registry.getName(id[i]);
                    style = registry.getOrientation(id[i]);
                    if (provider instanceof ITableLabelProvider)
                    {
                        // Providers that are table label providers supply their own header text
                        // and image, overriding the registry name, and get the column position as
                        // their column index.
                        name = ((ITableLabelProvider) provider).getColumnText(null, i);
                        image = ((ITableLabelProvider) provider).getColumnImage(null, i);
                    }
                }
                else
                {
                    LogFactory.getLog(getClass()).warn("Missing column [" + id[i] + "]");
                }

                // Existing columns are reused by position. The old label provider is disposed
                // before the new one replaces it, so providers do not pile up.
                if (index < table.getColumnCount())
                {
                    tableColumn = table.getColumn(index);
                    if (tableColumn.getData("labelProvider") != null) ((ILabelProvider) tableColumn.getData("labelProvider")).dispose();
                }
                else
                {
                    tableColumn = new TableColumn(table, style);
                    tableColumn.addControlListener(columnControlListener);
                    tableColumn.addSelectionListener(columnSelectionListener);
                    // Disposes the provider still attached to a column when the column itself is
                    // disposed, including columns removed by the loop below.
                    tableColumn.addDisposeListener(new DisposeListener()
                    {
                        public void widgetDisposed(DisposeEvent e)
                        {
                            if (e.widget.getData("labelProvider") != null) ((ILabelProvider) e.widget.getData("labelProvider")).dispose();
                        }
                    });
                }
                tableColumn.setText(name);
                tableColumn.setAlignment(style);
                tableColumn.setImage(image);
                tableColumn.setMoveable(true);
                tableColumn.setData("labelProvider", provider);//$NON-NLS-1$
                tableColumn.setData("columnId", id[i]);//$NON-NLS-1$
                index++;
            }
            // Disposing column index shrinks the column count by one, so index does not need to
            // advance and the loop stops once the count equals the number of ids.
            while (index < table.getColumnCount())
            {
                table.getColumn(index).dispose();
            }

            if (sortColumn >= 0 && sortColumn < table.getColumnCount())
            {
                table.setSortColumn(table.getColumn(sortColumn));
                table.setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
                // Sorts the caller's list itself, not a copy, so the caller sees the new order as
                // well.
                Collections.sort(list, comparator);
            }
            else
            {
                table.setSortColumn(null);
                sortColumn = -1;
                sortDirection = SWT.NONE;
            }

            table.removeAll();
            Iterator iter = list.iterator();
            while (iter.hasNext())
            {
                AccountDetailsData data = (AccountDetailsData) iter.next();
                TableItem tableItem = new TableItem(table, SWT.NONE);
                update(tableItem, data);
            }
            // Widths are applied after the rows are created. A missing or empty entry falls back
            // to 100 pixels, and an entry that is not a number makes Integer.parseInt throw
            // NumberFormatException out of this method.
            String[] sizes = preferences.getString(PREFS_MARGIN_DETAIL_COLUMNS_SIZE).split(";"); //$NON-NLS-1$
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
            // On GTK the last column is packed to its content, overriding any stored width for it.
            if ("gtk".equals(SWT.getPlatform())) //$NON-NLS-1$
            {
                table.getColumn(table.getColumnCount() - 1).pack();
            }
        }
        columnMove = true;

        txtClientCode.forceFocus();
    }

    /**
     * Writes one row cell by cell through each column's label provider. Columns without a provider
     * keep empty cells.
     */
    void update(TableItem tableItem, AccountDetailsData data)
    {
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            TableColumn tableColumn = table.getColumn(i);
            ILabelProvider label = (ILabelProvider) tableColumn.getData("labelProvider");//$NON-NLS-1$
            if (label != null)
            {
                String text = label.getText(data);
                if (text != "" && text != null)
                    tableItem.setText(i, label.getText(data));
                else
                    tableItem.setText(i, "");
                Image image = label.getImage(data);
                // The image is set only when it differs from the one already in the cell.
                if (image != tableItem.getImage(i)) tableItem.setImage(i, image);
            }
        }
    }

    /**
     * Removes this view from both message sources before the widgets go away, so later messages do
     * not reach disposed controls.
     */
    @Override
    public void dispose()
    {
        try
        {
            if (thread != null)
                if (thread.isAlive())
                {
                    thread.interrupt();
                    thread = null;
                }
        }
        catch (Exception e1)
        {
        }
        CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
        Resources.supportServerMessage.deleteObserver(this);
        preferences.removePropertyChangeListener(this);
        super.dispose();
    }

    /**
     * Left empty. Focus is managed by the forceFocus calls on txtClientCode made after creation,
     * updates and requests.
     */
    public void setFocus()
    {
    }

    /**
     * Called by the repository for each new miscellaneous message. syncExec blocks the caller
     * until the UI thread has handled the message, and the parent check skips messages that arrive
     * after the view is gone.
     */
    public void itemAdded(final Object o)
    {
        if (parent != null && !parent.isDisposed()) parent.getDisplay().syncExec(new Runnable()
        {
            public void run()
            {
                // Only replies of type 0 are shown here. They also clear the pending flag and
                // re-enable Fetch and Refresh.
                if (o instanceof CombinedAccountResponse && ((CombinedAccountResponse) o).getResponseType() == 0)
                {
                    recieveMarginDetailResponse((CombinedAccountResponse) o);
                    requestPending = false;
                    btnFetch.setEnabled(true);
                    refreshAction.setEnabled(true);
                }
                // After a login confirmation, and only when Resources.trnCode contains "OA07", the
                // field is reset to the logged-in client id, its editability is recomputed, and a
                // fresh request is sent.
                if ((o instanceof LoginConfirmation) && (Resources.trnCode.contains("OA07")))
                {
                    txtClientCode.setText(Resources.clientId);
                    txtClientCode.setEnabled(!Resources.isClientType());
                    txtClientCode.forceFocus();
                    sendMarginDetailRequest();
                }
            }
        });
    }

    private void startRefreshThread()
    {
        if (!Resources.isClientType() && !Resources.isClientTypeAbbasiSupport()) return;
        thread = null;
    }

    /**
     * Removing a message needs no change to the view.
     */
    public void itemRemoved(Object o)
    {
    }

    /**
     * Only the column-list key triggers a rebuild. Width changes, which the resize listener writes
     * itself, do not.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if (event.getProperty().equals(PREFS_MARGIN_DETAIL_COLUMNS))
        {
            updateTable(list);
        }
    }

    private class RefreshThread extends Thread
    {
        public void run()
        {
            while (true)
            {
                if (!requestPending && parent != null && !parent.isDisposed())
                    parent.getDisplay().syncExec(new Runnable()
                    {
                        public void run()
                        {
                            sendMarginDetailRequest();
                        }
                    });
                try
                {
                    Thread.sleep(REFRESH_DELAY);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }

    /**
     * Only ClientCode notifications reload the view. They copy Resources.clientId into the field
     * and request that client's figures, waiting on the UI thread through syncExec.
     */
    public void update(Observable observable, Object arg)
    {
        if (observable instanceof ClientCode)
        {
            if ((parent != null) && !parent.isDisposed())
            {
                parent.getDisplay().syncExec(new Runnable()
                {

                    public void run()
                    {
                        txtClientCode.setText(Resources.clientId);
                        sendMarginDetailRequest();
                        txtClientCode.forceFocus();
                    }
                });
            }
        }

    }

    /**
     * Builds the date line as "Date : " followed by Resources.systemDate in "dd MMM yyyy" form,
     * two spaces, a colon, and Resources.getServerTime(). It returns null if formatting or reading
     * the time throws.
     */
    public String getServerDateTime()
    {
        String tempDate = null;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy");
        String d;
        try
        {
            d = myFormat.format(Resources.systemDate);
            tempDate = "Date : " + d + "  :  " + Resources.getServerTime();
        }
        catch (Exception e)
        {
            return null;
        }

        return tempDate;
    }

    private void isPMEXEnable()
    {
        System.out.println("Exchange Names : " + Resources.exchangeNames);
        if (Resources.exchangeNames.size() > 1 && Resources.exchangeNames.contains("PMEX"))
        {
            isPMEXEnable = true;
        }
        if (!isPMEXEnable)
        {
            System.out.println("PMEX Not Enable");
            data.exclude = !data.exclude;
            content1.setVisible(!data.exclude);
            content1.getParent().pack();
        }
    }

}
