/*
 * Builds the single page of the password change wizard: three masked entry fields in a two-column
 * grid, a blue note about length, and getters that the wizard reads on finish. Every edit in any
 * field reruns one validation routine. That routine checks the fields in a fixed order, reports
 * only the first problem and keeps the page incomplete until every check passes. The listeners
 * call validation, so all three text fields must exist before any edit can happen, which is why
 * the first validation runs at the end of control creation.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Password Wizard Page.
 * 
 */
class ChangePasswordPage extends WizardPage {

	// Page name
	public static final String PAGE_NAME = "Change Password";

	// Widgets Declaration
	public Label lblOldPassword;
	public Label lblNewPassword;
	public Label lblConfirmPassword;
	public Label lblNote;
	public Text txtOldPassword;
	public Text txtNewPassword;
	public Text txtConfirmPassword;

	/**
	 * Constructor
	 */
	public ChangePasswordPage() {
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

		// Old Password
		this.lblOldPassword = new Label(parent, SWT.CENTER);
		this.lblOldPassword.setText("Old Password :");

		this.txtOldPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		// Takes the grid data created above, which has a width hint of 100 and a height hint of
		// 15; the other two text fields use their own instances with the same hints.
		this.txtOldPassword.setLayoutData(txtGridData);
		this.txtOldPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit revalidates the whole page, so the error message and the finish button
				// follow the current text.
				validatePage();
			}
		});

		// New Password
		this.lblNewPassword = new Label(parent, SWT.CENTER);
		this.lblNewPassword.setText("New Password :");

		this.txtNewPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtNewPassword.setLayoutData(new GridData(100, 15));
		this.txtNewPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		// Confirm Password
		this.lblConfirmPassword = new Label(parent, SWT.CENTER);
		this.lblConfirmPassword.setText("Confirm New Password :");

		this.txtConfirmPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtConfirmPassword.setLayoutData(new GridData(100, 15));
		this.txtConfirmPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		// Password note

		Display display = Display.getCurrent();
		Color blue = display.getSystemColor(SWT.COLOR_BLUE);

		// Note: Password length limits
		this.lblNote = new Label(parent, SWT.CENTER);
		// The 6 to 15 limit stated here is the one validatePage enforces. The label spans both
		// grid columns.
		this.lblNote.setText("Note: New Password length must be between 6 to 15 digits/characters only.");
		this.lblNote.setForeground(blue);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(this.lblNote);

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
		if (this.txtOldPassword.getText().equals("")) {
			// Checks run top to bottom and stop at the first failure. For example, with the old
			// password filled in, the new one "abc" and the confirm field empty, the length error
			// shows before the empty confirm field is reported.
			this.setPageComplete(false);
			this.setErrorMessage("Please enter old password");

		}
		else if(this.txtNewPassword.getText().equals("")){
			this.setPageComplete(false);
			this.setErrorMessage("Please enter new password");	
			
		}else if(!this.txtNewPassword.getText().equals("")  && (this.txtNewPassword.getText().length() < 6  || this.txtNewPassword.getText().length() > 15)){
			// A 5 or 16 character new password fails here, while lengths of 6 and 15 both pass.
			this.setPageComplete(false);
			this.setErrorMessage("Password length must be between 6 to 15 characters.");
			
		}else if(this.txtConfirmPassword.getText().equals("")){
			this.setPageComplete(false);
			this.setErrorMessage("Please enter confirm password");

		}else if(!this.txtConfirmPassword.getText().equals("")  && (this.txtConfirmPassword.getText().length() < 6  || this.txtConfirmPassword.getText().length() > 15)){
			this.setPageComplete(false);
			this.setErrorMessage("Confirm password length must be between 6 to 15 characters.");
			
		} else if(!this.txtNewPassword.getText().equals(this.txtConfirmPassword.getText())){
			// This check is reached only when both fields are non-empty and within 6 to 15
			// characters, and it compares the exact text, case included.
			this.setPageComplete(false);
			this.setErrorMessage("New password mismatch");
			
		} else {
			// The error is cleared before the page is marked complete; this is the only branch
			// that enables the finish button.
			this.setErrorMessage(null);
			this.setPageComplete(true);
		}
	}

	/**
	 * Returns the live widget text, so it must be called while the page's controls still exist.
	 */
	public String getOldPassword() {
		return this.txtOldPassword.getText();
	}

	public String getNewPassword() {
		return this.txtNewPassword.getText();
	}

	public String getConfirmPassword() {
		return this.txtConfirmPassword.getText();
	}
}
