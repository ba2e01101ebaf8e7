/*
 * Shows market summary data in an Eclipse view with five tabs, each backed by a MarketSummaryTable
 * that keeps only the entries of Resources.marketSummary whose data type equals its filter number
 * (1 to 5). Choosing an exchange and pressing Fetch or Refresh sends a MarketSummaryRequest over
 * the server link. The reply is not handled here directly: when a MarketSummaryResponse or
 * LoginConfirmation reaches the misc messages list, itemAdded reloads the table lists or the
 * exchange combo on the UI thread. Table columns come from two shared preferences: a ";"-separated
 * list of label provider ids and a ";"-separated list of widths. Dragging or resizing a column
 * writes back to these preferences, and a change to the id list makes propertyChange rebuild all
 * five tables.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.MarketSummaryRequest;
import pk.com.obbemex.messages.MarketSummaryResponse;
import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;
import pk.com.obbemex.tradingterminal.core.ui.actions.EditColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

/**
 * Acts both as a preference listener and as an observer of the misc messages list. It is
 * registered as an observer in the constructor, before any widget exists, so itemAdded must check
 * parent before touching widgets.
 */
public class MarketSummaryView extends ViewPart implements IPropertyChangeListener, ICollectionObserver {
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.marketSummary";

	/**
	 * Holds label provider ids separated by ";" in display order; every tab reads and writes this
	 * same key.
	 */
	public static final String PREFS_MARKETSUMMARY_COLUMNS = "MARKET_SUMMARY_VIEW_COLUMNS";
	/**
	 * Holds column widths in pixels separated by ";", position by position, shared by all five
	 * tables.
	 */
	public static final String PREFS_MARKETSUMMARY_COLUMNS_SIZE = "MARKET_SUMMARY_VIEW_COLUMNS_SIZE";
	//UI components	
	Button btnFetch;
	/**
	 * Items are added in the order of Resources.exchangeNames, so a name's index in that list also
	 * finds its code in Resources.exchangeCodes.
	 */
	Combo cmbExchange;
	/**
	 * Stays null until createPartControl runs; propertyChange and itemAdded use it to tell whether
	 * widgets exist and are still alive.
	 */
	Composite parent;
	CTabFolder tabFolder;
	MarketSummaryTable gainers;
	MarketSummaryTable loosers;
	MarketSummaryTable volumeLeaders;
	MarketSummaryTable marketMovers;
	MarketSummaryTable marketShakers;
	// A collection of labelProviders ids and objects
	LabelProvidersRegistry registry = new LabelProvidersRegistry(VIEW_ID);
	String topGainersText = "Top Gainers"; //TODO: Use Recources file for Localization
	String topLoosersText = "Top Losers";
	String volumeLeadersText = "Volume Leaders";
	String marketMoversText = "Market Movers";
	String marketShakersText = "Market Shakers";
	private IAction editColumnsAction;
	IPreferenceStore preferences;
	private Action refreshAction;

