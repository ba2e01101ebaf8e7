/*
 * The level-2 book of one security (view id ...trading.level2view, several instances): bids beside
 * asks, best first, as market by order (secondary id "MBO-...") or market by price (any other
 * secondary id, e.g. "MBP-"). It redraws whenever the security's level-2 monitor reports a change.
 * The Exchange/Market/Symbol fields pick the security when a handler opened the view without one.
 * The tab is named by setTitle's prefix plus the symbol.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Level2Queue;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.trading.actions.ToggleLevelColorsAction;

public class Level2View extends ViewPart implements Observer {
	// Background of the n-th price level of a side when the levels are coloured; repeats after the last.
	private static final String[] LEVEL_COLORS = { "COLOR_YELLO", "COLOR_GREEN_LIGHT", "COLOR_RED_LIGHT" };

	Composite parent;
	SymbolPicker picker;
	Label lblDescription;
	Table table;
	Security security;
	String title;
	boolean colorLevels = false;
	// True while this view renames itself: WorkbenchPart.setPartName calls setTitle back.
	private boolean naming = false;
	private NumberFormat priceFormatter = CorePlugin.getPriceFormatter();
	private NumberFormat numberFormatter = CorePlugin.getNumberFormatter();

	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		title = isMBO() ? "MBO-" : "MBP-";
	}

	/** Market by order when the secondary id says so; market by price otherwise. */
	protected boolean isMBO() {
		String id = getViewSite().getSecondaryId();
		return id != null && id.startsWith("MBO");
	}

	public void createPartControl(Composite parent) {
		this.parent = parent;
		parent.setLayout(new GridLayout(1, false));

		picker = new SymbolPicker(parent) {
			void picked(Security found) {
				if (found != security)
					setSecurity(found);
			}
		};

		lblDescription = new Label(parent, SWT.NONE);
		lblDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lblDescription.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		String[] columns = isMBO() ? new String[] { "Bid Vol", "Bid", "Ask", "Ask Vol" }
				: new String[] { "Orders", "Bid Vol", "Bid", "Ask", "Ask Vol", "Orders" };
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = new TableColumn(table, SWT.RIGHT);
			column.setText(columns[i]);
			column.setWidth(75);
		}

		contributeToActionBars(getViewSite().getActionBars().getMenuManager());
		updateTitle();
	}

	protected void contributeToActionBars(IMenuManager manager) {
		manager.add(new ToggleLevelColorsAction(this));
	}

	/** Shows this security's book and follows its changes. */
	public void setSecurity(Security newSecurity) {
		if (security != null)
			security.getLevel2Monitor().deleteObserver(this);
		security = newSecurity;
		security.getLevel2Monitor().addObserver(this);

		picker.show(security);
		// "&&" shows a single "&" in a label.
		lblDescription.setText((security.getSymbol() + " ( " + security.getDescription() + " )").replaceAll("&", "&&"));
		updateTitle();
		refreshBook();
	}

	/**
	 * Public for the handlers, which pass "MBO-" or "MBP-": the tab shows it followed by the symbol.
	 * Calls made by the workbench itself (through setPartName) keep their usual meaning.
	 */
	public void setTitle(String title) {
		if (naming) {
			super.setTitle(title);
			return;
		}
		this.title = title;
		updateTitle();
	}

	private void updateTitle() {
		naming = true;
		try {
			setPartName(security == null ? title : title + security.getSymbol());
		} finally {
			naming = false;
		}
	}

	public boolean getColorLevels() {
		return colorLevels;
	}

	/** Gives each price level of a side its own background colour, or none. */
	public void setColorLevels(boolean colorLevels) {
		this.colorLevels = colorLevels;
		refreshBook();
	}

	/** Called by the level-2 monitor, off the UI thread, with the security as the argument. */
	public void update(Observable o, final Object arg) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (arg == security)
						refreshBook();
				}
			});
		}
	}

	/** One row of the table side: a price, its volume and its number of orders. */
	protected static class Level {
		double price;
		long volume;
		long orders;

		Level(double price, long volume, long orders) {
			this.price = price;
			this.volume = volume;
			this.orders = orders;
		}
	}

	/** The rows shown for one side of the book: one per entry, in the book's order (best first). */
	protected List<Level> getRows(Level2Queue queue) {
		List<Level> rows = new ArrayList<Level>();
		if (queue != null) {
			for (int i = 0; i < queue.size(); i++)
				rows.add(new Level(queue.getPrice(i), queue.getVolume(i), queue.getOrders(i)));
		}
		return rows;
	}

	/** Redraws the table from the security's current book. */
	protected void refreshBook() {
		if (table == null || table.isDisposed())
			return;
		Level2Queue bid = null;
		Level2Queue ask = null;
		if (security != null) {
			if (isMBO()) {
				bid = security.getLevel2MBOBid();
				ask = security.getLevel2MBOAsk();
			} else {
				bid = security.getLevel2MBPBid();
				ask = security.getLevel2MBPAsk();
			}
		}
		List<Level> bids = getRows(bid);
		List<Level> asks = getRows(ask);
		table.setRedraw(false);
		table.setItemCount(Math.max(bids.size(), asks.size()));
		// MBO: Bid Vol, Bid, Ask, Ask Vol. MBP: Orders, Bid Vol, Bid, Ask, Ask Vol, Orders.
		if (isMBO()) {
			fillSide(bids, -1, 0, 1);
			fillSide(asks, -1, 3, 2);
		} else {
			fillSide(bids, 0, 1, 2);
			fillSide(asks, 5, 4, 3);
		}
		table.setRedraw(true);
	}

	/** Writes one side into its columns (orders -1 = no orders column); rows past its end are blanked. */
	private void fillSide(List<Level> rows, int ordersColumn, int volumeColumn, int priceColumn) {
		int level = -1;
		double lastPrice = 0;
		for (int i = 0; i < table.getItemCount(); i++) {
			TableItem item = table.getItem(i);
			Color color = null;
			if (i < rows.size()) {
				Level row = rows.get(i);
				if (level < 0 || row.price != lastPrice) {
					level++;
					lastPrice = row.price;
				}
				if (colorLevels)
					color = WidgetFactory.color_registry.get(LEVEL_COLORS[level % LEVEL_COLORS.length]);
				item.setText(priceColumn, priceFormatter.format(row.price));
				item.setText(volumeColumn, numberFormatter.format(row.volume));
				if (ordersColumn >= 0)
					item.setText(ordersColumn, numberFormatter.format(row.orders));
			} else {
				item.setText(priceColumn, "");
				item.setText(volumeColumn, "");
				if (ordersColumn >= 0)
					item.setText(ordersColumn, "");
			}
			item.setBackground(priceColumn, color);
			item.setBackground(volumeColumn, color);
			if (ordersColumn >= 0)
				item.setBackground(ordersColumn, color);
		}
	}

	public void setFocus() {
		picker.fillCombos();
		if (security == null)
			picker.txtSymbol.setFocus();
		else
			table.setFocus();
	}

	public void dispose() {
		if (security != null)
			security.getLevel2Monitor().deleteObserver(this);
		super.dispose();
	}
}
