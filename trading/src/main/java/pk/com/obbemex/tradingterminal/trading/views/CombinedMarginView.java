/*
 * Shows a client's combined margin position in three stacked tables: a per-exchange account
 * summary, a per-exchange liquidity table and a portfolio table. A request goes out from the Fetch
 * button, the Enter key, the Refresh action, a client-code change or a login confirmation. The
 * reply arrives through itemAdded on the repository's message list and fills all three tables on
 * the UI thread. The Fetch button's enabled state serves as the in-flight flag shared by sending
 * and receiving. The portfolio table's columns, order, widths and sorting come from the plugin
 * preference store and are rebuilt by updateTable whenever the column preference changes.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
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
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
import pk.com.obbemex.messages.CombinedAccountSummaryData;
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
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class CombinedMarginView extends ViewPart implements IPropertyChangeListener, ICollectionObserver, Observer {
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.combinedMargin";
	Label lblClient;
	
	Text txtClientCode;
	public Button btnFetch;
	Table table_acc_liquidity;
	Table table_acc_summ;
	
	Font font_bold;
	private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 23;
    public static final String PREFS_COMBINED_MARGIN_VIEW_COLUMNS = "COMBINED_MARGIN_VIEW_COLUMNS";
    public static final String PREFS_COMBINED_MARGIN_VIEW_COLUMNS_SIZE = "COMBINED_MARGIN_VIEW_COLUMNS_SIZE";
	Composite content;
	Composite parent;
	/**
	 * Supplies a label provider, display name and alignment for each column id stored in the
	 * column preference; each provider renders one column of the portfolio table.
	 */
	LabelProvidersRegistry registry = new LabelProvidersRegistry(
	        "pk.com.obbemex.tradingterminal.trading.combinedMargin");
	    Table table;
	    /**
	     * Index of the portfolio column used for sorting; set to -1 by updateTable when the index
	     * no longer fits the current columns.
	     */
	    int sortColumn = 0;
	    // 0 = ascending, 1 = descending
	    int sortDirection = 0;
	    
	//Tables
	String[] accSummaryColumns= new String[]{"Exchange","Cash Balance","Market Value of Custody","Custody Reduced Value"};
	String[] accLiquidityColumns= new String[]{"Exchange","Net Liquidity(Margin)","Open Position(Exposure)",
			"Margin Required","Cash Margin Required","Free Margin","Ready Buying Power", 
			"MTM","Blocked MTM Profit","Pending Cash Withdrawal","Cash Withdrawl Limit","Cash Margin Call","Net Margin Call","Margin Percentage","Account Status"};
	
	private Log logger = LogFactory.getLog(getClass());
	Group cmpNorth;
	Group cmpCenter;
	Group cmpSouth;
	private NumberFormat pf = CorePlugin.getPriceFormatter();
	Action refreshAction;
	private IAction editColumnsAction;
	/**
	 * Holds the last row list passed to updateTable, so a header click or preference change can
	 * re-sort and redraw without a new server request.
	 */
	List list = new ArrayList();	
	IPreferenceStore preferences;
	
	
	/**
	 * Kept false while updateTable rebuilds columns, so move events raised during the rebuild are
	 * not saved back to the preferences.
	 */
	boolean columnMove = false;
	
	private ControlListener columnControlListener =
        new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                // Saves the width of every column in index order as a semicolon-separated string,
                // for example "80;120;100;", which updateTable reads back.
                StringBuffer sizes = new StringBuffer();
                for (int i = 0; i < table.getColumnCount(); i++) {
                    sizes.append(table.getColumn(i).getWidth() + ";");
                }
                preferences.setValue(PREFS_COMBINED_MARGIN_VIEW_COLUMNS_SIZE,
                    sizes.toString());
            }

            // Stores the new column order in the preferences and resets the visual order
            public void controlMoved(ControlEvent e) {   
                // Skips the moves caused by updateTable's own column changes.
                if(!columnMove)
                    return;
                // getColumnOrder gives the visual position of each column index, so walking it
                // writes ids and widths in the order the user now sees.
                int ord[] = table.getColumnOrder();
                int newOrd[] = new int[ord.length];
                StringBuffer ids = new StringBuffer();
                StringBuffer sizes = new StringBuffer();
                for (int i = 0; i < table.getColumnCount(); i++) {
                    newOrd[i] = i;
                    TableColumn col = table.getColumn(ord[i]);
                    ids.append(col.getData("columnId") + ";");
                    sizes.append(col.getWidth() + ";");
                }
                // Puts the columns back in index order. Saving the new id order under the column
                // key then reaches propertyChange when the stored value differs, and updateTable
                // recreates the columns in that order, so index order and visual order match
                // again.
                table.setColumnOrder(newOrd);
                preferences.setValue(PREFS_COMBINED_MARGIN_VIEW_COLUMNS_SIZE, sizes.toString());
                preferences.setValue(PREFS_COMBINED_MARGIN_VIEW_COLUMNS,
                    ids.toString());
            }
        };
                    
    SelectionListener columnSelectionListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
            int index = table.indexOf((TableColumn) e.widget);
            // Clicking the sorted column flips between ascending (0) and descending (1); clicking
            // another column makes it the sort column and starts it ascending.
            if (sortColumn == index) {
                sortDirection = (sortDirection == 0) ? 1
                        : 0;
            } else {
                sortColumn = index;
                sortDirection = 0;
            }
            updateTable(list); 
        }
    };
	  
    Comparator comparator = new Comparator() {
        public int compare(Object arg0, Object arg1) {
            // Sorting is delegated to the sort column's label provider when it also implements
            // Comparator; descending order swaps the arguments. Otherwise every pair compares
            // equal, and because Collections.sort is stable the rows keep their received order.
            Object provider = table.getColumn(sortColumn).getData(
                    "labelProvider");
            if (provider instanceof Comparator) {
                if (sortDirection == 0)
                    return  ((Comparator) provider).compare(arg0,arg1);
                else
                    return ((Comparator) provider).compare(arg1,arg0);                    
            }
            return 0;
        }
    };
    
	/**
	 * Registers for repository messages and client-code changes, and loads the preference store
	 * that createPartControl and updateTable depend on; Eclipse calls init before
	 * createPartControl.
	 */
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
        Resources.supportServerMessage.addObserver(this);
        preferences = TradingPlugin.getDefault().getPreferenceStore();
	}
    
	public void createPartControl(Composite parent) {
		// Builds the client-code row and the three groups. The portfolio table gets no columns
		// here; updateTable creates them from the column preference the first time it runs.
		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
		this.parent=parent;
		
		content = new Composite(parent, 0);
		GridLayout layout= new GridLayout();
		layout.verticalSpacing=0;
		content.setLayout(layout);
		content.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));				
		
		Composite composite=new Composite(content, 0);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(3,true));
		
		lblClient = new Label(composite, 0);
        lblClient.setText("Client Code");
        lblClient.setFont(font_bold);
		
		txtClientCode = new Text(composite, SWT.BORDER);
		txtClientCode.setLayoutData(new GridData(100,15));
		txtClientCode.setText(Resources.clientId);
		// Client-type users see the code box disabled and filled with their own client id.
		txtClientCode.setEnabled(!Resources.isClientType());
		
		txtClientCode.addVerifyListener(new CapitalTextListener());
		
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				// Enter does the same as the Fetch button and the Refresh action: send a request
				// if a server link for the code is connected, otherwise blank the tables.
				if(e.character == SWT.CR){					
					if (Resources.isServerConnected(txtClientCode.getText(), true,false))
					{
						sendMarginDetailRequest();					
					}					
					else
					{
						clearFields();
					}
				}
			}
		}); 
		
		btnFetch = new Button(composite, 0);		
		btnFetch.setText("Fetch");		
		btnFetch.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		btnFetch.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (Resources.isServerConnected(txtClientCode.getText(), true,false))
					sendMarginDetailRequest();					
				else
					clearFields();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
								
		cmpNorth = new Group(content, SWT.SHADOW_ETCHED_IN);		
		cmpNorth.setText("Account Summary");
		cmpNorth.setFont(font_bold);
		layout = new GridLayout(1, true);
		layout.verticalSpacing=0;
		cmpNorth.setLayout(layout);
		cmpNorth.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		
		//Table part top
		table_acc_summ = new Table(cmpNorth, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		table_acc_summ.setHeaderVisible(true);
		table_acc_summ.setLinesVisible(true);
		table_acc_summ.setLayoutData(new GridData(GridData.FILL_BOTH));		
		for (int i = 0; i < accSummaryColumns.length; i++) {			
			TableColumn column0 = new TableColumn(table_acc_summ, SWT.NONE);
			column0.setText(accSummaryColumns[i]);
		}
		for (int i = 0; i < accSummaryColumns.length; i++) {
			table_acc_summ.getColumn(i).pack();
		}
		
		cmpCenter = new Group(content, SWT.SHADOW_ETCHED_IN);		
		cmpCenter.setText("Account Liquidity");
		cmpCenter.setFont(font_bold);
		layout = new GridLayout(1, true);
		layout.verticalSpacing=0;
		cmpCenter.setLayout(layout);
		cmpCenter.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		
		//Table Center	
		table_acc_liquidity = new Table(cmpCenter, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		table_acc_liquidity.setHeaderVisible(true);
		table_acc_liquidity.setLinesVisible(true);
		table_acc_liquidity.setLayoutData(new GridData(GridData.FILL_BOTH));		
		for (int i = 0; i < accLiquidityColumns.length; i++) {			
			TableColumn column = new TableColumn(table_acc_liquidity, SWT.NONE);
			column.setText(accLiquidityColumns[i]);
		}
		for (int i = 0; i < accLiquidityColumns.length; i++) {
			table_acc_liquidity.getColumn(i).pack();
		}
		
		cmpSouth = new Group(content, SWT.SHADOW_ETCHED_IN);		
		cmpSouth.setText("Porfolio Details");
		cmpSouth.setFont(font_bold);
		cmpSouth.setLayout(new GridLayout(1, true));
		cmpSouth.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		//Table South
		table = new Table(cmpSouth, SWT.FULL_SELECTION | SWT.MULTI);
		table.setHeaderVisible(true);
		table.setLinesVisible(false);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));				
		
