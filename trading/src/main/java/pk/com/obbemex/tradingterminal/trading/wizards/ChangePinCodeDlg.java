/*
 * Wraps a wizard in a dialog that relabels the finish button "Submit" and fixes its pixel size and
 * screen position. The superclass creates the standard buttons before the relabel pass looks for
 * the finish button among the bar's children.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard Dialog for customized buttons.
 * 
 */
public class ChangePinCodeDlg extends WizardDialog {

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param newWizard
	 */
	public ChangePinCodeDlg(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/**
	 * Sets button text programmatically.
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		super.createButtonsForButtonBar(parent);

		// Standard buttons carry their ID as data, so the finish button is matched by FINISH_ID
		// and not by its text.
		for (Control child : parent.getChildren()) {
			if (child instanceof Button) {
				Button temp = (Button) child;
				if (temp.getData().equals(IDialogConstants.FINISH_ID)) {
					temp.setText("Submit");
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		return new Point(300, 320);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Matches the 300 by 320 returned by getInitialSize, and the minimum size keeps the user
		// from resizing below it.
		newShell.setSize(300, 320);
		newShell.setMinimumSize(300, 320);
		newShell.setLocation(500, 300);
	}
}
