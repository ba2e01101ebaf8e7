/*
 * Builds a wizard page for changing a second level password: three masked fields in a two-column
 * grid, each rerunning one validation routine on every edit. Validation checks the fields in order
 * and shows only the first problem. It requires the old value to be present and the new value to
 * be at least 6 characters with no upper bound, and the confirm field must match the new value
 * exactly. The page becomes complete only when all of these hold, and its getters return the live
 * field text.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Change Second Level Password Wizard Page.
 */
class ChangeSecondLevelPasswordPage extends WizardPage {

	// Page name
	public static final String PAGE_NAME = "Change Second Level Password";

	// Widgets Declaration
	public Label lblOldSecondLevelPassword;
	public Label lblNewSecondLevelPassword;
	public Label lblConfirmSecondLevelPassword;
	public Text txtOldSecondLevelPassword;
	public Text txtNewSecondLevelPassword;
	public Text txtConfirmSecondLevelPassword;

	/**
	 * Constructor
	 */
	public ChangeSecondLevelPasswordPage() {
		// The page name also serves as the title, and no image descriptor is given.
		super(PAGE_NAME, PAGE_NAME, null);
	}

	/**
	 * Create and initialize the widgets
	 * 
	 * @param parent
	 *            Composite
	 */
	public void createControl(Composite parent) {

		// Layout factory
		GridLayoutFactory.fillDefaults().margins(10, 10).numColumns(2).equalWidth(true).applyTo(parent);

		// Text widgets grid data
		GridData txtGridData = new GridData(100, 15);

		// Old Second Level Password
		this.lblOldSecondLevelPassword = new Label(parent, SWT.CENTER);
		this.lblOldSecondLevelPassword.setText("Old Second Level Password :");

		this.txtOldSecondLevelPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		// Takes the grid data created above, which has a width hint of 100 and a height hint of
		// 15; the other two fields each get their own instance with the same hints.
		this.txtOldSecondLevelPassword.setLayoutData(txtGridData);
		this.txtOldSecondLevelPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit revalidates the whole page, so the error message and the finish button
				// follow the current text.
				validatePage();
			}
		});

		// New Second Level Password
		this.lblNewSecondLevelPassword = new Label(parent, SWT.CENTER);
		this.lblNewSecondLevelPassword.setText("New Second Level Password :");

		this.txtNewSecondLevelPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtNewSecondLevelPassword.setLayoutData(new GridData(100, 15));
		this.txtNewSecondLevelPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		// Confirm Second Level Password
		this.lblConfirmSecondLevelPassword = new Label(parent, SWT.CENTER);
		this.lblConfirmSecondLevelPassword.setText("Confirm New Second Level Password :");

		this.txtConfirmSecondLevelPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtConfirmSecondLevelPassword.setLayoutData(new GridData(100, 15));
		this.txtConfirmSecondLevelPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		// Set the page control
		this.setControl(parent);

		// Page not complete on start
		this.setPageComplete(false);

		// Validate page
		validatePage();
	}

	/**
	 * Validation of the page for details.
	 */
	private void validatePage() {

		// If old password is blank then page is incomplete
		if (this.txtOldSecondLevelPassword.getText().equals("")) {
			// Checks stop at the first failure. For example, with the old password filled in, a
			// new value of "abc" and an empty confirm field, the minimum length error shows first.
			this.setPageComplete(false);
			this.setErrorMessage("Please enter old second level password");

		} else if (this.txtNewSecondLevelPassword.getText().equals("")) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter new second level password");

		} else if (this.txtNewSecondLevelPassword.getText().length() < 6) {
			// Only a lower bound applies here: 5 characters fails, while 6 or any longer length
			// passes.
			this.setPageComplete(false);
			this.setErrorMessage("New second level password must be of minimum 6 characters");

		} else if (this.txtConfirmSecondLevelPassword.getText().equals("")) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter confirm new second level password");

		} else if (!this.txtNewSecondLevelPassword.getText().equals(this.txtConfirmSecondLevelPassword.getText())) {
			this.setPageComplete(false);
			// Compares exact text, case included, after both fields are known to be non-empty.
			this.setErrorMessage("New second level password mismatch");

		} else {
			// The only branch that clears the error and enables finish.
			this.setErrorMessage(null);
			this.setPageComplete(true);
		}
	}

	// Get Old Second Level Password
	public String getOldPassword() {
		// Returns the live widget text, so it must be read while the page's controls still exist.
		return this.txtOldSecondLevelPassword.getText();
	}

	// Get New Second Level Password
	public String getNewPassword() {
		return this.txtNewSecondLevelPassword.getText();
	}

	// Get Confirm Second Level Password
	public String getConfirmPassword() {
		return this.txtConfirmSecondLevelPassword.getText();
	}
}
