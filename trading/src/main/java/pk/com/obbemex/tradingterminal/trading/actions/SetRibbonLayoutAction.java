/*
 * Radio-style action labelled Ribbon that switches the given watchlist view to layout 1, the
 * counterpart of the Table action's 0.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;

import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class SetRibbonLayoutAction  extends Action{
	private WatchlistView view ;
	
	public SetRibbonLayoutAction(WatchlistView view) {
		super("Ribbon", Action.AS_RADIO_BUTTON);
		this.view=view;
	}

	public void run() {
		// 1 selects the ribbon layout
		view.setLayout(1);
	}
	
	
}
