/*
 * Settings action for a watchlist view that opens a WatchlistSettingsDialog on that view's current
 * watchlist, parented to the active window's shell.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.ui.actions.SettingAction;
import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;
import pk.com.obbemex.tradingterminal.trading.wizards.WatchlistSettingsDialog;

public class WatchlistSettingsAction extends SettingAction {
	private WatchlistView view;

	public WatchlistSettingsAction(IViewPart view) {
		// The cast means a view that is not a WatchlistView fails here, at construction.
		this.view = (WatchlistView) view;
		this.setEnabled(true);
	}

	public void run() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Fetched on each run, so the dialog opens on the watchlist the view shows at that moment.
		Watchlist watchlist = view.getWatchlist();
		WatchlistSettingsDialog dlg = new WatchlistSettingsDialog(watchlist, window.getShell());
		dlg.open();
	}
}
