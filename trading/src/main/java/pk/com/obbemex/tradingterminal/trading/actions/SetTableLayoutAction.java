/*
 * Radio-style action labelled Table that switches the given watchlist view to layout 0, the
 * counterpart of the Ribbon action's 1.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;

import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class SetTableLayoutAction  extends Action{
	private WatchlistView view ;
	
	public SetTableLayoutAction(WatchlistView view) {
		super("Table", Action.AS_RADIO_BUTTON);
		this.view=view;
	}

	public void run() {
		// 0 selects the table layout
		view.setLayout(0);
	}
	
	
}
