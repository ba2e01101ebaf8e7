/*
 * Save-file dialog: wraps an SWT FileDialog in SAVE style (which may not be subclassed).
 */
package pk.com.obbemex.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveFileDialog {
	private final FileDialog dialog;

	public SaveFileDialog(Shell shell) {
		dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setOverwrite(true);
	}

	public void setFilterNames(String[] names) {
		dialog.setFilterNames(names);
	}

	public void setFilterExtensions(String[] extensions) {
		dialog.setFilterExtensions(extensions);
	}

	public void setFilterPath(String path) {
		dialog.setFilterPath(path);
	}

	public void setFileName(String name) {
		dialog.setFileName(name);
	}

	/** Shows the dialog; returns the chosen path, or null when the user cancels. */
	public String open() {
		return dialog.open();
	}

	public String getFilterPath() {
		return dialog.getFilterPath();
	}

	public String getFileName() {
		return dialog.getFileName();
	}
}
