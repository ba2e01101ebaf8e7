/*
 * Menu action that fits every column of a table to its content.
 */
package pk.com.obbemex.tradingterminal.core.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Table;

public class ResizeColumnsAction extends Action {
	private Table table;

	public ResizeColumnsAction(Table table) {
		super("Resize Columns");
		this.table = table;
	}

	public void run() {
		if (table.isDisposed())
			return;
		for (int i = 0; i < table.getColumnCount(); i++)
			table.getColumn(i).pack();
	}
}
