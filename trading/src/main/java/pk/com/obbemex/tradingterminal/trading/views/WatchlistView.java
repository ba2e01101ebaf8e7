/*
 * The watchlist view: one instance per watchlist, whose id is the view's secondary id. It shows
 * the watchlist's items either as a table (WatchlistTableViewer, the watchlist's columns) or as a
 * ribbon (a ticker of symbol, last price and change), and keeps them live: it observes the quote
 * monitor of every item's security. The selected security is published as a SecuritySelection for
 * the order handlers. The view menu switches the layout, toggles the totals row, opens the level-2
 * and symbol summary views, saves a copy of the watchlist and opens its settings. A user watchlist
 * (type 0) also takes securities dropped from the securities view and deletes selected rows.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.ui.SecuritySelection;
import pk.com.obbemex.tradingterminal.core.ui.actions.DeleteAction;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.trading.actions.SetRibbonLayoutAction;
import pk.com.obbemex.tradingterminal.trading.actions.SetTableLayoutAction;
import pk.com.obbemex.tradingterminal.trading.actions.ShowMBOAction;
import pk.com.obbemex.tradingterminal.trading.actions.ShowMBPAction;
import pk.com.obbemex.tradingterminal.trading.actions.SymbolSummaryAction;
import pk.com.obbemex.tradingterminal.trading.actions.ToggleShowTotalsAction;
import pk.com.obbemex.tradingterminal.trading.actions.WatchlistSettingsAction;
import pk.com.obbemex.tradingterminal.trading.internal.WatchlistTableViewer;
import pk.com.obbemex.tradingterminal.trading.ui.dialogs.SaveAsDialog;

public class WatchlistView extends ViewPart implements ICollectionObserver, Observer {
	public static final String ID = "pk.com.obbemex.tradingterminal.trading.watchlist";

	/** Quiet time after the last change of the securities list before the items are read again. */
	private static final int REFRESH_DELAY = 500;

	private Watchlist watchlist;
	/** The watchlist's columns and items as last shown, to notice when the repository replaces them. */
	private List shownColumns;
	private List shownItems;
	/** The securities whose quote monitors this view observes. */
	private List observed = new ArrayList();

	private Display display;
	private Composite content;
	private StackLayout stack;
	private WatchlistTableViewer tableViewer;
	private Ribbon ribbon;

	private SetTableLayoutAction tableLayoutAction;
	private SetRibbonLayoutAction ribbonLayoutAction;
	private DeleteAction deleteAction;
	private SelectionProvider selectionProvider = new SelectionProvider();

	private volatile boolean refreshPending;
	private volatile long lastChange;

	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		watchlist = (Watchlist) CorePlugin.getRepository().load(Watchlist.class, site.getSecondaryId());
		if (watchlist == null)
			throw new PartInitException("No watchlist " + site.getSecondaryId());
	}

	public void createPartControl(Composite parent) {
		display = parent.getDisplay();
		content = new Composite(parent, SWT.NONE);
		stack = new StackLayout();
		content.setLayout(stack);

		tableViewer = new WatchlistTableViewer(content, watchlist);
		ribbon = new Ribbon(content);
		shownColumns = watchlist.getColumns();
		observeItems();
		setTitle();

		tableViewer.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				deleteAction.setEnabled(watchlist.getWatchlistType() == 0 && getSelection().length > 0);
				selectionProvider.fireSelectionChanged();
			}
		});
		getSite().setSelectionProvider(selectionProvider);

		makeActions();
		contributeToActionBars();
		if (watchlist.getWatchlistType() == 0)
			addDropSupport();

		watchlist.addObserver(this);
		CorePlugin.getRepository().allSecurities().addCollectionObserver(this);
		setLayout(0);
	}

	private void makeActions() {
		tableLayoutAction = new SetTableLayoutAction(this);
		ribbonLayoutAction = new SetRibbonLayoutAction(this);

		deleteAction = new DeleteAction() {
			public void run() {
				WatchlistItem[] selection = getSelection();
				List items = watchlist.getItems();
				for (int i = 0; i < selection.length; i++)
					items.remove(selection[i]);
				CorePlugin.getRepository().save(watchlist);
				refreshItems();
			}
		};
		deleteAction.setEnabled(false);
	}

	private void contributeToActionBars() {
		final SymbolSummaryAction symbolSummaryAction = new SymbolSummaryAction(this);
		Table table = tableViewer.getViewer().getTable();

		IMenuManager menu = getViewSite().getActionBars().getMenuManager();
		menu.add(tableLayoutAction);
		menu.add(ribbonLayoutAction);
		menu.add(new ToggleShowTotalsAction(tableViewer));
		menu.add(new Separator());
		menu.add(new ShowMBOAction(this));
		menu.add(new ShowMBPAction(this));
		menu.add(symbolSummaryAction);
		menu.add(new Separator());
		menu.add(new Action("Save As...") {
			public void run() {
				saveAs();
			}
		});
		menu.add(new ResizeColumnsAction(table));
		menu.add(new WatchlistSettingsAction(this));

		MenuManager contextMenu = new MenuManager();
		contextMenu.add(new ShowMBOAction(this));
		contextMenu.add(new ShowMBPAction(this));
		contextMenu.add(symbolSummaryAction);
		if (watchlist.getWatchlistType() == 0) {
			contextMenu.add(new Separator());
			contextMenu.add(deleteAction);
			getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		}
		table.setMenu(contextMenu.createContextMenu(table));

		tableViewer.getViewer().addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				symbolSummaryAction.run();
			}
		});
	}

	/** Securities dragged from the securities view (their ids, one a line) join the watchlist. */
	private void addDropSupport() {
		DropTarget target = new DropTarget(tableViewer.getViewer().getTable(), DND.DROP_COPY | DND.DROP_DEFAULT);
		target.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			// The securities view offers its securities for copying only.
			public void dragEnter(DropTargetEvent event) {
				event.detail = DND.DROP_COPY;
			}

			public void dragOperationChanged(DropTargetEvent event) {
				event.detail = DND.DROP_COPY;
			}

			public void drop(DropTargetEvent event) {
				if (event.data == null)
					return;
				List items = watchlist.getItems();
				String[] ids = ((String) event.data).split("\n");
				for (int i = 0; i < ids.length; i++) {
					Security security = (Security) CorePlugin.getRepository().load(Security.class, ids[i].trim());
					if (security != null && !contains(items, security))
						items.add(new WatchlistItem(watchlist, security));
				}
				CorePlugin.getRepository().save(watchlist);
				refreshItems();
			}
		});
	}

	private boolean contains(List items, Security security) {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			if (((WatchlistItem) iter.next()).getSecurity() == security)
				return true;
		}
		return false;
	}

	/** Opens the Save As dialog with copies of the items and columns, which it makes a new watchlist of. */
	private void saveAs() {
		List items = new ArrayList();
		for (Iterator iter = watchlist.getItems().iterator(); iter.hasNext();)
			items.add(new WatchlistItem(null, ((WatchlistItem) iter.next()).getSecurity()));
		List columns = new ArrayList();
		for (Iterator iter = watchlist.getColumns().iterator(); iter.hasNext();)
			columns.add(new WatchlistColumn(((WatchlistColumn) iter.next()).getId()));
		new SaveAsDialog(getSite().getShell(), items, columns).open();
	}

	public Watchlist getWatchlist() {
		return watchlist;
	}

	/** The selected items of the table (the ribbon shares its selection). */
	public WatchlistItem[] getSelection() {
		return tableViewer.getSelection();
	}

	/** 0 shows the table, 1 the ribbon. */
	public void setLayout(int layout) {
		if (layout == 1) {
			stack.topControl = ribbon.canvas;
			ribbon.start();
		} else {
			stack.topControl = tableViewer.getViewer().getControl();
			ribbon.stop();
		}
		tableLayoutAction.setChecked(layout != 1);
		ribbonLayoutAction.setChecked(layout == 1);
		content.layout();
	}

	public void setFocus() {
		checkWatchlist();
		stack.topControl.setFocus();
	}

	public void dispose() {
		CorePlugin.getRepository().allSecurities().removeCollectionObserver(this);
		watchlist.deleteObserver(this);
		unobserve();
		if (ribbon != null)
			ribbon.stop();
		super.dispose();
	}

	private void setTitle() {
		setPartName(watchlist.getDescription() != null ? watchlist.getDescription() : "Watchlist");
	}

	/** Reads the watchlist's items again and observes their securities. */
	private void refreshItems() {
		observeItems();
		tableViewer.updateView(false);
	}

	private void observeItems() {
		unobserve();
		shownItems = watchlist.getItems();
		for (Iterator iter = shownItems.iterator(); iter.hasNext();) {
			Security security = ((WatchlistItem) iter.next()).getSecurity();
			if (security != null && !observed.contains(security)) {
				security.getQuoteMonitor().addObserver(this);
				observed.add(security);
			}
		}
	}

	private void unobserve() {
		for (Iterator iter = observed.iterator(); iter.hasNext();)
			((Security) iter.next()).getQuoteMonitor().deleteObserver(this);
		observed.clear();
	}

	/**
	 * Shows the watchlist again when the repository replaced its columns or items (the server
	 * resends the system watchlists at each login).
	 */
	private void checkWatchlist() {
		if (watchlist.getColumns() != shownColumns) {
			shownColumns = watchlist.getColumns();
			observeItems();
			tableViewer.updateView(true);
		} else if (watchlist.getItems() != shownItems) {
			refreshItems();
		}
	}

	/**
	 * A security's quote changed (the argument is the security), or the watchlist's settings did
	 * (the watchlist notifies with no argument). Called on any thread.
	 */
	public void update(Observable o, final Object arg) {
		if (content == null || content.isDisposed())
			return;
		display.asyncExec(new Runnable() {
			public void run() {
				if (content.isDisposed())
					return;
				if (arg instanceof Security) {
					tableViewer.update((Security) arg);
					checkWatchlist();
				} else {
					setTitle();
					shownColumns = watchlist.getColumns();
					observeItems();
					tableViewer.updateView(true);
				}
			}
		});
	}

	/** The repository's securities changed: the items are read again once the changes stop. */
	public void itemAdded(Object o) {
		securitiesChanged();
	}

	public void itemRemoved(Object o) {
		securitiesChanged();
	}

	private void securitiesChanged() {
		lastChange = System.currentTimeMillis();
		if (refreshPending || content == null || content.isDisposed())
			return;
		refreshPending = true;
		display.asyncExec(new Runnable() {
			public void run() {
				display.timerExec(REFRESH_DELAY, refresher);
			}
		});
	}

	private Runnable refresher = new Runnable() {
		public void run() {
			if (content.isDisposed())
				return;
			long quiet = System.currentTimeMillis() - lastChange;
			if (quiet < REFRESH_DELAY) {
				display.timerExec((int) (REFRESH_DELAY - quiet), this);
				return;
			}
			refreshPending = false;
			refreshItems();
		}
	};

	/** Publishes the first selected security as a SecuritySelection. */
	private class SelectionProvider implements ISelectionProvider {
		private ListenerList listeners = new ListenerList();

		public void addSelectionChangedListener(ISelectionChangedListener listener) {
			listeners.add(listener);
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			listeners.remove(listener);
		}

		public ISelection getSelection() {
			WatchlistItem[] selection = WatchlistView.this.getSelection();
			return new SecuritySelection(selection.length > 0 ? selection[0].getSecurity() : null);
		}

		public void setSelection(ISelection selection) {
		}

		void fireSelectionChanged() {
			SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
			Object[] list = listeners.getListeners();
			for (int i = 0; i < list.length; i++)
				((ISelectionChangedListener) list[i]).selectionChanged(event);
		}
	}

	/**
	 * The ribbon layout: the items scroll from right to left in one line, each as symbol, last
	 * price and change, green when up and red when down.
	 */
	private class Ribbon implements Runnable {
		/** Milliseconds between two one-pixel steps. */
		private static final int DELAY = 40;
		private static final int GAP = 30;

		private Canvas canvas;
		private int offset;
		private boolean running;
		private NumberFormat formatter = CorePlugin.getPriceFormatter();

		Ribbon(Composite parent) {
			canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
			canvas.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
			canvas.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					paint(e.gc);
				}
			});
		}

		void start() {
			if (!running) {
				running = true;
				display.timerExec(DELAY, this);
			}
		}

		void stop() {
			running = false;
			if (!display.isDisposed())
				display.timerExec(-1, this);
		}

		public void run() {
			if (!running || canvas.isDisposed())
				return;
			offset--;
			canvas.redraw();
			display.timerExec(DELAY, this);
		}

		private void paint(GC gc) {
			List items = watchlist.getItems();
			String[] texts = new String[items.size()];
			int[] widths = new int[items.size()];
			int total = 0;
			for (int i = 0; i < texts.length; i++) {
				texts[i] = getText((WatchlistItem) items.get(i));
				widths[i] = gc.textExtent(texts[i]).x + GAP;
				total += widths[i];
			}
			if (total == 0)
				return;
			// One pass of the line is as wide as all the entries; it repeats to fill the width.
			if (offset <= -total || offset > 0)
				offset = 0;
			Point size = canvas.getSize();
			int y = (size.y - gc.getFontMetrics().getHeight()) / 2;
			int x = offset;
			for (int i = 0; x < size.x; i = (i + 1) % texts.length) {
				gc.setForeground(display.getSystemColor(getColor((WatchlistItem) items.get(i))));
				gc.drawString(texts[i], x, y, true);
				x += widths[i];
			}
		}

		private String getText(WatchlistItem item) {
			Security security = item.getSecurity();
			double last = security.getQuote() != null ? security.getQuote().getLast() : 0;
			String change = formatter.format(security.getChange());
			return security.getSymbol() + "  " + formatter.format(last) + "  "
					+ (security.getChange() > 0 ? "+" + change : change);
		}

		private int getColor(WatchlistItem item) {
			if (item.getSecurity().getChange() > 0)
				return SWT.COLOR_GREEN;
			if (item.getSecurity().getChange() < 0)
				return SWT.COLOR_RED;
			return SWT.COLOR_WHITE;
		}
	}
}
