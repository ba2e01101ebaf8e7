/*
 * Shows a filterable table of trade summaries that the server returns for a requested client,
 * exchange, symbol, reference number, sub code and time window. createPartControl builds a filter
 * row and an eleven-column table, restores column widths from preferences and adds a Refresh
 * toolbar action. The Fetch button, Refresh and Enter in the client code or symbol field all call
 * sendReportRequest, which validates the filters, writes a TradeSummaryRequest to the server link
 * and disables Fetch and Refresh. When the repository later delivers a TradeSummaryResponse
 * through itemAdded, the buttons are re-enabled and recieveReportResponse refills the table with
 * coloured rows. Login confirmations and client code changes refresh the filter fields.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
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
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.TradeSummaryRequest;
import pk.com.obbemex.messages.TradeSummaryResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

/**
 * Trades Summary View.
 * 
 */
public class TradesSummaryView extends ViewPart implements ICollectionObserver, Observer {

    /**
     * The ID of the view as specified by the extension.
     */
    public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.tradesSummary";

    /**
     * Preference column size key
     */
    public static final String PREFS_TRADES_SUMMARY_VIEW_COLUMNS_SIZE = "TRADES_SUMMARY_VIEW_COLUMNS_SIZE";

    /**
     * Time pattern for date
     */
    private static final String TIME_PATTERN = "(\\d{2}:\\d{2}:\\d{2})|";

    private Combo cmbExchange;
    private Text txtClientCode;
    private Text txtSubCode;
    private Text txtSymbol;
    private Text txtReferenceNo;
    private Text txtFromTime;
    private Text txtToTime;

    private Label lblExchange;
    private Label lblClientCode;
    private Label lblSubCode;
    private Label lblSymbol;
    private Label lblReferenceNo;
    private Label lblFromTime;
    private Label lblToTime;

    private Button btnFetch;

    // Trades summary table
    Table table = null;

    /**
     * Shared by the request, response and error paths to record sends, receipts and table-filling
     * failures.
     */
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Stays null until createPartControl runs; the notification handlers check it is set and not
     * disposed before posting work to its display, so notifications that arrive earlier or after
     * disposal are dropped.
     */
    Composite parent;

