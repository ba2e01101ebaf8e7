/*
 * Shows the trades held in the core repository in a tabbed SWT table view, coloured by trade side,
 * with columns, order and widths kept in the plugin preferences. TradesView builds the tab folder,
 * tracks theme colours and fonts, and sends trade log requests on refresh or when a ClientCode
 * notifies it. The inner TradesTable observes the repository's trade collection and each shown
 * trade, keeping its list and the table rows in the same order. All widget work is posted to the
 * display thread. updateTable rebuilds columns and rows from preferences and the current sort
 * state.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

import pk.com.obbemex.messages.TradeLogRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;
import pk.com.obbemex.tradingterminal.core.ui.actions.EditColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

/**
 * View listing the trades held in the repository, coloured by side,
 * with configurable, sortable columns.
 */
public class TradesView extends ViewPart implements IPropertyChangeListener, Observer {

	/**
	 * Identifier of the view, also used as the key for the column label provider registry.
	 */
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.trades";
	/**
	 * Preference key for the column identifiers, stored as a semicolon-terminated list in display
	 * order.
	 */
	public static final String PREFS_TRADES_VIEW_COLUMNS = "TRADES_VIEW_COLUMNS";
	/**
	 * Preference key for the column widths, stored in the same semicolon form and positionally
	 * matched to the columns.
	 */
	public static final String PREFS_TRADES_VIEW_COLUMNS_SIZE = "TRADES_VIEW_COLUMNS_SIZE";
	Composite parent;
	CTabFolder tabFolder;
	/**
	 * The single table tab. Its empty filter admits every trade, and propertyChange rebuilds it
	 * when the column list changes.
	 */
	TradesTable all;
	IPreferenceStore preferences;
	String VIEW_NAME = "Trades";

	Action totalTradesAction;
	/**
	 * Row count of the last table rebuild, shown in the toolbar action's text. itemAdded
	 * overwrites it with the repository size.
	 */
	int tradeCount = 0;
	
	/**
	 * Theme colour and font keys. themeChangeListener reacts to changes of each of them.
	 */
	public static final String PREFS_FILLED_BUY_FG = "FILLED_TRD_BUY_FG";
	public static final String PREFS_FILLED_BUY_BG = "FILLED_TRD_BUY_BG";
	public static final String PREFS_FILLED_SELL_FG = "FILLED_TRD_SELL_FG";
	public static final String PREFS_FILLED_SELL_BG = "FILLED_TRD_SELL_BG";
	public static final String PREFS_TABLE_BG = "TABLE_TRD_BG";
	public static final String PREFS_TABLE_FONT = "TABLE_TRD_FONT";
	
	/**
	 * Side colours read from the current theme. update(TableItem, Trade) applies them to each row.
	 */
	private Color filledBuyForegroundColor;
	private Color filledBuyBackgroundColor;
	private Color filledSellForegroundColor;
	private Color filledSellBackgroundColor;
	
	ITheme theme;

	
	Action refreshAction;
	Action editColumnsAction;