	Log logger = LogFactory.getLog(getClass());
	/**
	 * The observer added here is removed again in dispose.
	 */
	public MarketSummaryView() {
		super();
		
		//Add this view as an observer to the misc messages list
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
	}
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		
		// The workbench calls init before createPartControl, so preferences is set before the
		// tables read column ids and before the property listener is added.
		preferences = TradingPlugin.getDefault().getPreferenceStore();
	}
	public void createPartControl(Composite parent) {
		this.parent = parent;
		parent.setLayout(new GridLayout(1, true));

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(3, true));
		
		Label lblExchange = new Label(composite, SWT.NONE);
		lblExchange.setText("Exchange");
		
		cmbExchange = new Combo(composite, SWT.READ_ONLY);
			
		// If no names are loaded yet, the combo stays empty until a LoginConfirmation refills it;
		// until then Fetch sees empty text and shows "Invalid Exchange".
		if(Resources.exchangeNames != null){
			cmbExchange.removeAll();
			for(int i = 0; i < Resources.exchangeNames.size(); i++){
				cmbExchange.add((String)Resources.exchangeNames.get(i));
			}
			cmbExchange.select(0);
		}
		btnFetch = new Button(composite, SWT.NONE);
		btnFetch.setText("Fetch");
		btnFetch.addSelectionListener(new SelectionListener(){
			
			public void widgetSelected(SelectionEvent e) {
				fetchMarketData();	
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});	
		
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);
		content.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		// SWT.BOTTOM puts the tab strip below the tables.
		tabFolder = new CTabFolder(content, SWT.BOTTOM);
		tabFolder.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		// add Top Gainers Tab
		CTabItem tabItem = new CTabItem(tabFolder,SWT.NONE);
		tabItem.setText(topGainersText);
		// The constructor fills the table straight away from the current Resources.marketSummary,
		// so a tab has rows even before any fetch.
		gainers = new MarketSummaryTable(tabFolder, 1);
		tabItem.setControl(gainers.getControl());
		
		// add Top Loosers tab
		tabItem = new CTabItem(tabFolder,SWT.NONE);
		tabItem.setText(topLoosersText);
		loosers = new MarketSummaryTable(tabFolder, 2);
		tabItem.setControl(loosers.getControl());
		
		// add Volume Leaders tab
		tabItem = new CTabItem(tabFolder,SWT.NONE);
		tabItem.setText(volumeLeadersText);
		volumeLeaders = new MarketSummaryTable(tabFolder, 3);
		tabItem.setControl(volumeLeaders.getControl());		
		
		// add Market Movers tab
		tabItem = new CTabItem(tabFolder,SWT.NONE);
		tabItem.setText(marketMoversText);
		marketMovers = new MarketSummaryTable(tabFolder, 4);
		tabItem.setControl(marketMovers.getControl());		
		
		// add Market Shakers tab
		tabItem = new CTabItem(tabFolder,SWT.NONE);
		tabItem.setText(marketShakersText);
		marketShakers = new MarketSummaryTable(tabFolder, 5);
		tabItem.setControl(marketShakers.getControl());		
	
		// itemAdded only refills the lists of hidden tabs, so they are redrawn here when they are
		// shown. The cast works because each table stores its MarketSummaryTable as its widget
		// data.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				CTabFolder folder = (CTabFolder)e.getSource();
				Control control = folder.getSelection().getControl();
				MarketSummaryTable table = (MarketSummaryTable)control.getData();	
				table.updateTable();

			}
		});	
		
		// The first table already drew itself in its constructor, so nothing needs to be drawn
		// here.
		tabFolder.setSelection(0);
		
		//Adding as property change (from the preference page) listener
		preferences.addPropertyChangeListener(this);

		makeViewActions();
		contributeToActionBars();
	}
	

	/**
	 * Sends one request for the exchange shown in the combo. No table changes here; new rows
	 * arrive later through itemAdded.
	 */
	private void fetchMarketData(){
			
		// Nothing is sent unless the server link reports a connection.
		if (Resources.isServerConnected("", false, true)) {
	
			String exchange = cmbExchange.getText();
			System.out.println(exchange);
			
			//finding selected Exchange Code
			
			
			if (null == exchange || exchange.length() <= 0) {
				MessageDialog
						.openInformation(getSite().getShell(),
								"Invalid Parameters", "Invalid Exchange");				
				return;
			}	
			
			MarketSummaryRequest request = new MarketSummaryRequest();	
			// The combo is read-only and filled from exchangeNames, so its text is an entry of
			// that list. For example, the second name gives index 1, and the code is
			// exchangeCodes.get(1).
			String exCode = Resources.exchangeCodes.get(Resources.exchangeNames.indexOf(exchange)).toString();
			System.out.println(exCode);
			if (null != exCode ) {
				request.setStExCode(exCode);
			} else {
				MessageDialog.openInformation(getSite().getShell(),
						"Messege", "Invalid Exchange");
				return;
			}
						
			Resources.getServerLink("", false, true).writeData(request);
		}
				
	}
	public void setFocus() {

	}
	
	/**
	 * Both registrations are removed before super.dispose so that neither source calls back into
	 * disposed widgets.
	 */
	public void dispose() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		//Remove self as a property change listener
		preferences.removePropertyChangeListener(this);
		super.dispose();
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only the id list triggers a rebuild; width changes do not. The parent checks stop events
		// that arrive after the view closed from reaching disposed tables.
		if(event.getProperty().equals(PREFS_MARKETSUMMARY_COLUMNS) && parent != null && !parent.isDisposed()) {
				gainers.updateTable();
				loosers.updateTable();
				volumeLeaders.updateTable();
				marketMovers.updateTable();
				marketShakers.updateTable();
		}
	}	
	private void makeViewActions() {
		
		refreshAction = new Action() {	
			public void run() {
				fetchMarketData();				
			}
		};
		
		refreshAction.setText("Refresh"); 
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dtool16/refresh.gif"));
		refreshAction.setEnabled(true);
		
		// The dialog edits the same two preference keys, so what it saves comes back through
		// propertyChange.
		editColumnsAction = new EditColumnsAction(new ColumnsOptionDialog(this,PREFS_MARKETSUMMARY_COLUMNS,PREFS_MARKETSUMMARY_COLUMNS_SIZE,preferences));
	}	
	private void contributeToActionBars() {
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
			
		toolBar.add(refreshAction);	

		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(editColumnsAction);
		// The selected tab's control is the Table itself, so the cast holds. Only resizable
		// columns are packed to their content.
		Action resizeColumns = new Action() {
			public void run() {
				Table table = (Table) tabFolder.getSelection().getControl();
				if (table != null) {
					TableColumn[] column = table.getColumns();
					for (int i=0; i<column.length; i++) {
						if (column[i].getResizable())
							column[i].pack();
					}
				}
			}
		};				
		manager.add(resizeColumns);
				
		//Configure the action to show the "resize columns"
		resizeColumns.setId("resizeColumns");
		resizeColumns.setText("Resize columns");
		resizeColumns.setToolTipText("Edit Columns");
		resizeColumns.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
	
	}

	/**
	 * asyncExec moves the work onto the display thread, where SWT widgets may be touched; the
	 * checks run first so no Runnable is queued for a closed view.
	 */
	public void itemAdded(final Object o) {
		if(parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {

					// After login, the combo is reloaded from Resources.exchangeNames and the
					// first exchange is selected.
					if (o instanceof LoginConfirmation){
						// set the exchange values confirmation revceived to server
						{						 				    	
					    	try{
					    		//populating drop down data for selection
					    		if(Resources.exchangeNames != null){
									cmbExchange.removeAll();
									for(int i = 0; i < Resources.exchangeNames.size(); i++){
										cmbExchange.add((String)Resources.exchangeNames.get(i));
									}
									cmbExchange.select(0);
								}
						    }catch(Exception e){
						    	e.printStackTrace();
						    }
						}			
					}
					// Every list is refilled, but only the visible table is redrawn; the others
					// are redrawn by the tab selection listener when shown.
					if (o instanceof MarketSummaryResponse ) {
						gainers.refresh();
						loosers.refresh();
						volumeLeaders.refresh();
						marketMovers.refresh();
						marketShakers.refresh();	
						Control control = tabFolder.getSelection().getControl();
						MarketSummaryTable table = (MarketSummaryTable)control.getData();	
						table.updateTable();						
					}				
				}
			});
		}

	}
	public void itemRemoved(Object o) {

	}
	/**
	 * Wraps one Table and its filtered list. After updateTable, row i shows list.get(i), because
	 * the rows are built from the list in its sorted order; getSelectedItem and indexOf depend on
	 * this.
	 */
	private class MarketSummaryTable implements ICollectionObserver {
		Table table;
		/**
		 * Kept false while updateTable rebuilds columns, so move events caused by creating or
		 * disposing columns are not written back as user reorders.
		 */
		boolean columnMove = false;
		private int filter; 
		List<TopSymbolData> list = new ArrayList<TopSymbolData>();
		
		public MarketSummaryTable(Composite parent, int filter){
			this.filter = filter;
			// SWT.MULTI allows several rows to be selected, but getSelectedItem returns only the
			// first one.
			table = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			table.setData(this);
			table.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {					
					// A click below the last row clears the selection.
					if (table.getItem(new Point(e.x,e.y)) == null)
						table.deselectAll();
				}
				// A double click on a cell under a column headed "Symbol" looks up that row's
				// Security by symbol and opens the quote request view with it. Failures are logged
				// and do not reach SWT.
				public void mouseDoubleClick(MouseEvent e) {					
					try {
						TableColumn column = getColumn(e);
						if(null != column) {
							String text = column.getText();							
							if(text.equalsIgnoreCase("Symbol")) {
								TopSymbolData data = getSelectedItem();
								if(data != null) {
									Security security = CorePlugin.getRepository().getSecurity(data.getSymbol());
									if(null != security) {										
										try{
											QuoteRequestView view = (QuoteRequestView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.quoteRequest");
											view.setSecurity(security);
										} catch(Exception ex){
											ex.printStackTrace();
											logger.info("Exception in QuoteRequest : " + ex.getMessage());
										}
									} else {
										logger.info("Security is null");
									}									
								}

							}
						}						
					} catch(Exception exx) {
						exx.printStackTrace();
						logger.info("Exception in MouseDoubleClick " + exx.getMessage());
					}
				}
			});
			//Eat the erase event to avoid the color flashing
			table.addListener (SWT.EraseItem, new Listener() {
				public void handleEvent(Event event) {
					event.gc.setBackground (((TableItem)event.item).getBackground());
					event.gc.fillRectangle(event.getBounds());
				}
			});	
			// For example, entries with data types 1, 3 and 1 give the table with filter 1 two
			// rows and the table with filter 3 one row.
			TopSymbolData[] topSymbols = Resources.marketSummary;
			if(null != topSymbols){
				for(int i = 0; i < topSymbols.length; i++){//TODO: This part enumerates the topsymbols w.r.t their data type
					if(topSymbols[i].getDataType() == this.filter){
						list.add(topSymbols[i]);
					}
				}
			}			
			updateTable();
		}

		/**
		 * Finds the row under the point, then checks each cell's bounds; it returns null when the
		 * point is outside every row or cell.
		 */
		protected TableColumn getColumn(MouseEvent e) {
			try {
				Point p = new Point(e.x,e.y);
				TableItem item = table.getItem(p);
				if(item != null) {
					for(int i=0;i<table.getColumnCount();i++) {
						Rectangle rect = item.getBounds(i);
						if(rect.contains(p)) {
							TableColumn column = table.getColumn(i);
							return column;
						}
					}
				}	
				return null;
			} catch(Exception ex) {
				ex.printStackTrace();
				logger.info("Exception in getColumn : " + ex.getMessage());
			}
			return null;
		}

		/**
		 * Reads the table on the selected tab, not necessarily this one; on a double click they
		 * are the same, because only the visible table receives it. The loop returns on its first
		 * pass, so only the first selected index is used.
		 */
		public TopSymbolData getSelectedItem() {
			try {
				CTabFolder folder = tabFolder;
				CTabItem item = folder.getSelection();
				if(item == null) return null;
				Table table  = (Table) item.getControl();
				int[] selection = table.getSelectionIndices();
				MarketSummaryTable marketTable = (MarketSummaryTable) table.getData();
				for (int i=0;i<selection.length;i++) {
					TopSymbolData selected = marketTable.list.get(selection[i]);
					//Only the first selected row is returned
					return selected;
				}
			} catch(Exception e) {
				e.printStackTrace();
				logger.info("Exception in getSelectedItem : " + e.getMessage());
			}
			return null;
		}

		public Control getControl() {
			return table;
		}

		/**
		 * Rebuilds the columns from the id preference, reusing existing columns by position, then
		 * sorts the list, refills the rows and applies the stored widths.
		 */
		public void updateTable(){
			columnMove = false;
			if(table == null || table.isDisposed()) {
				columnMove = true;
				return;
			}
			int index = 0;
			// For example, "a;b;c" gives three columns; if the table had four, the fourth is
			// disposed below.
			String[] id = preferences.getString(PREFS_MARKETSUMMARY_COLUMNS).split(
					";");
			for (int i = 0; i < id.length; i++) {
				String name = "";
				int style = SWT.LEFT;
				Image image = null;
				ILabelProvider provider = registry.createLabelProvider(id[i]);
				
				if (provider != null){
					name = registry.getName(id[i]);
					style = registry.getOrientation(id[i]);
					// A table label provider supplies its own header text and image, replacing the
					// name from the registry.
					if (provider instanceof ITableLabelProvider) {
						name = ((ITableLabelProvider) provider)
								.getColumnText(null, i);
						image = ((ITableLabelProvider) provider)
								.getColumnImage(null, i);
					}
				}
				TableColumn tableColumn;
				if (index < table.getColumnCount()) {
					tableColumn = table.getColumn(index);
					// A reused column's old provider is disposed before the new one replaces it.
					if (tableColumn.getData("labelProvider") != null)
						((ILabelProvider) tableColumn.getData("labelProvider"))
								.dispose();
				} else {
					tableColumn = new TableColumn(table, style);
					tableColumn.addControlListener(columnControlListener);
					tableColumn.addSelectionListener(columnSelectionListener);
					// Makes sure the provider is released when the column is disposed later,
					// including the extra columns removed below.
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
		
			// index is not incremented because each dispose lowers the column count; the loop ends
			// once the count equals index.
			while (index < table.getColumnCount()){
				table.getColumn(index).dispose();
			}

			// The sort comes before the rows are created, so row order matches list order. An
			// index that no longer fits the new columns resets sorting to none.
			if (sortColumn >= 0 && sortColumn < table.getColumnCount()) {
				table.setSortColumn(table.getColumn(sortColumn));
				table.setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
				Collections.sort(list, comparator);
			} else {
				table.setSortColumn(null);
				sortColumn = -1;
				sortDirection = 0;
			}

			table.removeAll();
			try{

				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					final TopSymbolData data = (TopSymbolData) iter.next();
					TableItem tableItem = new TableItem(table, SWT.NONE);
					update(tableItem, data);
				}
			}catch(Exception e){
				e.printStackTrace();
			}	
			
			// For example, "80;;120" gives widths 80, 100 and 120; empty or missing entries fall
			// back to 100.
			String[] sizes = preferences.getString(PREFS_MARKETSUMMARY_COLUMNS_SIZE).split(";");
			for (int i = 0; i < table.getColumnCount(); i++) {
				if(i < sizes.length && sizes[i].length() != 0)
					table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
				else
					table.getColumn(i).setWidth(100);
			}
			
			//Last column is always placed at right most end on gtk	
			if("gtk".equals(SWT.getPlatform())) {
				table.getColumn(table.getColumnCount()-1).pack();
			}				
			
			columnMove = true;
		}
		
		/**
		 * Sets each cell's text and image from its column's provider; columns without a provider
		 * keep empty cells. The image is set only when it differs from the current one.
		 */
		void update(TableItem tableItem, TopSymbolData data) {
			for (int i = 0; i < table.getColumnCount(); i++) {
				TableColumn tableColumn = table.getColumn(i);
				final ILabelProvider label = (ILabelProvider) tableColumn.getData("labelProvider");
				if(label != null) {
					tableItem.setText(i, label.getText(data));
					Image image = label.getImage(data);
					if (image != tableItem.getImage(i))
						tableItem.setImage(i, image);
				}
			}			
		} 
		/**
		 * A resize stores the widths of every column of this table under the shared key, so the
		 * other tabs pick them up on their next updateTable.
		 */
		private ControlListener columnControlListener = new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				StringBuffer sizes = new StringBuffer();
				for (int i = 0; i < table.getColumnCount(); i++) {
					sizes.append(table.getColumn(i).getWidth() + ";");
				}
				preferences.setValue(PREFS_MARKETSUMMARY_COLUMNS_SIZE, sizes.toString());
			}

			// Stores ids and widths in the order shown on screen, then resets the order to
			// identity. Example: order [2,0,1] over ids a,b,c stores "c;a;b;". Saving the ids
			// fires propertyChange, which rebuilds every table so the physical column order
			// matches what was stored.
			public void controlMoved(ControlEvent e) {
				if (!columnMove)
					return;

				int[] ord = table.getColumnOrder();
				int[] newOrd = new int[ord.length];
				StringBuffer ids = new StringBuffer();
				StringBuffer sizes = new StringBuffer();
				for (int i = 0; i < table.getColumnCount(); i++) {
					newOrd[i] = i;
					TableColumn col = table.getColumn(ord[i]);
					ids.append(col.getData("columnId")+";");
					sizes.append(col.getWidth() + ";");
				}
				table.setColumnOrder(newOrd);
				
				preferences.setValue(PREFS_MARKETSUMMARY_COLUMNS_SIZE, sizes.toString());
				preferences.setValue(
					PREFS_MARKETSUMMARY_COLUMNS, ids.toString());
			}
		};

		/**
		 * Clicking the same header toggles between 0 (SWT.UP) and 1 (SWT.DOWN); a new column
		 * starts at 0. The table is then rebuilt, and the rebuild sorts it.
		 */
		SelectionListener columnSelectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = table.indexOf((TableColumn) e.widget);
				if (sortColumn == index) {
					sortDirection = (sortDirection == 0 ? 1 : 0);
				} else {
					sortColumn = index;
					sortDirection = 0;
				}
				updateTable();
			}
		};
		/**
		 * Delegates to the sort column's provider when it implements Comparator, swapping the
		 * arguments for descending. Otherwise it returns 0, and since Collections.sort is stable,
		 * the list keeps its order.
		 */
		Comparator comparator = new Comparator() {
			public int compare(Object arg0, Object arg1) {
				if (sortColumn < table.getColumnCount()) {
					Object provider = table.getColumn(sortColumn).getData(
							"labelProvider");
					if (provider instanceof Comparator) {
						if (sortDirection == 0)
							return ((Comparator) provider).compare(arg0, arg1);
						else
							return ((Comparator) provider).compare(arg1, arg0);
					}
				}
				return 0;
			}
		};
		/**
		 * -1 means unsorted. Each table keeps its own sort state.
		 */
		int sortColumn = -1;
		int sortDirection;
		
		/*
		 * (non-Javadoc)
		 * @see pk.com.obbemex.tradingterminal.core.ICollectionObserver#itemAdded(java.lang.Object)
		 */
		public void itemAdded(Object o) {
			
		}

		/**
		 * Only refills the list from Resources.marketSummary using the same filter as the
		 * constructor; the rows change only when updateTable runs.
		 */
		public void refresh(){
			list.clear();
			TopSymbolData[] data  = Resources.marketSummary;			
			for(int i = 0; i < data.length; i++){
				if(data[i].getDataType() == this.filter)
					list.add(data[i]);
			}			
		}
		public void itemRemoved(Object o) {
			
		}

		/**
		 * Because rows follow list order, the returned index is also the row index in the table.
		 */
		public int indexOf(TopSymbolData data) {
			return list.indexOf(data);
		}		
	}
}
