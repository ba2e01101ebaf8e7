/*
 * Base of the views' "Settings..." actions; subclasses open their own settings dialog in run().
 */
package pk.com.obbemex.tradingterminal.core.ui.actions;

import org.eclipse.jface.action.Action;

public abstract class SettingAction extends Action {

	public SettingAction() {
		super("Settings...");
	}
}
