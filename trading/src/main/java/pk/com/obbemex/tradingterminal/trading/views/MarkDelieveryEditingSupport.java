/*
 * Lets a table viewer edit the mark-delivery quantity of MarkMFS rows as numeric text, rejecting
 * any value larger than the row's net volume.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.tradingterminal.trading.internal.CustomTextCellEditor;

public class MarkDelieveryEditingSupport extends  EditingSupport  {

	 private final TableViewer viewer;
	 private CellEditor editor;
	 
	/**
	 * Initializes the editor with the given table viewer
	 * 
	 * @param viewer
	 *            the table viewer to work on
	 */
	public MarkDelieveryEditingSupport(TableViewer viewer) {
		super(viewer);
	    this.viewer = viewer;
	}

	/**
	 * Creates a numeric text cell editor
	 */
	protected CellEditor getCellEditor(Object element) {
	    // One CustomTextCellEditor in its NumberVerify mode is made and reused for every edit.
	    if (editor == null) {
	        editor = new CustomTextCellEditor(viewer.getTable(), CustomTextCellEditor.NumberVerify);
	    }
	    return editor;
	    
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;		
	}

	/**
	 * Returns the current text in the object to edit
	 */
	protected Object getValue(Object element) {
		// The int is turned into a String because the cell editor works on text.
		return ((MarkMFS) element).getMarkDelievery() + "";
	}

	/**
	 * Converts the input value back into the object
	 */
	protected void setValue(Object element, Object value) {
		MarkMFS data = (MarkMFS) element;
		int mark;
		try {
			mark = Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			MessageDialog.openError(null, "Invalid Mark Delivery", "Mark Delivery must be a whole number");
			viewer.refresh();
			return;
		}
		// A value is accepted only if net volume minus it is not negative. With net volume 500,
		// 300 is stored (500 - 300 = 200), while 600 gives -100, shows the error and keeps the old
		// value.
		if((data.getNetVol() - mark >= 0))
			((MarkMFS) element).setMarkDelievery(mark);
		else
			MessageDialog.openError(null, "Invalid Mark Delivery", "Mark Delivery can't exceed Net Volume");
		
		// The refresh runs in both cases, so after a rejected edit the cell shows the stored value
		// again.
		viewer.refresh();
	}

	 
}
