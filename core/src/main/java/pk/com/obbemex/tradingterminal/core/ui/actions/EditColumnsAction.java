/*
 * View menu action that opens a view's columns dialog.
 */
package pk.com.obbemex.tradingterminal.core.ui.actions;

import org.eclipse.jface.action.Action;

import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;

public class EditColumnsAction extends Action {
	private ColumnsOptionDialog dialog;

	public EditColumnsAction(ColumnsOptionDialog dialog) {
		super("Edit Columns...");
		this.dialog = dialog;
	}

	public void run() {
		dialog.open();
	}
}
