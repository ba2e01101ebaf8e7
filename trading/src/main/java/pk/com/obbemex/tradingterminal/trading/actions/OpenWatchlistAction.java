/*
 * The watchlist menu: a pulldown action of the watchlist action set whose submenu lists the
 * system watches the server sent (the Resources.sysWatch tree: a submenu for each folder, an
 * item for each watchlist) and, after a separator, the user's own watchlists. Choosing an entry
 * opens the watchlist view on that watchlist (the watchlist id is the view's secondary id).
 *
 * It observes CorePlugin.getRepository().allWatchlists(), so a user watchlist that is saved or
 * removed is listed at once; the MessageCollector finds it among that list's observers and calls
 * createSystemWatchs() after each WatchlistMenuResponse.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.PartInitException;

import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class OpenWatchlistAction implements IWorkbenchWindowPulldownDelegate2, ICollectionObserver {
	private IWorkbenchWindow window;
	/** The menu last handed out, rebuilt when the watchlists change. */
	private Menu menu;

	public void init(IWorkbenchWindow window) {
		this.window = window;
		CorePlugin.getRepository().allWatchlists().addCollectionObserver(this);
	}

	public void dispose() {
		CorePlugin.getRepository().allWatchlists().removeCollectionObserver(this);
		if (menu != null && !menu.isDisposed())
			menu.dispose();
	}

	/** The submenu of the menu bar entry; built afresh each time it is shown. */
	public Menu getMenu(Menu parent) {
		if (menu != null && !menu.isDisposed())
			menu.dispose();
		menu = new Menu(parent);
		createSystemWatchs();
		return menu;
	}

	/** The drop-down menu of a tool bar button. */
	public Menu getMenu(Control parent) {
		if (menu != null && !menu.isDisposed())
			menu.dispose();
		menu = new Menu(parent);
		createSystemWatchs();
		return menu;
	}

	/** Fills the menu again with the current system watches and user watchlists. */
	public void createSystemWatchs() {
		if (menu == null || menu.isDisposed())
			return;
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++)
			items[i].dispose();

		if (Resources.sysWatch != null) {
			List<WatchlistData> watches = Resources.sysWatch.getSubWatches();
			for (int i = 0; i < watches.size(); i++)
				addWatch(menu, watches.get(i));
		}

		Object[] watchlists = CorePlugin.getRepository().allWatchlists().toArray();
		if (watchlists.length != 0 && menu.getItemCount() != 0)
			new MenuItem(menu, SWT.SEPARATOR);
		for (int i = 0; i < watchlists.length; i++) {
			Watchlist watchlist = (Watchlist) watchlists[i];
			addItem(menu, watchlist.getDescription(), watchlist.getId());
		}
	}

	/** A folder of the system tree becomes a submenu, a watch an item. */
	private void addWatch(Menu parent, WatchlistData watch) {
		if (watch.hasChild()) {
			MenuItem item = new MenuItem(parent, SWT.CASCADE);
			item.setText(watch.getName());
			Menu submenu = new Menu(parent);
			item.setMenu(submenu);
			for (int i = 0; i < watch.getSubWatches().size(); i++)
				addWatch(submenu, watch.getSubWatches().get(i));
		} else {
			MenuItem item = addItem(parent, watch.getName(), watch.getId());
			// Only the watches with a symbol list were stored as watchlists.
			item.setEnabled(CorePlugin.getRepository().load(Watchlist.class, watch.getId()) != null);
		}
	}

	private MenuItem addItem(Menu parent, String text, final String watchlistId) {
		MenuItem item = new MenuItem(parent, SWT.PUSH);
		item.setText(text != null ? text : watchlistId);
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				open(watchlistId);
			}
		});
		return item;
	}

	private void open(String watchlistId) {
		try {
			window.getActivePage().showView(WatchlistView.ID, watchlistId, IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException e) {
			CorePlugin.logException(e);
		}
	}

	/** The entry itself only opens its submenu. */
	public void run(IAction action) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	/** A user watchlist was saved or removed (on any thread). */
	public void itemAdded(Object o) {
		watchlistsChanged();
	}

	public void itemRemoved(Object o) {
		watchlistsChanged();
	}

	private void watchlistsChanged() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				createSystemWatchs();
			}
		});
	}
}
