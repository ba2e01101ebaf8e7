/*
 * The securities view: every security of the repository (symbol, exchange, market, description,
 * sector, currency), kept up to date as the server's security lists arrive. Three fields filter
 * the rows by symbol, description and sector (SecurityFilter), a click on a header sorts by that
 * column (SecurityComparator). The selected security is published as a SecuritySelection for the
 * order handlers; selected securities can be dragged into a user watchlist. Its view action
 * RefreshSecuritiesAction (plugin.xml) asks the server for the security lists again.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.SecuritySelection;
import pk.com.obbemex.tradingterminal.trading.actions.ShowMBOAction;
import pk.com.obbemex.tradingterminal.trading.actions.ShowMBPAction;
import pk.com.obbemex.tradingterminal.trading.actions.SymbolSummaryAction;

/**
 * Observes the repository's allSecurities collection. It registers at the end of createPartControl
 * and unregisters in dispose.
 */
public class SecuritiesView extends ViewPart implements ICollectionObserver {
	/** The headers, in the column order SecurityComparator sorts by. */
	private static final String[] COLUMN_NAMES = { "Symbol", "Exchange", "Market", "Description", "Sector", "Currency" };
	/**
	 * Pixel widths, matched by index to COLUMN_NAMES.
	 */
	private static final int[] COLUMN_WIDTHS = { 90, 70, 60, 220, 160, 60 };

	private Display display;
	private TableViewer viewer;
	private Text symbolText;
	private Text descriptionText;
	private Text sectorText;
	private SecurityFilter filter;
	private SecurityComparator comparator = new SecurityComparator();
	/**
	 * Stands in for the viewer at the site, so selection listeners receive a SecuritySelection
	 * rather than the viewer's raw structured selection.
	 */
	private SelectionProvider selectionProvider = new SelectionProvider();
	/**
	 * Volatile because itemAdded/itemRemoved may set it on any thread while the UI thread clears
	 * it.
	 */
	private volatile boolean refreshPending;

