/*
 * The dialog of the client square position wizard: the finish button reads "Submit", and the
 * dialog opens at a fixed pixel size and screen position.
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
public class ClientSquarePositionDlg extends WizardDialog {

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param newWizard
	 */
	public ClientSquarePositionDlg(Shell parentShell, IWizard newWizard) {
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
		return new Point(430, 320);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Matches getInitialSize, wide enough for the page title; the minimum size keeps the user
		// from resizing below it.
		newShell.setSize(430, 320);
		newShell.setMinimumSize(430, 320);
		newShell.setLocation(500, 300);
	}
}
