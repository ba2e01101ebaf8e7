/*
 * Wizard dialog that relabels the Finish button as Submit and pins the window to 300 by 320 pixels
 * at screen position 500, 300.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class BBAlgoDlg extends  WizardDialog {

	public BBAlgoDlg(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The base call must run first so the buttons exist; each button's data holds its dialog
        // button id, which is how Finish is found.
        super.createButtonsForButtonBar(parent);
        for (Control child: parent.getChildren()){
        	if (child instanceof Button){
        		Button temp = (Button)child;
        		if (temp.getData().equals(IDialogConstants.FINISH_ID)){
        			temp.setText("Submit");
        		}
        		
        	}
        }
    }
	
	@Override
	protected Point getInitialSize() {
		// Same size as configureShell sets, so the two agree.
		return new Point(300, 320);
	}

	@Override
	protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setSize(300, 320);
        newShell.setMinimumSize(300, 320);
        newShell.setLocation(500, 300);
	}
}
