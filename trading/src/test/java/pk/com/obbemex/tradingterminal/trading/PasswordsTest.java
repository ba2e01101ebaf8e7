package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.messages.ChangePasswordRequest;
import pk.com.obbemex.messages.ChangePasswordResponse;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePasswordDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePasswordWizard;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePinCodeDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePinCodeWizard;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangeSecondLevelPasswordDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangeSecondLevelPasswordWizard;

/**
 * Password, PIN and second-level password changes (S3, S4, S5, S6) through their wizard dialogs:
 * the three fields typed, Submit pressed, the server's answer shown and the dialog closed only
 * when the server took the change; the PIN confirmation asks for the change first when the login
 * demands it. Each change is made and then undone, which the server accepts only if it kept the
 * first one.
 */
@ExtendWith(Ui.class)
class PasswordsTest {

	/** Types old, new and confirmation into the wizard's page and presses Submit; true when the dialog closed. */
	static boolean submit(WizardDialog dialog, String old, String now) throws Exception {
		Ui.open(dialog);
		List<Control> controls = new ArrayList<Control>();
		Ui.all(dialog.getShell(), controls);
		String[] texts = { old, now, now };
		int n = 0;
		for (Control control : controls)
			if (control instanceof Text && ((Text) control).getEditable())
				((Text) control).setText(texts[n++]);
		Ui.settle();
		Ui.press(Ui.button(dialog.getShell(), "Submit"));
		boolean closed = dialog.getShell() == null;
		if (!closed)
			dialog.close();
		return closed;
	}

	@Test
	void aNewPasswordIsKeptByTheServer() throws Exception {
		int mark = Ui.saying();
		assertTrue(submit(new ChangePasswordDlg(null, new ChangePasswordWizard()), "ahmed", "ahmed9"));
		assertNotNull(Ui.dialog(mark, "Change Password Response"), Ui.said.toString());
		assertEquals("ahmed9", Resources.password); // the one the lock asks for now
		// "ahmed" is too short for the wizard (6 to 15 characters): put it back directly
		Resources.password = "ahmed";
		Resources.respChangePassword = null;
		Resources.tradeLink.writeData(new ChangePasswordRequest("AHMED", "ahmed9", "ahmed"));
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return Resources.respChangePassword != null;
			}
		});
		assertEquals(0, Resources.respChangePassword.getAction());
	}

	@Test
	void aChangeTheServerNeverAnswersIsGivenUpAfterTheWaitAndTheDialogStaysOpen() throws Exception {
		final boolean[] released = new boolean[1];
		Thread release = Session.after(10000, new Runnable() {
			public void run() {
				released[0] = true;
				ChangePasswordResponse refused = new ChangePasswordResponse();
				refused.setAction(1);
				Resources.respChangePassword = refused;
			}
		});
		long wait = Resources.replyWait;
		Resources.replyWait = 500;
		try (Session.SilentServer silent = new Session.SilentServer()) {
			assertFalse(submit(new ChangePasswordDlg(null, new ChangePasswordWizard()), "ahmed", "ahmed9"));
		} finally {
			release.interrupt();
			Resources.replyWait = wait;
		}
		assertFalse(released[0], "the wizard waited past Resources.replyWait");
	}

	@Test
	void aWrongOldPasswordKeepsTheDialogOpen() throws Exception {
		int mark = Ui.saying();
		assertFalse(submit(new ChangePasswordDlg(null, new ChangePasswordWizard()), "wrong1", "ahmed7"));
		assertNotNull(Ui.dialog(mark, "not correct"), Ui.said.toString());
	}

	@Test
	void aNewPinBecomesTheSessionsPin() throws Exception {
		assertTrue(submit(new ChangePinCodeDlg(null, new ChangePinCodeWizard()), "2222", "5678"));
		assertEquals("5678", Resources.pinCode);
		assertTrue(submit(new ChangePinCodeDlg(null, new ChangePinCodeWizard()), "5678", "2222"));
		assertEquals("2222", Resources.pinCode);
	}

	@Test
	void aForcedPinChangeComesBeforeThePinConfirmation() throws Exception {
		Resources.changePincode = true; // what a login demanding a new PIN sets (the stand-in's never do)
		Ui.answerPin();
		Ui.answer("Change Pin Code", "Submit", "2222", "2468", "2468");
		Ui.settle();
		// the PIN dialog asks for the change first, then stays open for the new PIN
		assertTrue(TradingPlugin.getDefault().pinCodeValidation("Are you sure?", null));
		assertEquals("2468", Resources.pinCode);
		assertFalse(Resources.changePincode);
		assertTrue(Ui.said.toString().contains("Please change your Pin Code first."));
		Ui.answers.remove("Change Pin Code");
		assertTrue(submit(new ChangePinCodeDlg(null, new ChangePinCodeWizard()), "2468", "2222"));
	}

	@Test
	void aNewSecondLevelPasswordIsKeptByTheServer() throws Exception {
		assertTrue(submit(new ChangeSecondLevelPasswordDlg(null, new ChangeSecondLevelPasswordWizard()), "ahmed2", "second9"));
		assertTrue(submit(new ChangeSecondLevelPasswordDlg(null, new ChangeSecondLevelPasswordWizard()), "second9", "ahmed2"));
	}
}