// Prefs		
        preferences.addPropertyChangeListener(this);
        
        makeViewActions();
        contributeToActionBars();
		
        // Requests data straight away only when login and reference data have both completed;
        // otherwise the request is left to a later login confirmation or client-code change.
        if (Resources.loginStatus && Resources.refDataComplete)
        {
        	sendMarginDetailRequest();
        }        
	}

	//-----------------------------------------------------------------------------------
	protected void sendMarginDetailRequest() {
		try { 
			// An empty code sends nothing and just blanks the tables.
			if (!txtClientCode.getText().equals("")) {
				CombinedAccountRequest req = new CombinedAccountRequest(txtClientCode.getText().trim(), 1, Resources.userType == 3 ? true : false);
				//Send to server
				try {
					// A disabled Fetch button means a request is still outstanding, so a second
					// one is not sent. The button and the Refresh action are disabled only when
					// writeData reports success, and itemAdded re-enables them when a type-1
					// response arrives.
					if (btnFetch.isEnabled() && Resources.getServerLink(txtClientCode.getText(),true,false) != null && Resources.getServerLink(txtClientCode.getText(),true,false).writeData(req))						
					{
						logger.info("Sending combined margin request for Client = " + txtClientCode.getText());
						btnFetch.setEnabled(false);
						refreshAction.setEnabled(false);
					}
				}
				catch(Exception e) {
					CorePlugin.logException(e);  
				} 
			}
			else
			{
				clearFields();
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	public void receiveMarginDetailResponse(final CombinedAccountResponse response)
	{
		// Replies are handled on the UI thread because they come from the message collection, not
		// from SWT.
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (response != null){
					try{
						//Account Summary
						table_acc_summ.removeAll();						
						//Account Liquidity
						table_acc_liquidity.removeAll();   
						
						String exchange;
						TableItem item;
						double totalWorth=0.0;
						double workingCapital=0.0;
						CombinedAccountSummaryData[] data = response.getSummaryRows();
						// Each summary row adds one row to each of the two upper tables, in
						// received order.
						for(int i=0;i<data.length;i++)
						{
							exchange="";
							try
							{
								// An exchange code missing from the lookup makes indexOf return
								// -1, so get throws; the row is then skipped in both tables and
								// left out of the totals.
								exchange=Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(data[i].getStExCode())).toString();
							}
							catch(Exception e)
							{
								logger.info("Exch code not found : " + data[i].getStExCode());
								continue;
							}
							//Account Summary Table
							item = new TableItem(table_acc_summ, SWT.NULL);						
							
							item.setText(0, exchange);
							item.setText(1, pf.format(data[i].getCashBalance()));						
							item.setText(2, pf.format(data[i].getPortfolioValue()));
							item.setText(3, pf.format(data[i].getReducedValue()));
							// Total equity sums cash balance plus portfolio value, while working
							// capital sums cash balance plus reduced value. For example, cash
							// 1000, portfolio 500 and reduced 400 give totals of 1500 and 1400.
							totalWorth+=data[i].getCashBalance()+data[i].getPortfolioValue();
							workingCapital+=data[i].getCashBalance()+data[i].getReducedValue();
							
							//Account Liquidity Table
							item = new TableItem(table_acc_liquidity, SWT.NULL);
							
							item.setText(0, exchange);
							item.setText(1, pf.format(data[i].getNetLiquidity()));
							item.setText(2, pf.format(data[i].getOpenPosition()));
							item.setText(3, pf.format(data[i].getMarginRequired()));
							item.setText(4, pf.format(data[i].getMarginRequiredAsCash()));
							// Negative free margin and ready buying power are shown as 0, so -250
							// is displayed as 0.00.
							item.setText(5, pf.format(data[i].getFreeMargin()>0?data[i].getFreeMargin():0));
							item.setText(6, pf.format(data[i].getFreeCash()>0?data[i].getFreeCash():0));
							item.setText(7, pf.format(data[i].getProfitLos()));
							item.setText(8, pf.format(data[i].getBlockedMTMProfit()));
							item.setText(9, pf.format(data[i].getCashWithdrawalinProcess()));
							item.setText(10, pf.format(data[i].getCashWithdrawal()));
							item.setText(11, pf.format(data[i].getCashMarginCall()));
							item.setText(12, pf.format(data[i].getNetMarginCall()));
							item.setText(13, pf.format(data[i].getMarginPerc()));
							// A negative cash margin call or net margin call marks the account
							// status cell red with "MARGIN CALL"; otherwise the cell is blanked
							// and painted white.
							if(data[i].getCashMarginCall()<0.0 || data[i].getNetMarginCall()<0.0)
							{
								item.setText(14, "MARGIN CALL");
								item.setBackground(14, WidgetFactory.color_registry.get("COLOR_RED"));
							}
							else
							{
								item.setText(14, "");
								item.setBackground(14, WidgetFactory.color_registry.get("COLOR_WHITE"));
							}
						}
						// The bold total row is added only when at least one summary row arrived,
						// and its Cash Balance column stays empty.
						if(data != null && data.length > 0){
							item = new TableItem(table_acc_summ, SWT.NULL);
							item.setText(0, "Total Equity");
							item.setText(2, pf.format(totalWorth));
							item.setText(3,pf.format(workingCapital));
							item.setFont(font_bold);
						}
						// Columns are repacked so their widths fit the new cell text.
						for (int i = 0; i < accSummaryColumns.length; i++) {
							table_acc_summ.getColumn(i).pack();
						}
						for (int i = 0; i < accLiquidityColumns.length; i++) {
							table_acc_liquidity.getColumn(i).pack();
						}
					}
					catch(Exception e)
					{
						logger.debug("Exception in adding rows in Account Summary");
						e.printStackTrace();
					}					
					if (response.getrows() != null)
					{					
						List dataList=new ArrayList();
						AccountDetailsData[] rows=response.getrows();
						// Starts every known exchange name at 0.0 so exchanges without
						// cash-trading rows still map to a value.
						Hashtable<String, Double> cashRequired = new Hashtable<String, Double>();
						for (int i=0;i<Resources.exchangeNames.size();i++)
						{
							cashRequired.put((String)Resources.exchangeNames.get(i), 0.0);
						}
						Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(Resources.defaultStExCode)).toString();
						for (int i=0;i<rows.length;i++)
						{					
							dataList.add(rows[i]);	
							// Only rows whose cash-trading flag is 0 count toward Cash Margin
							// Required. Two such rows for one exchange with cash requirements of
							// 200 and 300 give that exchange 500.
							if(rows[i].getCashTrading()==0)
							{
								double oldValue=cashRequired.get(rows[i].getExchange())==null?0.0:cashRequired.get(rows[i].getExchange());
								cashRequired.put(rows[i].getExchange(),rows[i].getCashReq()+oldValue);							
							}
						}					
						// Fills the portfolio table from the detail rows, sorting them by the
						// current sort column.
						updateTable(dataList);
						// Replaces the Cash Margin Required value sent by the server with the
						// summed figure, matched by the exchange name in column 0. The loop stops
						// at whichever is smaller, the map size or the row count, and an exchange
						// absent from the map shows 0.
						for (int i=0;i<cashRequired.size() && i<table_acc_liquidity.getItemCount();i++)
						{ 
							TableItem item = table_acc_liquidity.getItem(i);
							String exch=item.getText(0);
							double cash=cashRequired.get(exch)==null?0.0:(Double)cashRequired.get(exch);
							item.setText(4,pf.format(cash));//Cash Margin Required
						}
					}

					try
					{
						// Re-lays out the groups after repacking so the resized tables take
						// effect.
						table_acc_summ.getParent().layout();
						table_acc_liquidity.getParent().layout();
						table.getParent().getParent().layout();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					clearFields();
				}
			}
		});			
	}
	
	/**
	 * Blanks every cell of the two upper tables but keeps their rows, then empties the portfolio
	 * table by passing it an empty list.
	 */
	private void clearFields() {
		TableItem item;		
		for(int i=0;i<table_acc_summ.getItemCount();i++)
		{
				item=table_acc_summ.getItem(i);
				for(int j=0;j<accSummaryColumns.length;j++)
					item.setText(j, "");
		}		
		for(int i=0;i<table_acc_liquidity.getItemCount();i++)
		{
				item=table_acc_liquidity.getItem(i);
				for(int j=0;j<accLiquidityColumns.length;j++)
					item.setText(j, "");
		}
		updateTable(new ArrayList());
	}

	
	private void makeViewActions() {
		// Refresh uses the same connected-or-clear rule as the Fetch button and the Enter key.
		refreshAction = new Action() {
			public void run() {				
				if (Resources.isServerConnected(txtClientCode.getText(),true,false))
					sendMarginDetailRequest();					
				else
					clearFields();
			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dtool16/refresh.gif"));		
		refreshAction.setEnabled(true);
		
		// The column dialog works on the same two preference keys that updateTable reads and the
		// column listener writes.
		editColumnsAction = new EditColumnsAction(new ColumnsOptionDialog(this, PREFS_COMBINED_MARGIN_VIEW_COLUMNS, PREFS_COMBINED_MARGIN_VIEW_COLUMNS_SIZE, preferences));
	}

	private void contributeToActionBars() {
		// Named separators give other contributions fixed slots in the view menu and toolbar.
		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(new Separator("top"));
		manager.add(editColumnsAction);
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

	//-----------------------------------------------------------------------------------
	public void updateTable(final List lst) {
		// Rebuilds the portfolio columns from the id list stored in preferences, reusing existing
		// columns by position, then refills all rows. Splitting an empty preference still gives
		// one id "", so one column is built.
		columnMove = false;
		if (table != null && !table.isDisposed()) {
				this.list=lst;
				int index = 0;
				String id[] = preferences.getString(PREFS_COMBINED_MARGIN_VIEW_COLUMNS).split(";");
				for (int i = 0; i < id.length; i++) {
					String name = "";
					int style = SWT.LEFT;
					Image image = null;
					ILabelProvider provider = registry.createLabelProvider(id[i]);
					if (provider != null) {
						name = registry.getName(id[i]);
						style = registry.getOrientation(id[i]);
						if (provider instanceof ITableLabelProvider) {
							// A table label provider's own column text and image replace the
							// registry name for column i.
							name = ((ITableLabelProvider) provider).getColumnText(null, i);
							image = ((ITableLabelProvider) provider).getColumnImage(null, i);
						}
					} else {
						LogFactory.getLog(getClass()).warn(
								"Missing column [" + id[i] + "]");
					}
					TableColumn tableColumn;
					if (index < table.getColumnCount()) {
						tableColumn = table.getColumn(index);
						// A reused column's old provider is disposed before the new one is stored.
						// New columns get the resize, move and sort listeners once, plus a dispose
						// hook that releases their provider.
						if (tableColumn.getData("labelProvider") != null)
							((ILabelProvider) tableColumn.getData("labelProvider")).dispose();
					} else {
						tableColumn = new TableColumn(table, style);
						tableColumn.addControlListener(columnControlListener);
						tableColumn.addSelectionListener(columnSelectionListener);
						tableColumn.addDisposeListener(new DisposeListener() {
							public void widgetDisposed(DisposeEvent e) {
								if (e.widget.getData("labelProvider") != null)
									((ILabelProvider) e.widget
											.getData("labelProvider")).dispose();
							}
						});
					}
					tableColumn.setText(name);
					tableColumn.setAlignment(style);
					tableColumn.setImage(image);
					tableColumn.setMoveable(true);
					tableColumn.setData("labelProvider", provider);
					tableColumn.setData("columnId", id[i]);
					index++;
				}
				// Disposing a column removes it, which lowers getColumnCount, so index stays put
				// until every extra column is gone.
				while (index < table.getColumnCount()) {
					table.getColumn(index).dispose();
				}
                // Sorts the stored list itself in place, so the caller's list ends up in display
                // order too.
                if(sortColumn >= 0 && sortColumn < table.getColumnCount()) {
                    table.setSortColumn(table.getColumn(sortColumn));
                    table.setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
                    Collections.sort(list, comparator);
                } else {
                    table.setSortColumn(null);                    
                    sortColumn = -1;
                    sortDirection = 0;
                }
				table.removeAll();
				Iterator iter = list.iterator();
				while(iter.hasNext()) { 
                    AccountDetailsData data = (AccountDetailsData) iter.next();
                    TableItem tableItem = new TableItem(table, SWT.NULL);                    
                    update(tableItem, data);
                }
				// Widths are applied by position from the saved size string. A missing or empty
				// entry gets 100, so with "80;120" a third column is 100 wide.
				String sizes[] = preferences.getString(PREFS_COMBINED_MARGIN_VIEW_COLUMNS_SIZE).split(";");
                for (int i = 0; i < table.getColumnCount(); i++) {
                    if (i < sizes.length && sizes[i].length() != 0)
                        table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
                    else
                        table.getColumn(i).setWidth(100);
                }
				// On GTK the last column is packed to fit its content after the saved widths are
				// set.
				if ("gtk".equals(SWT.getPlatform())) {
                    table.getColumn(table.getColumnCount() - 1).pack();
                }
		}
		columnMove = true;
	}
	
	/**
	 * Fills one row cell by cell from each column's label provider; columns without a provider
	 * stay blank, and an image is set only when it differs from the current one.
	 */
	void update(TableItem tableItem, AccountDetailsData data) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn tableColumn = table.getColumn(i);
            ILabelProvider label = (ILabelProvider) tableColumn.getData("labelProvider");
            if (label != null) {
                tableItem.setText(i, label.getText(data));
                Image image = label.getImage(data);
                if (image != tableItem.getImage(i))
                    tableItem.setImage(i, image);
            } 
        }
	}
		
	/**
	 * Removes the three registrations made in init and createPartControl before the view goes
	 * away.
	 */
	public void dispose() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
        Resources.supportServerMessage.deleteObserver(this);
        preferences.removePropertyChangeListener(this);

        super.dispose();
	}	
    public void setFocus() { 
	}

    /**
     * Repository callbacks may come from any thread, so the work is posted to the UI thread. A
     * disposed view ignores them.
     */
    public void itemAdded(final Object o) {
		if (parent != null && !parent.isDisposed()) {

			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					// Only responses of type 1 are handled. receiveMarginDetailResponse posts the
					// table filling as a further UI runnable, so the button and action are
					// re-enabled before the tables are refilled.
					if (o instanceof CombinedAccountResponse
							&& ((CombinedAccountResponse) o).getResponseType() == 1) {
						receiveMarginDetailResponse((CombinedAccountResponse) o);
						btnFetch.setEnabled(true);
						refreshAction.setEnabled(true);
					}
					// A login confirmation reloads the client code and sends a request, but only
					// when the transaction-code list contains "OA06".
					if (o instanceof LoginConfirmation && Resources.trnCode.contains("OA06")) 
					{
						txtClientCode.setText(Resources.clientId);
						txtClientCode.setEnabled(!Resources.isClientType());
						sendMarginDetailRequest();					
					}
				}
			});
		}
	}

	public void itemRemoved(Object obj) { 
	}
	public void propertyChange(PropertyChangeEvent event) {
        // Only the column-layout key triggers a rebuild; a change to the saved widths does not.
        if (event.getProperty().equals(PREFS_COMBINED_MARGIN_VIEW_COLUMNS)) {
            updateTable(list);
        }        
    }    	

	public void update(Observable arg0, Object arg1) {
		// A client-code change updates the code box and sends a fresh request. syncExec blocks the
		// notifying thread until both steps finish.
		if ((Object) arg0 instanceof ClientCode && parent != null && !parent.isDisposed()) {
			parent.getDisplay().syncExec(new Runnable() {
				public void run() {
					txtClientCode.setText(Resources.clientId);
					sendMarginDetailRequest();
				}
			});
		}
	}
}
