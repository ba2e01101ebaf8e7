/*
 * Builds each credential change page on a shell and fills its fields one at a time. After each
 * step the page must either stay incomplete with the expected error or become complete with no
 * error. The steps follow the order in which each page checks its fields, since only the first
 * failing check's message is shown.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The checks of the password, PIN and second-level password change pages, field by field. */
class ChangeCredentialPagesTest {
	/**
	 * A fresh shell is made for each test instance and disposed after each test.
	 */
	Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * An incomplete page must show exactly this error text.
	 */
	static void assertIncomplete(WizardPage page, String error) {
		assertFalse(page.isPageComplete());
		assertEquals(error, page.getErrorMessage());
	}

	static void assertComplete(WizardPage page) {
		assertTrue(page.isPageComplete());
		assertNull(page.getErrorMessage());
	}

	@Test
	void aNewPasswordHasSixToFifteenCharactersAndIsConfirmed() {
		ChangePasswordPage page = new ChangePasswordPage();
		page.createControl(shell);
		assertIncomplete(page, "Please enter old password");
		page.txtOldPassword.setText("ahmed");
		assertIncomplete(page, "Please enter new password");
		page.txtNewPassword.setText("abcde");
		// Five and sixteen characters both fail; six and fifteen pass further down.
		assertIncomplete(page, "Password length must be between 6 to 15 characters.");
		page.txtNewPassword.setText("abcdefghijklmnop");
		assertIncomplete(page, "Password length must be between 6 to 15 characters.");
		page.txtNewPassword.setText("abcdef");
		assertIncomplete(page, "Please enter confirm password");
		page.txtConfirmPassword.setText("abcde");
		assertIncomplete(page, "Confirm password length must be between 6 to 15 characters.");
		page.txtConfirmPassword.setText("ABCDEF");
		// The match is case-sensitive: ABCDEF does not match abcdef.
		assertIncomplete(page, "New password mismatch");
		page.txtConfirmPassword.setText("abcdef");
		assertComplete(page);
		page.txtNewPassword.setText("abcdefghijklmno");
		page.txtConfirmPassword.setText("abcdefghijklmno");
		assertComplete(page);
	}

	@Test
	void aNewPinHasFourDigitsDiffersFromTheOldAndIsConfirmed() {
		ChangePinCodePage page = new ChangePinCodePage();
		page.createControl(shell);
		assertIncomplete(page, "Please enter old pin code");
		page.txtOldPinCode.setText("12a4");
		// The digits check runs before the length check: 12a4 has four characters yet fails on the
		// letter.
		assertIncomplete(page, "Please enter only digits (0-9).");
		page.txtOldPinCode.setText("123");
		assertIncomplete(page, "Pin code should be 4 digits.");
		page.txtOldPinCode.setText("2222");
		assertIncomplete(page, "Please enter new pin code");
		page.txtNewPinCode.setText("2222");
		// A new PIN equal to the old one is refused before the confirm field is checked.
		assertIncomplete(page, "New pin code must be different from old pin code.");
		page.txtNewPinCode.setText("0123");
		// A leading zero is allowed: 0123 counts as four digits.
		assertIncomplete(page, "Please enter confirm pin code");
		page.txtConfirmPinCode.setText("123");
		// The confirm field gets the same four-digit check as the old PIN.
		assertIncomplete(page, "Pin code should be 4 digits.");
		page.txtConfirmPinCode.setText("0124");
		assertIncomplete(page, "New pin code mismatch");
		page.txtConfirmPinCode.setText("0123");
		assertComplete(page);
	}

	@Test
	void aNewSecondLevelPasswordHasAtLeastSixCharactersAndIsConfirmed() {
		ChangeSecondLevelPasswordPage page = new ChangeSecondLevelPasswordPage();
		page.createControl(shell);
		assertIncomplete(page, "Please enter old second level password");
		page.txtOldSecondLevelPassword.setText("old");
		assertIncomplete(page, "Please enter new second level password");
		page.txtNewSecondLevelPassword.setText("abcde");
		assertIncomplete(page, "New second level password must be of minimum 6 characters");
		page.txtNewSecondLevelPassword.setText("abcdefghijklmnopqrst");
		// Twenty characters pass, since only a minimum of six applies here.
		assertIncomplete(page, "Please enter confirm new second level password");
		page.txtConfirmSecondLevelPassword.setText("abcdefghijklmnopqrsT");
		// Differing only in the case of the last letter counts as a mismatch.
		assertIncomplete(page, "New second level password mismatch");
		page.txtConfirmSecondLevelPassword.setText("abcdefghijklmnopqrst");
		assertComplete(page);
	}
}
