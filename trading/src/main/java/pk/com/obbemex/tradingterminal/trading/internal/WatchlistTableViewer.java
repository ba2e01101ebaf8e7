/*
 * The table of a watchlist view: one row per watchlist item and one column per WatchlistColumn of
 * the watchlist, each drawn by the label provider ColumnRegistry creates for its id (with its
 * colours when the provider is an IColorProvider). A click on a header sorts by that column with
 * the provider's Comparator, a second click reverses it. With "Show Last Row" on, a totals row
 * ends the table: the sums of the volume, turnover, trades and monetary value columns.
 */
package pk.com.obbemex.tradingterminal.trading.internal;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;
import pk.com.obbemex.tradingterminal.trading.internal.watchlist.ColumnRegistry;

public class WatchlistTableViewer {
	/** The element of the totals row. */
	private static final Object TOTALS = new Object();

	private Watchlist watchlist;
	private TableViewer viewer;
	private Table table;
	private boolean showTotals;
	private int sortColumn = -1;
	private int sortDirection;
	private NumberFormat numberFormatter = CorePlugin.getNumberFormatter();

	public WatchlistTableViewer(Composite parent, Watchlist watchlist) {
		this.watchlist = watchlist;
		viewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI);
		table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setComparator(new ViewerComparator() {
			public int compare(Viewer v, Object e1, Object e2) {
				// The totals row stays last whatever the order.
				if (e1 == TOTALS)
					return 1;
				if (e2 == TOTALS)
					return -1;
				if (sortColumn < 0 || sortColumn >= table.getColumnCount())
					return 0;
				Object provider = table.getColumn(sortColumn).getData("labelProvider");
				if (!(provider instanceof Comparator))
					return 0;
				if (sortDirection == 0)
					return ((Comparator) provider).compare(e1, e2);
				return ((Comparator) provider).compare(e2, e1);
			}
		});
		updateView(true);
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public boolean isShowTotals() {
		return showTotals;
	}

	public void setShowTotals(boolean showTotals) {
		this.showTotals = showTotals;
	}

	/**
	 * Shows the watchlist's items again (and the totals row when it is on); with updateColumns
	 * the columns are first built again from the watchlist's columns.
	 */
	public void updateView(boolean updateColumns) {
		if (table.isDisposed())
			return;
		if (updateColumns)
			createColumns();
		List input = new ArrayList(watchlist.getItems());
		if (showTotals)
			input.add(TOTALS);
		viewer.setInput(input);
	}

	/** Redraws the rows of the security, and the totals row, after its quote changed. */
	public void update(Security security) {
		if (table.isDisposed())
			return;
		// A sorted table may have to move the rows.
		if (sortColumn >= 0) {
			viewer.refresh();
			return;
		}
		List input = (List) viewer.getInput();
		for (Iterator iter = input.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (element == TOTALS || ((WatchlistItem) element).getSecurity() == security)
				viewer.update(element, null);
		}
	}

	/** The selected items, without the totals row. */
	public WatchlistItem[] getSelection() {
		List list = new ArrayList();
		Object[] selection = ((IStructuredSelection) viewer.getSelection()).toArray();
		for (int i = 0; i < selection.length; i++) {
			if (selection[i] instanceof WatchlistItem)
				list.add(selection[i]);
		}
		return (WatchlistItem[]) list.toArray(new WatchlistItem[list.size()]);
	}

	private void createColumns() {
		while (table.getColumnCount() > 0)
			table.getColumn(0).dispose();
		sortColumn = -1;
		table.setSortColumn(null);

		List columns = watchlist.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			final String id = ((WatchlistColumn) columns.get(i)).getId();
			final ILabelProvider provider = ColumnRegistry.createLabelProvider(id);
			if (provider == null)
				continue;
			final int index = table.getColumnCount();
			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, ColumnRegistry.getOrientation(id));
			final TableColumn column = viewerColumn.getColumn();
			column.setText(ColumnRegistry.getProvider(id).getAttribute("name"));
			column.setData("labelProvider", provider);
			column.setWidth(80);
			viewerColumn.setLabelProvider(new ColumnLabelProvider() {
				public String getText(Object element) {
					if (element == TOTALS)
						return getTotal(id, index);
					return provider.getText(element);
				}

				public Color getForeground(Object element) {
					if (element != TOTALS && provider instanceof IColorProvider)
						return ((IColorProvider) provider).getForeground(element);
					return null;
				}
			});
			column.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (sortColumn == index) {
						sortDirection = (sortDirection == 0 ? 1 : 0);
					} else {
						sortColumn = index;
						sortDirection = 0;
					}
					table.setSortColumn(column);
					table.setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
					viewer.refresh();
				}
			});
			column.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					provider.dispose();
				}
			});
		}
	}

	/** The totals row's text in the column: a sum, "Total" in the first column, or nothing. */
	private String getTotal(String id, int index) {
		if (!"watchlist.volume".equals(id) && !"watchlist.bidSize".equals(id) && !"watchlist.askSize".equals(id)
				&& !"watchlist.totalTurnover".equals(id) && !"watchlist.totalTrades".equals(id)
				&& !"watchlist.monetaryValue".equals(id))
			return index == 0 ? "Total" : "";
		long total = 0;
		List items = (List) viewer.getInput();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == TOTALS || ((WatchlistItem) items.get(i)).getSecurity() == null)
				continue;
			Security security = ((WatchlistItem) items.get(i)).getSecurity();
			Quote quote = security.getQuote();
			if ("watchlist.totalTurnover".equals(id))
				total += security.getTotalTurnover();
			else if ("watchlist.totalTrades".equals(id))
				total += security.getTotalTrades();
			else if ("watchlist.monetaryValue".equals(id))
				total += security.getMonetaryValue();
			else if (quote == null)
				continue;
			else if ("watchlist.volume".equals(id))
				total += quote.getVolume();
			else if ("watchlist.bidSize".equals(id))
				total += quote.getBidSize();
			else
				total += quote.getAskSize();
		}
		return numberFormatter.format(total);
	}
}
