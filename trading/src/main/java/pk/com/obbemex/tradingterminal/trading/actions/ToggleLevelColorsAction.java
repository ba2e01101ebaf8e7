/*
 * Check action that toggles whether a level-2 view colours its price levels. It works both as a
 * plain Action and as a view action delegate.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

import pk.com.obbemex.tradingterminal.trading.views.Level2View;

public class ToggleLevelColorsAction  extends Action implements IViewActionDelegate {
	private Level2View view;
	
	public ToggleLevelColorsAction(Level2View view){
		// The constructor goes through init, so the label and initial check state are set without
		// the workbench calling init.
		init(view);
	}
	
	public void init(IViewPart view) {
		this.view= (Level2View)view;
		this.setText("Color Price Levels");
		this.setChecked(this.view.getColorLevels());
	}
	
	/**
	 * The plain Action path passes this action itself, so its own check mark is updated.
	 */
	public void run() {
		run(this);
	}

	public void run(IAction action) {
		// Reads the view back after flipping it, so the check mark follows the view's actual
		// value.
		view.setColorLevels(!view.getColorLevels());
		action.setChecked(view.getColorLevels());
	}

	
	public void selectionChanged(IAction action, ISelection selection) {
		//do nothing
	}

}
