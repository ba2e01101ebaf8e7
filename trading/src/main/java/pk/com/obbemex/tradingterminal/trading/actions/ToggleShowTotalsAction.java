/*
 * Check-box action labelled Show Last Row that flips a watchlist table viewer's show-totals flag
 * and then asks the viewer to update. Its id is toggleShowTotalsAction.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;

import pk.com.obbemex.tradingterminal.trading.internal.WatchlistTableViewer;

public class ToggleShowTotalsAction extends Action {

		private WatchlistTableViewer view;
		public ToggleShowTotalsAction(WatchlistTableViewer view) {
			super("Show Last Row",AS_CHECK_BOX);
			this.view = view;
			setId("toggleShowTotalsAction");
		}

		public void run() {
			boolean value = view.isShowTotals();
			view.setShowTotals(!value);
			// Runs after the flag flip so the update sees the new value.
			view.updateView(false);
		}
}