    /**
     * The contructor.
     */
    public TradesSummaryView() {
        // Register TradesSummaryView as
        // 1) Observer of miscMessagesList to listen for connected message
        // 2) Observer of supportServerMessage to listen for client code updates
        CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
        // Both registrations made here are undone in dispose.
        Resources.supportServerMessage.addObserver(this);
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it. Also creates all table items for Trades Summary view.
     */

    public void createPartControl(final Composite parent) {

        // Kept so the observer callbacks, which may run off the UI thread, can reach the display
        // to post work.
        this.parent = parent;

        // Wraps the whole form so the filter row and table scroll instead of being clipped when
        // the view is smaller than the minimum size set below.
        ScrolledComposite sc = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        Composite content = new Composite(sc, SWT.NONE);
        // With eight grid columns the controls flow in creation order: row one is Exchange label
        // and combo, Client Code pair, Symbol pair, a blank label and Fetch; row two is the
        // Reference No, From Time, To Time and Sub Code pairs; the table then spans all eight.
        GridLayoutFactory.swtDefaults().numColumns(8).equalWidth(false).applyTo(content);
        // A 60-pixel width hint used as a template; every control gets its own copy through
        // copyData because SWT layout data objects must not be shared between controls.
        GridData lblGridData = GridDataFactory.swtDefaults().hint(60, SWT.DEFAULT).grab(false, false).create();

        {
            /*
             * Item: exchange combo
             */
            lblExchange = new Label(content, SWT.NONE);
            lblExchange.setText("Exchange");
            lblExchange.setLayoutData(GridDataFactory.copyData(lblGridData));

            cmbExchange = new Combo(content, SWT.READ_ONLY | SWT.BORDER);
            cmbExchange.setLayoutData(GridDataFactory.copyData(lblGridData));

            // Populate Exchange code and names
            if (Resources.exchangeNames != null) {
                // Clearing first keeps the list from doubling if the exchanges are loaded again.
                cmbExchange.removeAll();

                // "All" sits at index 0, so combo entry i+1 shows exchangeNames entry i;
                // sendReportRequest treats the text "All" as a request for every exchange.
                cmbExchange.add("All");

                for (int i = 0; i < Resources.exchangeNames.size(); i++) {
                    cmbExchange.add(Resources.exchangeNames.get(i));
                }

                cmbExchange.select(0);
            }
        }

        {
            /*
             * Item: client code text
             */
            lblClientCode = new Label(content, SWT.NONE);
            lblClientCode.setText("Client Code");
            lblClientCode.setLayoutData(GridDataFactory.copyData(lblGridData));

            txtClientCode = new Text(content, SWT.BORDER);
            txtClientCode.setLayoutData(GridDataFactory.copyData(lblGridData));
            // in case of support type login
            txtClientCode.setText(Resources.clientId);
            // client type logins can't edit the client code
            txtClientCode.setEnabled(!Resources.isClientType());

            // listen for capital text
            txtClientCode.addVerifyListener(new CapitalTextListener());

            // send report request on ENTER press
            txtClientCode.addListener(SWT.KeyDown, new Listener() {
                // Any key goes through here but only Enter (SWT.CR) triggers a request, so typing
                // does not.
                public void handleEvent(Event event) {
                    if (event.character == SWT.CR) {
                        sendReportRequest();
                    }
                }
            });
        }

        {
            /*
             * Item: symbol text
             */
            lblSymbol = new Label(content, SWT.NONE);
            lblSymbol.setText("Symbol");
            lblSymbol.setLayoutData(GridDataFactory.copyData(lblGridData));

            txtSymbol = new Text(content, SWT.BORDER);
            txtSymbol.setLayoutData(GridDataFactory.copyData(lblGridData));
            // listen for capital text
            txtSymbol.addVerifyListener(new CapitalTextListener());

            // send report request on ENTER press
            txtSymbol.addListener(SWT.KeyDown, new Listener() {
                public void handleEvent(Event event) {
                    if (event.character == SWT.CR) {
                        sendReportRequest();
                    }
                }
            });
        }

        {
            /*
             * Item: fetch button
             */
            new Label(content, SWT.NONE);

            // The blank label created just before fills the seventh grid cell so the button lands
            // in the eighth and ends row one.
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
        }

        {
            /*
             * Item: Reference No Text
             */
            lblReferenceNo = new Label(content, SWT.NONE);
            lblReferenceNo.setText("Reference No");
            lblReferenceNo.setLayoutData(GridDataFactory.copyData(lblGridData));

            txtReferenceNo = new Text(content, SWT.BORDER);
            txtReferenceNo.setLayoutData(GridDataFactory.copyData(lblGridData));
        }

        {
            /*
             * Item: From Time Text
             */
            lblFromTime = new Label(content, SWT.NONE);
            lblFromTime.setText("From Time");
            lblFromTime.setLayoutData(GridDataFactory.copyData(lblGridData));

            txtFromTime = new Text(content, SWT.BORDER);
            // The tooltip shows the same shape that TIME_PATTERN checks when the request is sent.
            txtFromTime.setToolTipText("HH:MM:SS");
            txtFromTime.setLayoutData(GridDataFactory.copyData(lblGridData));
        }

        {
            /*
             * Item: To Date Text
             */
            lblToTime = new Label(content, SWT.NONE);
            lblToTime.setText("To Time");
            lblToTime.setLayoutData(GridDataFactory.copyData(lblGridData));

            txtToTime = new Text(content, SWT.BORDER);
            txtToTime.setToolTipText("HH:MM:SS");
            txtToTime.setLayoutData(GridDataFactory.copyData(lblGridData));
        }

        {
            /*
             * Item: sub code text
             */
            lblSubCode = new Label(content, SWT.NONE);
            lblSubCode.setText("Sub Code");
            lblSubCode.setLayoutData(GridDataFactory.copyData(lblGridData));
            // Hiding the label and field does not remove their grid cells, so row two keeps its
            // layout on non-member terminals.
            lblSubCode.setVisible(Resources.isMemberTerminal());

            txtSubCode = new Text(content, SWT.BORDER);
            txtSubCode.setLayoutData(GridDataFactory.copyData(lblGridData));
            // only shown on member terminals
            txtSubCode.setVisible(Resources.isMemberTerminal());
            // listen for capital text
            txtSubCode.addVerifyListener(new CapitalTextListener());
        }

        // Setup the trades summary table
        table = new Table(content, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        // The template variable is reused for the table; the copies already handed to the filter
        // controls are unaffected.
        lblGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 8, 1);
        table.setLayoutData(lblGridData);
        table.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent e) {
                // getItem returns null for a point below the last row, so clicking empty table
                // space clears the selection.
                if (table.getItem(new Point(e.x, e.y)) == null) {
                    table.deselectAll();
                }
            }
        });
        // Paint each item's own background over its whole bounds
        table.addListener(SWT.EraseItem, new Listener() {
            public void handleEvent(Event event) {
                // The colour comes from the per-row setBackground calls in recieveReportResponse,
                // so BUY, SELL and TOTAL highlights fill each cell's bounds.
                event.gc.setBackground(((TableItem) event.item).getBackground());
                event.gc.fillRectangle(event.getBounds());
            }
        });
        // Create the columns, set properties and add listeners
        TableColumn column = new TableColumn(table, SWT.NONE);
        // Column order must match the element order in each trade row: recieveReportResponse
        // writes row element j into column j, checks index 2 (Side) for BUY and SELL, and index 1
        // (Symbol) for TOTAL.
        column.setText("Exchange");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Symbol");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Side");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Volume");
        column.setAlignment(SWT.RIGHT);
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Unit Price");
        column.setAlignment(SWT.RIGHT);
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Client");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Ref Number");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Sub Code");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Trade Time");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Unit/Vol");
        column.addControlListener(columnControlListener);

        column = new TableColumn(table, SWT.NONE);
        column.setText("Order Nature");
        column.addControlListener(columnControlListener);

        // The saved value is widths joined by ";", for example "120;80;" gives columns 0 and 1
        // those widths and the other nine 100; an unset preference splits into one empty string,
        // so every column gets 100.
        String[] sizes = TradingPlugin.getDefault().getPreferenceStore()
                .getString(PREFS_TRADES_SUMMARY_VIEW_COLUMNS_SIZE).split(";");
        // The split array is read once before this loop, so if columnControlListener rewrites the
        // preference as widths change here, the values being applied are unaffected; a non-numeric
        // entry makes parseInt throw out of createPartControl.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (i >= sizes.length || sizes[i].length() == 0) {
                table.getColumn(i).setWidth(100);
            } else {
                table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
            }
        }
        // On GTK the last column is packed to its content width after the saved widths are
        // applied.
        if ("gtk".equals(SWT.getPlatform()))
            table.getColumn(table.getColumnCount() - 1).pack();

        sc.setContent(content);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        // The minimum size is the form's preferred size, so scrollbars appear only when the view
        // is smaller than that.
        sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // Must run before contributeToActionBars, which adds refreshAction to the toolbar and
        // would otherwise receive null.
        makeViewActions();

        contributeToActionBars();
    }

    /**
     * A field initializer, so it exists from construction, before createPartControl attaches it to
     * the columns. On any column resize it saves every current width followed by ";", for example
     * "120;80;100;", which createPartControl reads back at next start.
     */
    private ControlListener columnControlListener = new ControlAdapter() {
        public void controlResized(ControlEvent e) {
            StringBuffer sizes = new StringBuffer();
            for (int i = 0; i < table.getColumnCount(); i++) {
                sizes.append(table.getColumn(i).getWidth() + ";");
            }
            TradingPlugin.getDefault().getPreferenceStore().setValue(PREFS_TRADES_SUMMARY_VIEW_COLUMNS_SIZE,
                    sizes.toString());
        }
    };

    /**
     * Disabled together with Fetch once a request is written and re-enabled when a
     * TradeSummaryResponse arrives in itemAdded.
     */
    private Action refreshAction;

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

    private void contributeToActionBars() {
        IActionBars bars = getViewSite().getActionBars();
        IMenuManager manager = bars.getMenuManager();
        // The named separators give menu and toolbar groups that other contributions can target;
        // "additions" is the standard workbench slot for extra contributions.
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

        IToolBarManager toolBarManager = bars.getToolBarManager();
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
     * Generates and sends TradesSummaryRequest containing required fields
     */
    public void sendReportRequest() {

        // Returns silently when the connection check for the entered client code fails, so nothing
        // below runs.
        if (!Resources.isServerConnected(txtClientCode.getText().trim(), false, false)) {
            return;
        }

        try {
            String exCode = "";

            // The "All" entry asks Utility for a combined exchange code from every known code
            // instead of looking one up.
            if (cmbExchange.getText().equals("All")) {
                exCode = Utility.getClientExchanges(Resources.exchangeCodes);
            } else {
                // exchangeNames and exchangeCodes are used as parallel lists: the combo text's
                // position in the names picks the code. Text not found gives index -1, and the
                // resulting exception is caught below and shown as an error dialog.
                exCode = Resources.exchangeCodes.get(Resources.exchangeNames.indexOf(cmbExchange.getText())).toString();
            }
            String clientCode = txtClientCode.getText();
            String symbol = txtSymbol.getText();
            String sub_code = txtSubCode.getText();
            String ref_number = txtReferenceNo.getText();
            String fDate = txtFromTime.getText();
            String tDate = txtToTime.getText();

            // Only the "All" path can produce null here, because toString on a listed code returns
            // a string.
            if (exCode == null) {
                MessageDialog.openError(null, "Invalid Parameters", "Invalid exchange code.");
            } else if (!fDate.matches(TIME_PATTERN)) {
                MessageDialog.openError(null, "Invalid Parameters", "Invalid from date, expected formate is (HH:mm:ss).");
            } else if (!tDate.matches(TIME_PATTERN)) {
                MessageDialog.openError(null, "Invalid Parameters", "Invalid to date, expected formate is (HH:mm:ss).");
            } else {

                TradeSummaryRequest req = new TradeSummaryRequest(clientCode, symbol, ref_number, false, false,
                        sub_code, fDate, tDate);
                // The exchange code is set after construction because the constructor does not
                // take it.
                req.setStExCode(exCode);

                try {
                    // Get the socketlink for the client
                    if (Resources.getServerLink(clientCode, false, false).writeData(req)) {
                        logger.info("sending TradeSummaryRequest.summary request");
                        btnFetch.setEnabled(false);
                        refreshAction.setEnabled(false);
                    }

                } catch (Exception e) {
                    // Failures on the server link are only logged; other failures in this method
                    // reach the outer catch and are shown in a dialog.
                    CorePlugin.logException(e);
                }
            }
        } catch (Exception e) {
            MessageDialog.openError(null, "Invalid Parameters", "Error occurs while sending request : " + e.getMessage());
        }
    }

    /**
     * Processes the response of TradesSummaryResponse received from server.
     * 
     */
    public void itemAdded(final Object o) {
        // Runs on the repository's notifying thread, so all widget work is posted to the UI thread
        // with asyncExec; without that the SWT calls would throw a thread access error.
        if (parent != null && !parent.isDisposed())
            parent.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    if (o instanceof TradeSummaryResponse) {
                        TradeSummaryResponse rsp = (TradeSummaryResponse) o;
                        // recieveReportResponse posts its own asyncExec, so the buttons are
                        // re-enabled now and the table is refilled on a later UI cycle.
                        recieveReportResponse(rsp);
                        btnFetch.setEnabled(true);
                        refreshAction.setEnabled(true);
                        logger.debug("TradeSummaryResponse.summary recieved");
                    }

                    // User login: refresh client code, sub code visibility and exchanges
                    if (o instanceof LoginConfirmation) {
                        // Repeats the field setup from createPartControl so the client code, its
                        // editability, sub code visibility and exchange list follow the newly
                        // logged-in user.
                        txtClientCode.setText(Resources.clientId);
                        txtClientCode.setEnabled(!Resources.isClientType());
                        lblSubCode.setVisible(Resources.isMemberTerminal());
                        txtSubCode.setVisible(Resources.isMemberTerminal());

                        if (Resources.exchangeNames != null) {
                            cmbExchange.removeAll();

                            cmbExchange.add("All");

                            for (int i = 0; i < Resources.exchangeNames.size(); i++) {
                                cmbExchange.add(Resources.exchangeNames.get(i));
                            }

                            cmbExchange.select(0);
                        }
                    }
                }
            });
    }

    /**
     * Responses and login messages only need handling when added, so removals are ignored.
     */
    public void itemRemoved(Object o) {
        // Nothing
    }

    /**
     * Parse ReportResponse & update data in Table. and colorize Green, RED YELLOW
     * amount/values to highlight and reflect trading activity
     */
    public void recieveReportResponse(final TradeSummaryResponse resp) {

        // Public and safe to call from any thread because the table work is posted to the display;
        // nothing happens once the view's parent is disposed.
        if (parent != null && !parent.isDisposed())
            parent.getDisplay().asyncExec(new Runnable() {
                public void run() {

                    try {
                        {
                            // Each response replaces the whole table instead of adding to the
                            // previous results.
                            table.removeAll();

                            logger.debug("Trades vector size in TradeSummary view = " + resp.getTradesVector().size());

                            for (int i = 0; i < resp.getTradesVector().size(); i++) {

                                // Each trade row is a Vector with at least as many elements as the
                                // table has columns, in column order; a shorter row throws, which
                                // the catch below reports.
                                Vector tempVector = (Vector) resp.getTradesVector().get(i);

                                // The Symbol element marks summary rows when it equals "TOTAL"; a
                                // null there throws at equals, which the catch below reports.
                                String vectorVal = (String) tempVector.get(1);

                                TableItem item = new TableItem(table, SWT.NONE);

                                for (int j = 0; j < table.getColumnCount(); j++) {

                                    // A null element becomes an empty cell; anything else is shown
                                    // through its string form.
                                    String temp = "";

                                    if (tempVector.get(j) != null)
                                        temp += tempVector.get(j);

                                    // ///////////Row Color////////////////
                                    if (j == 2 && temp.equals("BUY"))
                                        item.setBackground(WidgetFactory.color_registry.get("COLOR_GREEN_LIGHT"));
                                    else if (vectorVal.equals("TOTAL"))
                                        item.setBackground(WidgetFactory.color_registry.get("COLOR_YELLO"));

                                    // The last setBackground call wins. A plain BUY row turns
                                    // green and a plain SELL row red at column 2. A TOTAL row is
                                    // set yellow at every other column, and columns 3 to 10 come
                                    // after the Side check, so it ends yellow whatever its side.
                                    if (j == 2 && temp.equals("SELL"))
                                        item.setBackground(WidgetFactory.color_registry.get("COLOR_RED_LIGHT"));
                                    // ///////////Row Color////////////////

                                    item.setText(j, temp);

                                }
                            }
                        }
                    }

                    catch (Exception e1) {
                        // A failure is logged and shown to the user. Rows added before the failure
                        // remain in the table.
                        logger.error("Exception in adding rows in Trades Summary", e1);
                        // The dialog is opened with no parent shell.
                        MessageDialog.openError(null, "Trades Summary", "Error occurs while showing trades summary : " + e1.getMessage());
                    }
                }
            });
    }

    /**
     * Clear all fields.
     */
    private void clearFields() {
        // Empties the result table only; the filter fields keep their values.
        table.removeAll();
    }

    public void setFocus() {

    }

    @Override
    public void dispose() {
        // Removes the two registrations made in the constructor so the repository and
        // supportServerMessage stop notifying this view after it closes.
        CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
        Resources.supportServerMessage.deleteObserver(this);

        super.dispose();
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only ClientCode notifications from supportServerMessage are handled: the view shows the
        // updated client id and immediately fetches its summary.
        if (observable instanceof ClientCode) {
            if (parent != null && !parent.isDisposed()) {
                // syncExec blocks the notifying thread until the field is updated and the request
                // is sent, unlike the asyncExec posting used in itemAdded.
                parent.getDisplay().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        txtClientCode.setText(Resources.clientId);
                        sendReportRequest();
                    }
                });
            }
        }
    }
}
