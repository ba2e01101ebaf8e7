/*
 * Modal dialog that shows an HTML text in an SWT Browser with OK and Cancel (confirmations built
 * from a server template).
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class BrowserDialog extends Dialog {
	private String title;
	private String text;

	/**
	 * The HTML is only stored here; it is rendered when open() builds the dialog area.
	 */
	public BrowserDialog(Shell parentShell, String title, String text) {
		super(parentShell);
		this.title = title;
		this.text = text;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected boolean isResizable() {
		return true;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// The browser goes into the default dialog composite, above the standard OK and Cancel
		// buttons.
		Browser browser = new Browser(composite, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Hints give a 500 by 350 starting size; since isResizable returns true, the user can
		// enlarge the shell and the browser fills it.
		data.widthHint = 500;
		data.heightHint = 350;
		browser.setLayoutData(data);
		browser.setText(text);
		return composite;
	}
}
