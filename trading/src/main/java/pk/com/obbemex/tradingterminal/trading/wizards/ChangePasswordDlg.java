/*
 * Wraps a wizard in a dialog that relabels the finish button "Submit" and opens at a fixed pixel
 * size and screen position. The superclass builds the standard buttons first, and only then does
 * the relabel pass walk the button bar.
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
public class ChangePasswordDlg extends WizardDialog {

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param newWizard
	 */
	public ChangePasswordDlg(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/**
	 * Sets button text programmatically.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		super.createButtonsForButtonBar(parent);
		
		// Each standard button stores its ID as its data, so the finish button is found by that ID
		// and not by its label or position.
		for(Control child : parent.getChildren()){
			if(child instanceof Button){
				Button temp = (Button)child;
				if(temp.getData().equals(IDialogConstants.FINISH_ID)){
					temp.setText("Submit");
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		return new Point(300,300);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		// Applied after the superclass has configured the shell; the 430 by 320 minimum stops the
		// user from shrinking the dialog below that size.
		newShell.setSize(430, 320);
		newShell.setMinimumSize(430, 320);
		newShell.setLocation(500, 300);
	}
}
