/*
 * Lets a JFace table edit the delivery volume of COTData rows. The cell shows the value as text
 * and accepts only numeric input. A new value is written back only when it does not exceed the
 * row's total volume; then the table refreshes, otherwise an error dialog opens.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

import pk.com.obbemex.messages.COTData;
import pk.com.obbemex.tradingterminal.trading.internal.CustomTextCellEditor;

public class DeliveryVolumeEditingSupport extends EditingSupport {
	private final TableViewer viewer;
	private CellEditor editor;

	public DeliveryVolumeEditingSupport(TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	@Override
	protected CellEditor getCellEditor(final Object element) {
		// Builds one numeric-only text editor and reuses it for every edit.
		if (editor == null) {
			editor = new CustomTextCellEditor(viewer.getTable(), CustomTextCellEditor.NumberVerify);
		}
		return editor;
	}

	@Override
	protected boolean canEdit(final Object element) {
		return true;
	}

	@Override
	protected Object getValue(final Object element) {
		// Converted to a String because the cell editor is text-based.
		return "" +  ((COTData) element).getDeliveryVolume();
	}

	@Override
	protected void setValue(final Object element, final Object value) {
		COTData data = (COTData) element;
		int volume;
		try {
			// Empty, non-numeric or out-of-int-range text throws, so the edit is dropped and the
			// old value stays.
			volume = Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			return;
		}
		// With total 100, entering 100 leaves 0 and is kept, while 101 leaves -1 and shows the
		// error.
		if(data.getTotalVolume()  - volume >= 0) {
			((COTData) element).setDeliveryVolume(volume);
			viewer.refresh();
		}
		else {
			MessageDialog.openError(null, "Invalid Delivery Volume", "Delivery volume can't exceed Buy-Volume");
		}
	}
}