	public void createPartControl(Composite parent) {
		display = parent.getDisplay();
		parent.setLayout(new GridLayout(1, false));

		Composite filters = new Composite(parent, SWT.NONE);
		filters.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Six columns put the three label/field pairs on one row.
		filters.setLayout(new GridLayout(6, false));
		symbolText = createFilterField(filters, "Symbol");
		descriptionText = createFilterField(filters, "Description");
		sectorText = createFilterField(filters, "Sector");

		// MULTI lets several securities be selected and dragged together; FULL_SELECTION
		// highlights the whole row.
		viewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI);
		final Table table = viewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			// Copied into a final local so the anonymous listener can use it.
			final int index = i;
			final TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
			column.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					comparator.setColumn(index);
					// The comparator starts a new column descending and then alternates.
					int direction = table.getSortColumn() == column && table.getSortDirection() == SWT.DOWN ? SWT.UP : SWT.DOWN;
					// The header arrow for a column clicked three times goes DOWN, then UP, then
					// DOWN again. A click on a different column starts again at DOWN.
					table.setSortColumn(column);
					table.setSortDirection(direction);
					viewer.refresh();
				}
			});
		}
		// The comparator starts on column 0 descending, so choosing column 0 again makes it ascending.
		comparator.setColumn(0);
		// The arrow is set to UP to match the ascending order that results from choosing column 0
		// twice.
		table.setSortColumn(table.getColumn(0));
		table.setSortDirection(SWT.UP);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new SecurityLabelProvider());
		viewer.setComparator(comparator);
		// The input is an array snapshot; later changes come in through itemAdded/itemRemoved.
		viewer.setInput(CorePlugin.getRepository().allSecurities().toArray());

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Every change in the table's selection is passed on to the site's listeners.
				selectionProvider.fireSelectionChanged();
			}
		});
		getSite().setSelectionProvider(selectionProvider);

		// Dragged into a user watchlist view, the selected securities join that watchlist.
		viewer.addDragSupport(DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance() }, new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				// The drag is refused when nothing is selected.
				event.doit = getSelection().length > 0;
			}

			public void dragSetData(DragSourceEvent event) {
				Security[] selection = getSelection();
				StringBuffer ids = new StringBuffer();
				for (int i = 0; i < selection.length; i++)
					ids.append(selection[i].getId()).append('\n');
				event.data = ids.toString();
			}
		});

		// One SymbolSummaryAction instance serves the view menu, the context menu and
		// double-click. Each menu gets its own ShowMBO and ShowMBP actions.
		final SymbolSummaryAction symbolSummaryAction = new SymbolSummaryAction(this);
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();
		menu.add(new ShowMBOAction(this));
		menu.add(new ShowMBPAction(this));
		menu.add(symbolSummaryAction);
		MenuManager contextMenu = new MenuManager();
		contextMenu.add(new ShowMBOAction(this));
		contextMenu.add(new ShowMBPAction(this));
		contextMenu.add(symbolSummaryAction);
		table.setMenu(contextMenu.createContextMenu(table));
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				symbolSummaryAction.run();
			}
		});

		// Registered last, once the viewer exists; securitiesChanged also checks for a missing
		// viewer.
		CorePlugin.getRepository().allSecurities().addCollectionObserver(this);
	}

	private Text createFilterField(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER | SWT.SEARCH);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every keystroke in any of the three fields rebuilds the filter.
				updateFilter();
			}
		});
		return text;
	}

	/** Filters by the three fields; with all of them empty every security is shown. */
	private void updateFilter() {
		// The old filter is removed first, so the viewer never holds more than one SecurityFilter.
		if (filter != null)
			viewer.removeFilter(filter);
		filter = null;
		// With all three fields empty, the method returns after the filter has been cleared,
		// leaving the table unfiltered.
		if (symbolText.getText().length() == 0 && descriptionText.getText().length() == 0 && sectorText.getText().length() == 0)
			return;
		filter = new SecurityFilter();
		// The fields are read again here, so the filter always reflects all three, whichever field
		// changed.
		filter.setSearchText(symbolText.getText(), descriptionText.getText(), sectorText.getText());
		viewer.addFilter(filter);
	}

	/** The selected securities. */
	public Security[] getSelection() {
		// The viewer's current selection, in the viewer's own order; the array is empty when
		// nothing is selected.
		List list = ((IStructuredSelection) viewer.getSelection()).toList();
		return (Security[]) list.toArray(new Security[list.size()]);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		// Unregisters so the repository stops calling into a disposed view.
		CorePlugin.getRepository().allSecurities().removeCollectionObserver(this);
		super.dispose();
	}

	/** Securities come and go by the hundred: the table is refreshed once per burst. */
	public void itemAdded(Object o) {
		securitiesChanged();
	}

	public void itemRemoved(Object o) {
		securitiesChanged();
	}

	private void securitiesChanged() {
		// Once a refresh is queued, further changes are ignored until it runs. Three hundred
		// additions before the UI thread gets to it cause one setInput, not three hundred. A
		// missing or disposed viewer means nothing to refresh.
		if (refreshPending || viewer == null || viewer.getControl().isDisposed())
			return;
		// Set before posting, so calls that arrive meanwhile see a refresh is already pending.
		refreshPending = true;
		display.asyncExec(new Runnable() {
			public void run() {
				// Cleared at the start of the run. A change that arrives during setInput then
				// queues one more refresh instead of being lost.
				refreshPending = false;
				if (!viewer.getControl().isDisposed())
					viewer.setInput(CorePlugin.getRepository().allSecurities().toArray());
			}
		});
	}

	private static class SecurityLabelProvider extends LabelProvider implements ITableLabelProvider {
		/**
		 * Column indexes follow COLUMN_NAMES; an unknown index falls through to an empty string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			Security security = (Security) element;
			String text = null;
			switch (columnIndex) {
			case 0:
				text = security.getSymbol();
				break;
			case 1:
				text = security.getExchange();
				break;
			case 2:
				text = security.getMarket();
				break;
			case 3:
				text = security.getDescription();
				break;
			case 4:
				text = security.getSector();
				break;
			case 5:
				// A security without a currency shows a blank cell.
				text = security.getCurrency() != null ? security.getCurrency().getCurrencyCode() : null;
				break;
			}
			// Null fields become empty strings, so no cell ever receives null.
			return text != null ? text : "";
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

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
			Security[] selection = SecuritiesView.this.getSelection();
			// An empty table selection gives a SecuritySelection with a null security. With
			// several rows selected, only the first is published.
			return new SecuritySelection(selection.length > 0 ? selection[0] : null);
		}

		/**
		 * Requests to set the selection are ignored; it changes only through the table itself.
		 */
		public void setSelection(ISelection selection) {
		}

		void fireSelectionChanged() {
			SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
			// getListeners returns an array copy, so listeners added or removed during the loop do
			// not disturb it.
			Object[] list = listeners.getListeners();
			for (int i = 0; i < list.length; i++)
				((ISelectionChangedListener) list[i]).selectionChanged(event);
		}
	}
}