	/**
	 * Resolves column identifiers to label providers, names and alignments for this view.
	 */
	LabelProvidersRegistry registry = new LabelProvidersRegistry(VIEW_ID);
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Registered both with the theme manager, for theme switches, and with the current theme, for
	 * changes to individual colour and font keys. Colour changes refresh the cached field and
	 * rebuild the selected table. Background and font changes are applied directly to the tab
	 * folder's tables.
	 */
	IPropertyChangeListener themeChangeListener = new IPropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			// Read before the property test, so a tab must be selected whenever any event arrives.
			TradesTable trdTable = (TradesTable)tabFolder.getSelection().getData();
			if(event.getProperty().equals(IThemeManager.CHANGE_CURRENT_THEME)) {
				((ITheme)event.getOldValue()).removePropertyChangeListener(this);
				setTheme((ITheme)event.getNewValue());
			}
			else if(event.getProperty().equals(PREFS_TABLE_BG)){
				// Direct Table children of the tab folder receive the new background without a
				// rebuild.
				Control list[] = tabFolder.getTabList();
				for (int i = 0; i < list.length; i++) {
					if (list[i] instanceof Table) {
						Table t = (Table) list[i];
						t.setBackground(theme.getColorRegistry().get(PREFS_TABLE_BG));
					}
				}
			}
			else if(event.getProperty().equals(PREFS_TABLE_FONT)){
				Control list[] = tabFolder.getTabList();
				for (int i = 0; i < list.length; i++) {
					if (list[i] instanceof Table) {
						Table t = (Table) list[i];
						t.setFont(theme.getFontRegistry().get(PREFS_TABLE_FONT));
					}
				}
			}
			else if(event.getProperty().equals(PREFS_FILLED_BUY_FG)){
				filledBuyForegroundColor = theme.getColorRegistry().get(PREFS_FILLED_BUY_FG);
				trdTable.updateTable();
			}
			else if(event.getProperty().equals(PREFS_FILLED_BUY_BG)){
				filledBuyBackgroundColor = theme.getColorRegistry().get(PREFS_FILLED_BUY_BG);
				trdTable.updateTable();
			}
			else if(event.getProperty().equals(PREFS_FILLED_SELL_FG)){
				filledSellForegroundColor = theme.getColorRegistry().get(PREFS_FILLED_SELL_FG);
				trdTable.updateTable();
			}
			else if(event.getProperty().equals(PREFS_FILLED_SELL_BG)){
				filledSellBackgroundColor = theme.getColorRegistry().get(PREFS_FILLED_SELL_BG);
				trdTable.updateTable();
			}
		}
	};
	
	/**
	 * Caches the theme, applies its table background and font, reloads the four side colours,
	 * rebuilds the selected table so rows pick up the colours, then listens for the theme's own
	 * key changes. A null theme leaves everything unchanged. The tab folder must exist and have a
	 * selection, since its data is read first.
	 */
	protected void setTheme(ITheme theme) {
		TradesTable trdTable = (TradesTable)tabFolder.getSelection().getData();
		if (theme != null) {
			this.theme = theme;
			Control list[] = tabFolder.getTabList();
			for (int i = 0; i < list.length; i++) {
				if (list[i] instanceof Table) {
					Table t = (Table) list[i];
					t.setBackground(theme.getColorRegistry().get(PREFS_TABLE_BG));
				}
			}
			for (int i = 0; i < list.length; i++) {
				if (list[i] instanceof Table) {
					Table t = (Table) list[i];
					t.setFont(theme.getFontRegistry().get(PREFS_TABLE_FONT));
				}
			}
			// These fields must be set before updateTable below, since each rebuilt row reads them
			// for its colours.
			filledBuyForegroundColor = theme.getColorRegistry().get(PREFS_FILLED_BUY_FG);
			filledBuyBackgroundColor = theme.getColorRegistry().get(PREFS_FILLED_BUY_BG);
			filledSellForegroundColor = theme.getColorRegistry().get(PREFS_FILLED_SELL_FG);
			filledSellBackgroundColor = theme.getColorRegistry().get(PREFS_FILLED_SELL_BG);
			trdTable.updateTable();
			
			theme.addPropertyChangeListener(themeChangeListener);
		}
	}
	
	/**
	 * Runs before createPartControl. It fetches the preference store, subscribes to server support
	 * messages and puts the trade-count action on the toolbar with a count of zero.
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		preferences = TradingPlugin.getDefault().getPreferenceStore();
		Resources.supportServerMessage.addObserver(this);
		VIEW_NAME = this.getPartName();
		super.init(site);
		// Created here, ahead of contributeToActionBars, which adds it to the toolbar. It serves
		// as a text label whose caption the table rebuilds update.
		totalTradesAction = new Action("Total Trades", IAction.AS_PUSH_BUTTON) {
			public void run() {

			}

		};
		totalTradesAction.setText("Total Trades : " + tradeCount);
		contributeToActionBars();
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		ToolBarManager toolbarManager = (ToolBarManager) bars
				.getToolBarManager();
		toolbarManager.add(totalTradesAction);
	}

	public TradesView() {
		super();
	}

	/**
	 * Builds one "All" tab whose TradesTable starts with an empty filter, then wires selection,
	 * preference and theme listeners and the view actions.
	 */
	public void createPartControl(final Composite parent) {

		this.parent = parent;
		
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);
		tabFolder = new CTabFolder(content, SWT.BOTTOM);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText("All");
		// The constructor only fills the trade list. Rows appear when updateTable runs, first
		// through setTheme further down.
		all = new TradesTable(tabFolder, new ArrayList());
		tabItem.setControl(all.getControl());
		tabItem.setData(all);

		// Switching tabs rebuilds the newly selected table, so its columns and colours match the
		// current preferences.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				CTabFolder folder = (CTabFolder) e.getSource();
				CTabItem item = folder.getSelection();
				TradesTable tab = (TradesTable) item.getData();
				tab.updateTable();
				updateActionsEnablement();
			}
		});

		// The selection must be set before setTheme and contributeToActionBar, because both read
		// the selected tab.
		tabFolder.setSelection(0);

		preferences.addPropertyChangeListener(this);
		
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		// Listens for theme switches. setTheme below attaches the same listener to the current
		// theme for key changes.
		themeManager.addPropertyChangeListener(themeChangeListener);
		ITheme theme = themeManager.getCurrentTheme();
		setTheme(theme);

		makeViewActions();
		contributeToActionBar();
		updateActionsEnablement();
	}

	private void makeViewActions() {
		
		// When the server is reachable, the refresh action asks for a fresh trade log. Otherwise
		// it only empties the repository's trade collection.
		refreshAction = new Action() {
			@Override
			public void run() {
				if (Resources.isServerConnected("", false, true))
				{
					sendTradeLogRequest();
				}
				else
				{
					clearFields();
				}
			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refreshh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor( "icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor( "icons/etool16/refresh.gif"));
		refreshAction.setEnabled(true);
		// The dialog edits the same two preference keys, so saving it reaches propertyChange and
		// rebuilds the table.
		editColumnsAction = new EditColumnsAction(new ColumnsOptionDialog(this, PREFS_TRADES_VIEW_COLUMNS, PREFS_TRADES_VIEW_COLUMNS_SIZE, preferences));
	}	
	
	/**
	 * Builds a TradeLogRequest carrying the client's exchange codes and sends it to every
	 * connection through Resources. It then empties the repository's trade collection, so the
	 * table is left waiting for the trades that arrive afterwards.
	 */
	private void sendTradeLogRequest() {
		updateActionsEnablement();
		logger.info("Sending tradeLog Request for exchange " + Utility.getClientExchanges(Resources.exchangeCodes));
		
		TradeLogRequest trdLogRequest = new TradeLogRequest(); 
		trdLogRequest.setStExCode(Utility.getClientExchanges(Resources.exchangeCodes));
		
		Resources.sendToAllMS(trdLogRequest);
		clearFields();
	}
	
	/**
	 * Empties the shared repository collection rather than the widget. TradesTable reacts only
	 * through whatever notifications the collection sends.
	 */
	private void clearFields() {
		CorePlugin.getRepository().allTrades().clear();
	}
	
	private void contributeToActionBar() {

		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		// Ensure we have all the groups, AFAIK this is not harmful
		// if we already have a group it will not add it.
		menuManager.add(new Separator("top")); //$NON-NLS-1$
		menuManager.add(new Separator("group0")); //$NON-NLS-1$
		menuManager.add(new Separator("group1")); //$NON-NLS-1$
		menuManager.add(new Separator("group2")); //$NON-NLS-1$
		menuManager.add(new Separator("group3")); //$NON-NLS-1$
		menuManager.add(new Separator("group4")); //$NON-NLS-1$
		menuManager.add(new Separator("group5")); //$NON-NLS-1$
		menuManager.add(new Separator("additions")); //$NON-NLS-1$
		menuManager.add(new Separator("bottom")); //$NON-NLS-1$
		// Both menu entries go to the "top" group. The resize action is bound to the table that is
		// selected at this moment.
		menuManager.appendToGroup("top", editColumnsAction);
		menuManager.appendToGroup("top", new ResizeColumnsAction(((Table)tabFolder.getSelection().getControl())));
		
		final IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(new Separator("top")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group0")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group1")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group2")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group3")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group4")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group5")); //$NON-NLS-1$
		toolBarManager.add(new Separator("additions")); //$NON-NLS-1$
		toolBarManager.add(new Separator("bottom")); //$NON-NLS-1$
		
		// Refresh sits in the last toolbar group, after the trade-count action added in init.
		toolBarManager.appendToGroup("bottom", refreshAction);

	}

	public void setFocus() {
	}

	/**
	 * Undoes the registrations made in init and createPartControl. The theme listener is removed
	 * from both the manager and the current theme.
	 */
	public void dispose() {
		preferences.removePropertyChangeListener(this);
		Resources.supportServerMessage.deleteObserver(this);
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		themeManager.removePropertyChangeListener(themeChangeListener);
		ITheme theme = themeManager.getCurrentTheme();
		if(theme != null) theme.removePropertyChangeListener(themeChangeListener);
		super.dispose();
	}

	/**
	 * One table tab. It observes the repository collection for added and removed trades and each
	 * listed trade for changes. The invariant is that list.get(i) is the trade shown in table row
	 * i, which index-based updates, removals and getSelectedOrders rely on.
	 */
	public class TradesTable implements ICollectionObserver, Observer {

		/**
		 * Off while updateTable rebuilds columns, so moves caused by the rebuild are not saved as
		 * a user reordering.
		 */
		boolean columnMove = false;

		Table table;
		/**
		 * Statuses a trade must have to be listed. An empty list admits every trade.
		 */
		List<OrderStatus> filter = new ArrayList<OrderStatus>();
		List<Trade> list = new ArrayList<Trade>();

		/**
		 * -1 means unsorted. A header click sets a real column index.
		 */
		int sortColumn = -1;
		// 0 = ascending, 1 = descending
		int sortDirection = -1;

		/**
		 * Persists column layout whenever a column is resized or moved by the user.
		 */
		private ControlListener columnControlListener = new ControlAdapter() {
			public void controlResized(ControlEvent e) {

				// Widths 80 and 120 are written as "80;120;". updateTable reads them back with
				// split, which drops the trailing empty piece.
				StringBuffer sizes = new StringBuffer();
				for (int i = 0; i < table.getColumnCount(); i++) {
					sizes.append(table.getColumn(i).getWidth() + ";");
				}
				preferences.setValue(PREFS_TRADES_VIEW_COLUMNS_SIZE, sizes.toString());
			}

			public void controlMoved(ControlEvent e) {
				if (columnMove == false)
					return;

				// The visual order is read through getColumnOrder. Saving the ids in that order
				// and resetting to identity lets the rebuild, triggered by the changed column
				// preference, recreate the columns physically in the new sequence.
				int[] ord = table.getColumnOrder();
				int[] newOrd = new int[ord.length];
				StringBuffer ids = new StringBuffer();
				StringBuffer sizes = new StringBuffer();

				for (int i = 0; i < table.getColumnCount(); i++) {
					newOrd[i] = i;

					TableColumn col = table.getColumn(ord[i]);
					ids.append(col.getData("columnId") + ";");
					sizes.append(col.getWidth() + ";");
				}
				
				table.setColumnOrder(newOrd);
				preferences.setValue(PREFS_TRADES_VIEW_COLUMNS_SIZE, sizes.toString());
				preferences.setValue(PREFS_TRADES_VIEW_COLUMNS, ids.toString());
			}
		};

		/**
		 * Clicking the sorted column flips the direction between 0 and 1. Clicking another column
		 * makes it the sort column, ascending.
		 */
		SelectionListener columnSelectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = table.indexOf((TableColumn) e.widget);

				if (sortColumn == index) {
					sortDirection = (sortDirection == 0) ? 1
							: 0;
				} else {
					sortColumn = index;
					sortDirection = 0;
				}

				updateTable();
			}
		};

		/**
		 * Delegates to the sorted column's label provider when that provider is a Comparator.
		 * Descending order swaps the arguments. An invalid column or a non-comparing provider
		 * treats all trades as equal, leaving the order unchanged.
		 */
		Comparator comparator = new Comparator() {
			public int compare(Object arg0, Object arg1) {
				if (sortColumn < 0 || sortColumn >= table.getColumnCount())
					return 0;

				Object obj = table.getColumn(sortColumn).getData(
						"labelProvider");

				if (obj instanceof Comparator) {
					if (sortDirection == 0)
						return ((Comparator) obj).compare(arg0, arg1);
					else
						return ((Comparator) obj).compare(arg1, arg0);
				}
				return 0;
			}
		};

		/**
		 * Registers with the repository before taking its snapshot of trades, then keeps only
		 * those passing the filter. Rows and per-trade observers come later, from updateTable.
		 */
		public TradesTable(Composite parent, List filter) {
			CorePlugin.getRepository().allTrades().addCollectionObserver(this);
			this.filter = filter;
			table = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			// Unregisters from the repository and from every listed trade when the widget goes
			// away, so later notifications do not reach a disposed table.
			table.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					CorePlugin.getRepository().allTrades().removeCollectionObserver(TradesTable.this);
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						Trade trade = (Trade) iter.next();
						trade.deleteObserver(TradesTable.this);
					}
				}
			});

			table.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					updateActionsEnablement();
				}
			});

			// A click on empty space below the rows clears the selection.
			table.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					if (table.getItem(new Point(e.x, e.y)) == null)
						table.deselectAll();
				}
			});

			// Fills each cell with its item's background before drawing, so the side colour set in
			// update covers the whole row area.
			table.addListener(SWT.EraseItem, new Listener() {
				public void handleEvent(Event event) {
					event.gc.setBackground(((TableItem) event.item).getBackground());
					event.gc.fillRectangle(event.getBounds());
				}
			});

			// Lets code holding only the Table widget, such as getSelectedOrders, find this
			// TradesTable.
			table.setData(this);

			MenuManager menuMgr = new MenuManager("#popupMenu", "popupMenu"); //$NON-NLS-1$ //$NON-NLS-2$
			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager menuManager) {
					menuManager.add(new Separator("top")); //$NON-NLS-1$
				}
			});

			table.setMenu(menuMgr.createContextMenu(table));
			// Registers the popup menu with the site so other contributions can add entries. The
			// listener rebuilds the menu with a "top" group each time it opens.
			getSite().registerContextMenu(menuMgr, getSite().getSelectionProvider());

			Trade trade[] = (Trade[]) CorePlugin.getRepository().allTrades().toArray(new Trade[0]);

			for (int i = 0; i < trade.length; i++) {
				if (filter.size() == 0 || filter.contains(trade[i].getStatus())) {
					list.add(trade[i]);
				}
			}

		}

		public Table getControl() {
			return table;
		}

		/**
		 * Rebuilds the table from preferences. It reuses or creates a column per stored id and
		 * disposes any surplus columns. It then sorts list if a valid sort column is set,
		 * recreates one row per trade in list order, and applies the stored widths. columnMove
		 * stays false for the whole rebuild.
		 */
		public void updateTable() {
			tradeCount = 0;
			columnMove = false;

			if (table != null && !table.isDisposed()) {
				int index = 0;
				String id[] = preferences.getString(
						PREFS_TRADES_VIEW_COLUMNS).split(";");
				for (int i = 0; i < id.length; i++) {
					String name = "";
					int style = SWT.LEFT;
					Image image = null;

					// An unknown id yields no provider. Its column is still created, with an empty
					// header and blank cells, and a warning is logged.
					ILabelProvider provider = registry.createLabelProvider(id[i]);

					if (provider != null) {
						name = registry.getName(id[i]);
						style = registry.getOrientation(id[i]);

						if (provider instanceof ITableLabelProvider) {
							// The header text and image come from the provider with a null element
							// and the column's position as index.
							name = ((ITableLabelProvider) provider).getColumnText(null, i);
							image = ((ITableLabelProvider) provider).getColumnImage(
									null, i);
						}
					} else {
						LogFactory.getLog(this.getClass()).warn("Missing column [" + id[i] + "]");
					}

					TableColumn tableColumn;

					// Existing columns are reused in place. Their previous provider is disposed
					// before the new one is attached.
					if (index < table.getColumnCount()) {
						tableColumn = table.getColumn(index);

						if (tableColumn.getData("labelProvider") != null)
							((ILabelProvider) tableColumn.getData("labelProvider")).dispose();
					} else {
						// Only new columns get the listeners, so a reused column is never
						// registered twice.
						tableColumn = new TableColumn(table, style);
						tableColumn.addControlListener(columnControlListener);
						tableColumn.addSelectionListener(columnSelectionListener);
						tableColumn.addDisposeListener(new DisposeListener() {
							public void widgetDisposed(DisposeEvent e) {
								if (e.widget.getData("labelProvider") != null)((ILabelProvider) e.widget.getData("labelProvider")).dispose();
							}
						});
					}

					tableColumn.setText(name);
					tableColumn.setAlignment(style);
					tableColumn.setMoveable(true);
					tableColumn.setImage(image);
					tableColumn.setData("labelProvider", provider);
					tableColumn.setData("columnId", id[i]);

					index++;
				}

				// Disposing a column lowers the column count, so the loop ends once the extra
				// columns are gone.
				while (index < table.getColumnCount()) {
					table.getColumn(index).dispose();
				}

				// A sort column removed by the new column list resets to unsorted.
				if (sortColumn < 0 || sortColumn >= table.getColumnCount()) {
					table.setSortColumn(null);
					sortColumn = -1;
					sortDirection = 0;
				} else {
					table.setSortColumn(table.getColumn(sortColumn));
					table.setSortDirection((sortDirection == 0) ? SWT.UP : SWT.DOWN);
					// The list is sorted before rows are recreated from it, which keeps row i
					// matching list.get(i).
					Collections.sort(list, comparator);
				}

				table.removeAll();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					tradeCount++;
					Trade trade = (Trade) iter.next();
					TableItem tableItem = new TableItem(table, SWT.NULL);
					update(tableItem, trade);
					trade.addObserver(this);
				}

				totalTradesAction.setText("Total Trades : " + tradeCount);

				// An empty preference splits to one empty string, so with two columns both fall
				// back to width 100. "80;120;" gives 80 and 120.
				String sizes[] = preferences.getString(PREFS_TRADES_VIEW_COLUMNS_SIZE).split(";");

				for (int i = 0; i < table.getColumnCount(); i++) {
					if (i < sizes.length && sizes[i].length() != 0) {
						table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
					} else {
						table.getColumn(i).setWidth(100);
					}
				}

				// On GTK the last column is packed to its content after the widths are set.
				if ("gtk".equals(SWT.getPlatform())) {
					table.getColumn(table.getColumnCount() - 1).pack();
				}
			}

			columnMove = true;
		}

		/**
		 * Fills one row's cells from each column's label provider and colours it by side. Columns
		 * without a provider are skipped. An image is set only when it differs from the current
		 * one.
		 */
		void update(TableItem tableItem, Trade trade) {
			for (int i = 0; i < table.getColumnCount(); i++) {
				TableColumn tableColumn = table.getColumn(i);
				ILabelProvider label = (ILabelProvider) tableColumn.getData("labelProvider");
				if (label != null) {
					tableItem.setText(i, label.getText(trade));
					Image image = label.getImage(trade);
					if (image != tableItem.getImage(i)) {
						tableItem.setImage(i, image);
					}
				}
			}
			
			totalTradesAction.setText("Total Trades : " + tradeCount);
			
			// side 0 = buy, 1 = sell
			if(trade.getSide().getValue() == 0){
				tableItem.setBackground(filledBuyBackgroundColor);
				tableItem.setForeground(filledBuyForegroundColor);
			}
			else if(1 == trade.getSide().getValue()) {
				tableItem.setBackground(filledSellBackgroundColor);
				tableItem.setForeground(filledSellForegroundColor);
			}
			else
				tableItem.setForeground(null);
		}

		/**
		 * Called on any thread when an observed trade changes. The work is posted to the display
		 * thread, where the trade's position in list gives its row. A trade that no longer passes
		 * the filter loses both its row and its list entry.
		 */
		public void update(Observable o, Object arg) {
			final Trade trade = (Trade) o;

			table.getDisplay().asyncExec(new Runnable() {
				public void run() {
					int index = list.indexOf(trade);

					if (index != -1 && !table.isDisposed()) {
						TableItem tableItem = table.getItem(index);
						
						if (filter.size() == 0 || filter.contains(trade.getStatus()))
							update(tableItem, trade);
						else {
							
							tableItem.dispose();
							list.remove(trade);
						}
					}
					if ("gtk".equals(SWT.getPlatform())) {
						table.getColumn(table.getColumnCount() - 1).pack();
					}
				}
			});

		}

		/**
		 * Called when the repository gains an item. Only Trade objects that pass the filter are
		 * taken, and the row is appended later on the display thread.
		 */
		public void itemAdded(Object o) {
			try {
				if (o instanceof Trade) {

					final Trade trade = (Trade) o;

					if (filter.size() == 0 || filter.contains(trade.getStatus())) {
						// The trade joins the list on the UI thread together with its item. Both
						// are appended at the end, so they stay aligned.
						// This is the size of the whole repository, not the number of trades that
						// passed the filter.
						tradeCount = CorePlugin.getRepository().allTrades().size();
						if (!table.isDisposed()) {
							table.getDisplay().asyncExec(new Runnable() {
								public void run() {
									try {
										if (!table.isDisposed()) {
											list.add(trade);
											TableItem tableItem = new TableItem(table, SWT.NULL);
											// Scrolls so the newest trade is visible.
											table.showItem(tableItem);
											update(tableItem, trade);
											trade.addObserver(TradesTable.this);
											if ("gtk".equals(SWT.getPlatform())) {
												table.getColumn(table.getColumnCount() - 1).pack();
											}
										}
									} catch (Exception e) {
										logger.error("", e);
									}
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stops observing the trade first. If it is listed, the caller blocks through syncExec
		 * until the row and the list entry at the same index are gone. The bounds check guards
		 * against a list entry whose row has not been created yet.
		 */
		public void itemRemoved(Object o) {
			try {
				final Trade trade = (Trade) o;
				trade.deleteObserver(this);
				if (list.indexOf(trade) != -1) {
					table.getDisplay().syncExec(new Runnable() {
						public void run() {
							final int index = list.indexOf(trade);
							if (!table.isDisposed() && index != -1 && index < table.getItemCount()) {
								table.getItem(index).dispose();
								list.remove(index);
								if ("gtk".equals(SWT.getPlatform())) {
									table.getColumn(table.getColumnCount() - 1).pack();
								}
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void updateActionsEnablement() {

	}

	/**
	 * Maps the selected row indices of the current tab to entries of that table's list. This
	 * relies on rows having been created in list order.
	 */
	Order[] getSelectedOrders() {
		List orders = new ArrayList();
		CTabItem item = tabFolder.getSelection();

		if (item != null) {
			Table table = (Table) item.getControl();
			int[] selection = table.getSelectionIndices();
			TradesTable ordersTable = (TradesTable) table.getData();
			for (int i = 0; i < selection.length; i++) {
				orders.add(ordersTable.list.get(selection[i]));
			}
		}

		return (Order[]) orders.toArray(new Order[orders.size()]);
	}

	/**
	 * Only a change of the column list rebuilds the table. Width changes, written on every resize,
	 * do not.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().equals(PREFS_TRADES_VIEW_COLUMNS))
			all.updateTable();
	}

	/**
	 * When a ClientCode notifies the view, it sends a fresh trade log request on the display
	 * thread, blocking the notifier until done. This is skipped if the part's controls do not
	 * exist or are disposed.
	 */
	public void update(Observable observable, Object arg) {
		if (observable instanceof ClientCode) {
			if ( this.parent != null && !this.parent.isDisposed() ){
				this.parent.getDisplay().syncExec(new Runnable() {
					public void run() {
						sendTradeLogRequest();
					}
				});
			}
		}
	}
}
