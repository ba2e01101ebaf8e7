/*
 * Shows the repository's events in an Eclipse view as five tabs of tables along the bottom. Each
 * event goes to a tab chosen by its message type, and its row is coloured by its event type using
 * the current workbench theme. updateView rebuilds every table from a sorted copy of the
 * repository's events and registers the view as a collection observer; after that, itemAdded and
 * itemRemoved patch single rows on the display thread. One detail dialog at a time is tracked in a
 * shared field and cleared when its shell is disposed. The toolbar actions delete through the
 * repository and are re-enabled after each table change.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.PopupEvent;
import pk.com.obbemex.tradingterminal.core.ui.actions.DeleteAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.EventDetailsDialog;
import pk.com.obbemex.tradingterminal.core.ui.internal.Messages;

public class EventsViewKASB extends ViewPart implements ICollectionObserver {

	public static final String VIEW_ID ="pk.com.obbemex.tradingterminal.trading.eventsViewKasb";	
	
	/**
	 * Keys into the theme's colour registry; setColor picks one background and foreground pair per
	 * event type.
	 */
	private static final String BUY_BG 			= "EVENT_BUY_BG";
	private static final String BUY_FG 			= "EVENT_BUY_FG";
	private static final String SELL_BG 		= "EVENT_SELL_BG";
	private static final String SELL_FG 		= "EVENT_SELL_FG";
	private static final String REJECTED_BG 	= "EVENT_REJECTED_BG";
	private static final String REJECTED_FG 	= "EVENT_REJECTED_FG";
	private static final String CANCELLED_BG	= "EVENT_CANCELLED_BG";
	private static final String CANCELLED_FG 	= "EVENT_CANCELLED_FG";
	
	private static final String BUY_TRADE_BG 	= "EVENT_BUY_TRADE_BG";
	private static final String BUY_TRADE_FG 	= "EVENT_BUY_TRADE_FG";
	private static final String SELL_TRADE_BG 	= "EVENT_SELL_TRADE_BG";
	private static final String SELL_TRADE_FG 	= "EVENT_SELL_TRADE_FG";
	
	private static final String UPPER_LOCK_BG 	= "EVENT_UPPER_LOCK_BG";
	private static final String UPPER_LOCK_FG 	= "EVENT_UPPER_LOCK_FG";
	
	private static final String LOWER_LOCK_BG 	= "EVENT_LOWER_LOCK_BG";
	private static final String LOWER_LOCK_FG 	= "EVENT_LOWER_LOCK_FG";
	
	private static final String NORMAL_LOCK_BG 	= "EVENT_NORMAL_LOCK_BG";
	private static final String NORMAL_LOCK_FG 	= "EVENT_NORMAL_LOCK_FG";
	
	private static final String DEFAULT_BG 		= "EVENT_DEFAULT_BG";
	private static final String DEFAULT_FG 		= "EVENT_DEFAULT_FG";
	
	
	/**
	 * The theme listener compares changed property names against these same literal strings, so
	 * both places must change together.
	 */
	private static final String EVENT_TABLE_FONT = "EVENT_TABLE_FONT";
	private static final String EVENT_TABLE_BG = "EVENTS_TABLE_BG";
	
	
	
	/**
	 * Current theme; setColor reads its colour registry for every row, so it must be set before
	 * any row is added.
	 */
	ITheme theme;
	CTabFolder tabFolder;
	EventsTable messages;
	EventsTable orders;
	EventsTable trades;
	EventsTable news;
	EventsTable broker;
	
	
	
	/**
	 * Tab texts also act as routing keys: events find their table by matching a tab's text,
	 * case-insensitively, against the value in message_Type.
	 */
	String messageTabText = "All Messages";
	String ordersTabText = "Orders";
	String tradesTabText = "Trades";
	String newsTabText = "News";
	String brokerTabText = "Broker Messages";
	
	/*
	 *  this map will store type of mesage and values of its corrosponding tab text
	 */
	Map<Integer,String> message_Type = new HashMap<Integer,String>();
	
	
	Composite parent;
	DeleteAction removeSelectedAction;
	Action removeAllAction;
	
	/**
	 * Both formatters read the same event date, one for the Date column and one for the Time
	 * column.
	 */
	SimpleDateFormat dateFormatter = CorePlugin.getDateFormat();
	SimpleDateFormat timeFormatter = CorePlugin.getTimeFormat();
	
	
	
	/**
	 * Null means no detail dialog is open; double-click and PopupEvent arrival open a new one only
	 * in that case.
	 */
	ViewEventDetailsDialog dialog;
	
	/**
	 * Sorts newest first, by date descending and then, for equal dates, by id parsed as an integer
	 * descending. For example, with equal dates and ids "7" and "12", 12.compareTo(7) is positive,
	 * so "12" comes first.
	 */
	private Comparator<Event> comparator = new Comparator<Event>() {
		public int compare(Event first, Event second) {
			
			int index = second.getDate().compareTo(first.getDate());
			try {
				if(index == 0) {
					// A non-numeric id throws before index changes, so index stays 0 and the two
					// events count as equal.
					Integer firstId = new Integer(first.getId());
					Integer secondId = new Integer(second.getId());	
					index = secondId.compareTo(firstId);
				}				
			} catch (NumberFormatException e) {
				// ids that are not numeric keep the order by date only
			}
			return index;
		}		
	};
	
	/** 
	 * A Dispose listener registered on the ViewEventDetailsDialog
	 * to remove reference to it when it is disposed
	 */
	private DisposeListener dialogDisposeListener = new DisposeListener() {
		// Clearing the field lets the next double-click or PopupEvent open a fresh dialog.
		public void widgetDisposed(DisposeEvent e) {
			dialog = null;
		}  		
	};
	
	/** 
	 * A Property Change Listener registered to Workbench Theme Manager 
	 * it listens to changes in theme, and properties of Theme 
	 */
	IPropertyChangeListener themeChangeListener = new IPropertyChangeListener() {

		// Registered both on the theme manager and on the current theme, so it receives theme
		// switches as well as property changes.
		public void propertyChange(PropertyChangeEvent event) {
			String prop = event.getProperty();
			
			// On a theme switch, it stops listening to the old theme; setTheme then applies the
			// new font and background, rebuilds the rows and listens to the new theme.
			if(event.getProperty().equals(IThemeManager.CHANGE_CURRENT_THEME)) {
				((ITheme)event.getOldValue()).removePropertyChangeListener(this);
				setTheme((ITheme)event.getNewValue());
			} else if(prop.equals("EVENT_TABLE_FONT")) {
				// A font or background change only touches the tab folder, with no rebuild of the
				// rows.
				tabFolder.setFont(theme.getFontRegistry().get(EVENT_TABLE_FONT));
			} else if(prop.equals("EVENTS_TABLE_BG")) {
				tabFolder.setBackground(theme.getColorRegistry().get(EVENT_TABLE_BG));
			} else {
				//if some other property has changed then update entire view
				updateView();
			}
		}  		
	};
	
	/**
	 * Fills the routing map and builds both actions before the site is initialised;
	 * createPartControl needs the actions for the toolbar and the global handler.
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		/*
		 * Populating the map with relative ids and values
		 */
		message_Type.put(11, messageTabText);
		message_Type.put(12, ordersTabText);
		message_Type.put(13, tradesTabText);
		message_Type.put(14, newsTabText);
		message_Type.put(15, brokerTabText);
		// Type 9 also routes to All Messages. A type with no entry yields null,
		// equalsIgnoreCase(null) is false, and such events fall back to the messages table as
		// well.
		message_Type.put(9, messageTabText);
		
		removeSelectedAction = new DeleteAction() {	
			public void run() {
				
				// Acts only on the table of the currently selected tab. Rows are not removed here;
				// the table changes only when itemRemoved is called for each deleted event.
				Table table = (Table)tabFolder.getSelection().getControl();
				TableItem[] selection = table.getSelection(); 
				for(int i=0;i < selection.length; i++) {
					CorePlugin.getRepository().delete((Event)selection[i].getData());
				}			
			}
		};
		removeSelectedAction.setToolTipText(Messages.EventsView_RemoveActionTooltip);
		removeSelectedAction.setImageDescriptor(CorePlugin.getImageDescriptor("icons/elcl16/search_rem.gif")); //$NON-NLS-1$
		removeSelectedAction.setDisabledImageDescriptor(CorePlugin.getImageDescriptor("icons/dlcl16/search_rem.gif")); //$NON-NLS-1$
		// Starts disabled; the table selection listener and each table update recompute its state.
		removeSelectedAction.setEnabled(false);
		
		removeAllAction = new Action() {	
			public void run() {
				// Clears the shared repository collection itself, not just this view's tables.
				CorePlugin.getRepository().allEvents().clear();
			}
		};
		removeAllAction.setToolTipText(Messages.EventsView_RemoveAllActionTooltip);
		removeAllAction.setImageDescriptor(CorePlugin.getImageDescriptor("icons/elcl16/search_remall.gif")); //$NON-NLS-1$
		removeAllAction.setDisabledImageDescriptor(CorePlugin.getImageDescriptor("icons/dlcl16/search_remall.gif")); //$NON-NLS-1$
		removeAllAction.setEnabled(false);
		
		// The superclass init runs after the map and actions are ready.
		super.init(site);
	}
	
	/**
	 * A null theme is ignored. Otherwise the view rebuilds so every row takes its colours from the
	 * new registry, and the listener is attached last.
	 */
	protected void setTheme(ITheme theme) {
		if(theme != null) {
			this.theme = theme;
			tabFolder.setFont(theme.getFontRegistry().get(EVENT_TABLE_FONT));
			tabFolder.setBackground(theme.getColorRegistry().get(EVENT_TABLE_BG));
			updateView();
			theme.addPropertyChangeListener(themeChangeListener);
		}
	}

	public void createPartControl(Composite parent) {

		this.parent = parent;
		parent.setLayout(new GridLayout(1,true));
		 
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		content.setLayout(gridLayout);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// SWT.BOTTOM places the tabs below the tables.
		tabFolder = new CTabFolder(content,  SWT.BOTTOM);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Tabs are created in a fixed order with All Messages first, which makes it index 0 for
		// the selection below.
		CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(messageTabText);
		messages  = new EventsTable(tabFolder);
		tabItem.setControl(messages.getControl());
		
		
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(ordersTabText);
		orders   = new EventsTable(tabFolder);
		tabItem.setControl(orders.getControl());
		
		
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(tradesTabText);
		trades = new EventsTable(tabFolder);
		tabItem.setControl(trades.getControl());
		
		
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(newsTabText);
		news     = new EventsTable(tabFolder);
		tabItem.setControl(news.getControl());
		
		
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(brokerTabText);
		broker   = new EventsTable(tabFolder);
		tabItem.setControl(broker.getControl());
		
		tabFolder.setSelection(0);
		
		
		// asyncExec defers this rebuild until after createPartControl returns; setTheme below may
		// already rebuild synchronously.
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {				
				updateView();
			}});
		
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		if(themeManager != null) {
			theme = themeManager.getCurrentTheme();
			if(theme != null) {
				setTheme(theme);
			}
		}
		
		// Listening on the manager is how a switch of the current theme reaches
		// themeChangeListener.
		themeManager.addPropertyChangeListener(themeChangeListener);
		
		IActionBars actionBars = getViewSite().getActionBars();
		// Binds the workbench's global handler with the action's id to removeSelectedAction.
		actionBars.setGlobalActionHandler(removeSelectedAction.getId(), removeSelectedAction);
		
		 
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(new Separator("begin")); //$NON-NLS-1$
		toolBarManager.add(new Separator("group5")); //$NON-NLS-1$
		toolBarManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));

		toolBarManager.add(new Separator("end")); //$NON-NLS-1$
		// appendToGroup needs a separator named "group5" already in the manager, which is why the
		// separators are added first.
		toolBarManager.appendToGroup("group5", removeSelectedAction); //$NON-NLS-1$
		toolBarManager.appendToGroup("group5", removeAllAction); //$NON-NLS-1$
		
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		menuManager.add(new Separator("begin")); //$NON-NLS-1$
		menuManager.add(new Separator("group0")); //$NON-NLS-1$
		menuManager.add(new Separator("group1")); //$NON-NLS-1$
		menuManager.add(new Separator("group2")); //$NON-NLS-1$
		menuManager.add(new Separator("group3")); //$NON-NLS-1$
		menuManager.add(new Separator("group4")); //$NON-NLS-1$
		menuManager.add(new Separator("group5")); //$NON-NLS-1$

		menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		menuManager.add(new Separator("end")); //$NON-NLS-1$
	}

	public void setFocus() {
	}
	
	/**
	 * Undoes the registrations: the listener on the manager and on the current theme, and the
	 * collection observer, all before the superclass disposes the part.
	 */
	public void dispose() {
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		themeManager.removePropertyChangeListener(themeChangeListener);
		
		ITheme theme = themeManager.getCurrentTheme();
		if(theme != null) {
			theme.removePropertyChangeListener(themeChangeListener);		
		}
		
		CorePlugin.getRepository().allEvents().removeCollectionObserver(this);
	
		super.dispose();
	}

	/**
	 * Rebuilds all five tables from scratch. The table work runs synchronously on the display
	 * thread, so the caller waits for it.
	 */
	private void updateView() {
		if(parent != null && !parent.isDisposed()) {
			tabFolder.getDisplay().syncExec(new Runnable () {
				public void run() {
					Table table = null;
					// Sorts a copy so the repository collection's own order is left alone.
					List<Event> list = new ArrayList<Event>(CorePlugin.getRepository().allEvents());
					Collections.sort(list,comparator);
					// clear every tab once before refilling it
					for(CTabItem item: tabFolder.getItems()) {
						((Table)item.getControl()).removeAll();
					}
					Iterator<Event> iter = list.iterator();
					while(iter.hasNext()) {
						Event event = iter.next();
						// Starts at the messages table so an event whose type matches no tab still
						// appears there.
						table = (Table)messages.getControl();
						CTabItem[] tabItems = tabFolder.getItems();
						for(CTabItem item: tabItems) {
							if(item.getText().equalsIgnoreCase(message_Type.get(event.getMessage_Type()))) {
								table = (Table)item.getControl();
								// Selects the tab of each event in turn, so after the loop the tab
								// of the last, oldest event is the one shown.
								tabFolder.setSelection(item);
								break;
							}
						}
			
						// Rows are appended in sorted order, which puts the newest at the top;
						// itemAdded keeps the same order by inserting at index 0.
						TableItem tableItem = new TableItem(table, SWT.NONE);
						tableItem.setText(0,dateFormatter.format(event.getDate()));
						tableItem.setText(1,timeFormatter.format(event.getDate()));
						tableItem.setText(2,event.getSecurity() != null? event.getSecurity().getId():"");
						tableItem.setText(3,event.getMessage());		
						tableItem.setData(event);
						
						setColor(tableItem, event.getEvent_type());

					}
					// table is null only when there are no events. Otherwise only the last event's
					// table has its columns packed and drives the enabled state of the actions.
					if(table != null) {
						for(int i=0; i < table.getColumnCount(); i++) {
							table.getColumn(i).pack();
						}
						
						removeSelectedAction.setEnabled(table.getSelectionIndex() != -1);
						removeAllAction.setEnabled(table.getItemCount() != 0);
					}
				}			
			});
		}
		
		// Registers this view as observer on every call, even when the parent is null or disposed
		// and nothing was drawn.
		CorePlugin.getRepository().allEvents().addCollectionObserver(this);

	}
	
	/**
	 * Adds one row for a newly added event; syncExec blocks the notifying thread until the row
	 * exists.
	 */
	public void itemAdded(final Object o) {
				
		final Event event = (Event)o;			
		
		if(parent != null && !parent.isDisposed()) {
			tabFolder.getDisplay().syncExec(new Runnable () {
				public void run() {
					Table table = (Table)messages.getControl();
					CTabItem[] tabItems = tabFolder.getItems();
					for(CTabItem item: tabItems) {
						if(item.getText().equalsIgnoreCase(message_Type.get(event.getMessage_Type()))) {
							table = (Table)item.getControl();
							tabFolder.setSelection(item);
							break;
						}
					}

					// Inserting at index 0 keeps the newest row on top, matching the sort used by
					// updateView.
					TableItem tableItem = new TableItem(table, SWT.NONE, 0);
					
					tableItem.setText(0,dateFormatter.format(event.getDate()));
					tableItem.setText(1,timeFormatter.format(event.getDate()));
					tableItem.setText(2,event.getSecurity() != null? event.getSecurity().getId():"");
					tableItem.setText(3,event.getMessage());		
					tableItem.setData(event);
					
					setColor(tableItem, event.getEvent_type());

					
					removeSelectedAction.setEnabled(table.getSelectionIndex() != -1);
					removeAllAction.setEnabled(table.getItemCount() != 0);
					// A PopupEvent opens a detail dialog only when none is open; otherwise only
					// the existing dialog's buttons are refreshed below.
					if(o instanceof PopupEvent) {
						if(dialog == null) {
							dialog = new ViewEventDetailsDialog(event,getViewSite().getShell());					 
							dialog.open();
						}				
					}
					if(dialog != null) {
						dialog.updateButtonStatus();
					}
				}
			});
		}		
	}


	/**
	 * Event types 0 to 8 each map to their own colour pair, and anything else gets the default
	 * pair. For example, type 4 gives REJECTED_BG and REJECTED_FG.
	 */
	private void setColor(TableItem tableItem, int type) {
		if (type == 0) {
			tableItem.setBackground(theme.getColorRegistry().get(BUY_BG));
			tableItem.setForeground(theme.getColorRegistry().get(BUY_FG));
		} else if (type == 1) {
			tableItem.setBackground(theme.getColorRegistry().get(SELL_BG));
			tableItem.setForeground(theme.getColorRegistry().get(SELL_FG));
		} else if (type == 2) {
			tableItem.setBackground(theme.getColorRegistry().get(BUY_TRADE_BG));
			tableItem.setForeground(theme.getColorRegistry().get(BUY_TRADE_FG));
		} else if (type == 3) {
			tableItem.setBackground(theme.getColorRegistry().get(SELL_TRADE_BG));
			tableItem.setForeground(theme.getColorRegistry().get(SELL_TRADE_FG));
        } else if (type == 4) {
			tableItem.setBackground(theme.getColorRegistry().get(REJECTED_BG));
			tableItem.setForeground(theme.getColorRegistry().get(REJECTED_FG));
		} else if (type == 5) {
			tableItem.setBackground(theme.getColorRegistry().get(CANCELLED_BG));
			tableItem.setForeground(theme.getColorRegistry().get(CANCELLED_FG));
		} else if (type == 6) {
			tableItem.setBackground(theme.getColorRegistry().get(UPPER_LOCK_BG));
			tableItem.setForeground(theme.getColorRegistry().get(UPPER_LOCK_FG));
		} else if (type == 7) {
			tableItem.setBackground(theme.getColorRegistry().get(LOWER_LOCK_BG));
			tableItem.setForeground(theme.getColorRegistry().get(LOWER_LOCK_FG));
		} else if (type == 8) {
			tableItem.setBackground(theme.getColorRegistry().get(NORMAL_LOCK_BG));
			tableItem.setForeground(theme.getColorRegistry().get(NORMAL_LOCK_FG));
		} else {
			tableItem.setBackground(theme.getColorRegistry().get(DEFAULT_BG));
			tableItem.setForeground(theme.getColorRegistry().get(DEFAULT_FG));
		}
	}

	/**
	 * Removes the rows of a deleted event, searching only the tab that the event's message type
	 * routes to.
	 */
	public void itemRemoved(final Object o) {
		final Event event = (Event)o;
		if(parent != null && !parent.isDisposed()) {
			tabFolder.getDisplay().syncExec(new Runnable () {
				public void run() {
					Table table = (Table)messages.getControl();
					CTabItem[] tabs = tabFolder.getItems();
					for(CTabItem item: tabs) {
						if(item.getText().equalsIgnoreCase(message_Type.get(event.getMessage_Type()))) {
							table = (Table)item.getControl();
							break;
						}
					} 
					TableItem[] tableItems = table.getItems();
					// getItems returns an array, so disposing rows during the loop does not
					// disturb the iteration; every row with a matching id is removed, not just the
					// first.
					for(int i = 0; i< tableItems.length; i++) {
						Event event = (Event)tableItems[i].getData(); 
						if(event.getId().equals(((Event)o).getId())) {
							tableItems[i].dispose();  
						}  
					}  
					removeSelectedAction.setEnabled(table.getSelectionIndex() != -1);
					removeAllAction.setEnabled(table.getItemCount() != 0);

					if(dialog != null) {
						dialog.updateButtonStatus();
					} 
				}
			});
		}
	}
	
	
	/*
	 * Class which holds the table for viewingEvents
	 */
	private class EventsTable implements ICollectionObserver{		
	
		/**
		 * The single table this wrapper owns; column holds only the last column created.
		 */
		Table table;
		TableColumn column;
		
		public EventsTable(Composite parent) {
				// SWT.MULTI allows several selected rows, and removeSelectedAction deletes each of
				// them.
				table = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
				table.setHeaderVisible(true);
				table.setLinesVisible(false);
				table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,	1, 1));
				table.addMouseListener(new MouseAdapter() {
					public void mouseDown(MouseEvent e) {
						// A click below the last row hits no item, so the selection is cleared.
						if(table.getItem(new Point(e.x, e.y)) == null) {
							table.deselectAll();
						}
					}

					// Opens details for the first selected row, and only when no dialog is already
					// open.
					public void mouseDoubleClick(MouseEvent e) {
						if(table.getSelectionIndex() != -1) {
							if(dialog == null) {
								Event event = (Event)table.getItem(table.getSelectionIndex()).getData(); 
								dialog = new ViewEventDetailsDialog(event,getViewSite().getShell());					 
								dialog.open();
							}
						}
					}
				});
				
				table.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						removeSelectedAction.setEnabled(table.getSelectionIndex() != -1);
					}});

				table.addMouseListener(new MouseAdapter() {
					public void mouseDown(MouseEvent e) {
						if(table.getItem(new Point(e.x, e.y)) == null) {
							table.deselectAll();
						}
					}
				});

				// paint the row background in the item's own colour
				table.addListener(SWT.EraseItem, new Listener() {
	
					// Fills each cell with the row's own background, so the colour from setColor
					// covers the whole cell area.
					public void handleEvent(org.eclipse.swt.widgets.Event event) {
						event.gc.setBackground(((TableItem)event.item).getBackground());
						event.gc.fillRectangle(event.getBounds());
					}});

				// These widths are only initial; updateView packs the columns to their content.
				column = new TableColumn(table, SWT.NONE);
				column.setText(Messages.EventsView_Date);
				column.setWidth(100);
	
				column = new TableColumn(table, SWT.NONE);
				column.setText(Messages.EventsView_Time);
				column.setWidth(100);
	
				column = new TableColumn(table, SWT.NONE);
				column.setText(Messages.EventsView_Security);
				column.setWidth(100);
	
				column = new TableColumn(table, SWT.NONE);
				column.setText(Messages.EventsView_Message);
				column.setWidth(400);

		}
		
		public Control getControl() {			
			return table;
		}

		public void itemAdded(Object o) {
			};
		public void itemRemoved(Object o) {
			};

	}
	
	class ViewEventDetailsDialog extends EventDetailsDialog {
		public ViewEventDetailsDialog(Event event, Shell parentShell) {
			super(event, parentShell, true);
		} 
		

		/**
		 * Before the superclass updates, selects every row in the event's tab whose data equals
		 * the dialog's event, after clearing the previous selection.
		 */
		protected void updateEvent() {
			
			Event event = getEvent();

			Table table = (Table)messages.getControl();
			CTabItem[] tabs = tabFolder.getItems();
			for(CTabItem item: tabs) {
				if(item.getText().equalsIgnoreCase(message_Type.get(event.getMessage_Type()))) {
					table = (Table)item.getControl();
					break;
				}
			} 
			
			TableItem[] tableItems = table.getItems();
			table.deselectAll();
			for(int i = 0; i< tableItems.length; i++) {
				if(getEvent().equals(tableItems[i].getData())) {
					table.select(i);
				}  
			}
			super.updateEvent();

		}

		/**
		 * Uses the view's dialog field rather than this dialog, so the field must already hold
		 * this dialog; both callers assign it before calling open. Non-blocking open returns at
		 * once, and then the dispose listener is attached.
		 */
		public int open() {
			dialog.setBlockOnOpen(false);
			int result =  super.open();
			dialog.getShell().addDisposeListener(dialogDisposeListener);
			return result;
		}


		/**
		 * Only delegates to the superclass; itemAdded and itemRemoved call it after each table
		 * change.
		 */
		public void updateButtonStatus() {
			super.updateButtonStatus();
		}
	}
}
