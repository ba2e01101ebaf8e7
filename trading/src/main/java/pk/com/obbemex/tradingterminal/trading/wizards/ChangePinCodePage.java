/*
 * Builds the single page of the pin code change wizard: three masked fields in a two-column grid,
 * a blue note, and getters that the wizard reads on finish. Each edit reruns one validation
 * routine. That routine checks the old, new and confirm fields in turn for empty text, digits only
 * and exactly four characters, then checks that the code changed and that the two new entries
 * match. Only the first failure is reported, and the page becomes complete only when all checks
 * pass.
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

import pk.com.obbemex.tradingterminal.core.Resources;

/**
 * Change Pin Code Wizard Page.
 */
class ChangePinCodePage extends WizardPage {

	// Page name
	public static final String PAGE_NAME = "Change Pin Code";

	// Widgets Declaration
	public Label lblOldPinCode;
	public Label lblNewPinCode;
	public Label lblConfirmPinCode;
	public Text txtOldPinCode;
	public Text txtNewPinCode;
	public Text txtConfirmPinCode;

	/**
	 * Constructor
	 */
	public ChangePinCodePage() {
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

		// Old Pin Code
		this.lblOldPinCode = new Label(parent, SWT.CENTER);
		this.lblOldPinCode.setText("Old Pin Code :");

		this.txtOldPinCode = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtOldPinCode.setLayoutData(txtGridData);
		// Resources.pinCodeLength caps how many characters can be typed, while validatePage
		// separately requires exactly 4.
		this.txtOldPinCode.setTextLimit(Resources.pinCodeLength);
		this.txtOldPinCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit revalidates all three fields, so the error message and the finish
				// button follow the current text.
				validatePage();
			}
		});

		// New Pin Code
		this.lblNewPinCode = new Label(parent, SWT.CENTER);
		this.lblNewPinCode.setText("New Pin Code :");

		this.txtNewPinCode = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtNewPinCode.setLayoutData(GridDataFactory.copyData(txtGridData));
		this.txtNewPinCode.setTextLimit(Resources.pinCodeLength);
		this.txtNewPinCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		// Confirm Pin Code
		this.lblConfirmPinCode = new Label(parent, SWT.CENTER);
		this.lblConfirmPinCode.setText("Confirm New Pin Code :");

		this.txtConfirmPinCode = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		this.txtConfirmPinCode.setLayoutData(GridDataFactory.copyData(txtGridData));
		this.txtConfirmPinCode.setTextLimit(Resources.pinCodeLength);
		this.txtConfirmPinCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		// PinCode note

		Display display = Display.getCurrent();
		Color blue = display.getSystemColor(SWT.COLOR_BLUE);
		// The note spans both columns of the grid.
		Label note = new Label(parent, SWT.NONE);
		note.setText("Note: PIN Code length must be four(4) digits only.");
		note.setForeground(blue);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(note);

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

		// If old pin code is blank then page is incomplete
		if (this.txtOldPinCode.getText().equals("")) {
			// For each field the order is empty, then digits, then length. For example, an old
			// code of "12a4" stops at the digits check, and "123" stops at the length check.
			this.setPageComplete(false);
			this.setErrorMessage("Please enter old pin code");

			// Check if pin code is digit (0-9)
		} else if (!isDigit(this.txtOldPinCode.getText())) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter only digits (0-9).");

			// Else check if pin code length is exactly 4
		} else if (this.txtOldPinCode.getText().length() != 4) {
			this.setPageComplete(false);
			this.setErrorMessage("Pin code should be 4 digits.");

			// New pin code should not be blank
		} else if (this.txtNewPinCode.getText().equals("")) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter new pin code");

			// Check if pin code is digit (0-9)
		} else if (!isDigit(this.txtNewPinCode.getText())) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter only digits (0-9).");

			// Else check if pin code length is exactly 4
		} else if (this.txtNewPinCode.getText().length() != 4) {
			this.setPageComplete(false);
			this.setErrorMessage("Pin code should be 4 digits.");

			// New pin code should be different from old pin code
		} else if (this.txtOldPinCode.getText().equals(this.txtNewPinCode.getText())) {
			// Reached only after both codes are 4 digits; an old "1234" with a new "1234" is
			// rejected here.
			this.setPageComplete(false);
			this.setErrorMessage("New pin code must be different from old pin code.");

			// Confirm pin code should not be blank
		} else if (this.txtConfirmPinCode.getText().equals("")) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter confirm pin code");

			// Check if pin code is digit (0-9)
		} else if (!isDigit(this.txtConfirmPinCode.getText())) {
			this.setPageComplete(false);
			this.setErrorMessage("Please enter only digits (0-9).");

			// Else check if pin code length is exactly 4
		} else if (this.txtConfirmPinCode.getText().length() != 4) {
			this.setPageComplete(false);
			this.setErrorMessage("Pin code should be 4 digits.");
			
			// New and confirm pin codes must be same
		} else if (!this.txtNewPinCode.getText().equals(this.txtConfirmPinCode.getText())) {
			// Compares the exact text, so "0123" and "123" count as different even though both
			// parse to the same number.
			this.setPageComplete(false);
			this.setErrorMessage("New pin code mismatch");

		} else {
			// The only branch that clears the error and enables finish.
			this.setErrorMessage(null);
			this.setPageComplete(true);
		}
	}

	// Check if the input text is digit
	private boolean isDigit(String txt) {
		// Returns true only when the string holds only the digits 0-9 and Integer.parseInt accepts
		// it. For example, "0123" passes, while "12a4", "+123", an empty string and a value too
		// large for an int all fail.
		if (!txt.matches("[0-9]+")) {
			return false;
		}
		try {
			Integer.parseInt(txt);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	// Get old pin code
	public String getOldPinCode() {
		// Returns the live widget text, so it must be read while the page's controls still exist.
		return this.txtOldPinCode.getText();
	}

	// Get new pin code
	public String getNewPinCode() {
		return this.txtNewPinCode.getText();
	}

	// Get confirm pin code
	public String getConfirmPinCode() {
		return this.txtConfirmPinCode.getText();
	}
}
