package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

import pk.com.obbemex.tradingterminal.trading.views.Level2ViewMBO;

public class TogglePriceGroupingAction extends Action implements IViewActionDelegate {
	
	
	private Level2ViewMBO view;

	public TogglePriceGroupingAction( Level2ViewMBO view ) {
		this.init( view );
	}
	

	/**
	 * The action has been activated; toggles the view's price grouping.
	 */
	public void run() {
		// Passes itself as the action so that its own checked state is updated.
		this.run( this );
		
	}

	/**
	 * Selection in the workbench has been changed. Nothing to do here.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * Binds this action to the given Level 2 view and syncs the checked state.
	 */
	public void init(IViewPart view) {
		// The cast fails for any view part other than Level2ViewMBO.
		this.view = (Level2ViewMBO) view;
		this.setText("Compact Price Levels");
		this.setChecked( this.view.getGroupPrices() );
	}

	public void run(IAction action) {
		// The check mark is read back from the view so it always matches the view's actual
		// grouping state.
		this.view.setGroupPrices( !this.view.getGroupPrices() );
		action.setChecked( this.view.getGroupPrices() );
	}
	
	
	

}
