/*
 * Lets a table viewer toggle the selected flag of MarkMFS rows with a checkbox cell editor; every
 * row is editable and the viewer refreshes after each change.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

import pk.com.obbemex.messages.MarkMFS;

public class MarkDelieveryCheckBoxEditingSupport extends  EditingSupport  {
	
	 private final TableViewer viewer;
	 
	 /**
	    * Initializes the editor with the given table viewer
	    *
	    * @param viewer the table viewer to work on
	    */
	   public MarkDelieveryCheckBoxEditingSupport(TableViewer viewer) {
	    super(viewer);
	    this.viewer = viewer;
	   }
	   
	   /**
	    * Creates a checkbox cell editor
	    */
	   protected CellEditor getCellEditor(Object element) {
	    return new CheckboxCellEditor(viewer.getTable(), SWT.CHECK);
	   }


	   @Override
	   protected boolean canEdit(Object element) {
	    return true;
	   }
	   
	   	   
	   @Override
	   protected Object getValue(Object element) {
	    // The row's current isSelected value becomes the checkbox's initial state.
	    return ((MarkMFS) element).isSelected();
	   }
	   
	   @Override
	   protected void setValue(Object element, Object value) {
		// Assumes the viewer's rows are all MarkMFS; a null value is stored as null, otherwise the
		// editor's Boolean is stored.
		MarkMFS mfs = (MarkMFS) element;
	    ((MarkMFS) element).setSelected(value == null ? null : (Boolean)value);
	    // Refreshing redraws the rows so the new checkbox state shows at once.
	    viewer.refresh();
	   }
	   
	 	 
}
