/*
 * Checks the PIN confirmation dialog, which the test opens without blocking and drives by pressing
 * its buttons. With a PIN required, it rejects an empty or wrong PIN and keeps the dialog open. It
 * accepts the user's PIN and stores it when Remember Me is chosen. Without a PIN, Send confirms at
 * once. The static Resources values it changes are saved before each test and restored afterwards.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.Session;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.Ui;

/** The PIN confirmation that every order goes through (a plain question here, no order values). */
class PinCodeVerificationDialogTest {
	/**
	 * Hold the session's Resources values, because the tests overwrite that shared static state.
	 */
	boolean required;
	String pin;
	boolean change;

	@BeforeEach
	void keep() throws Exception {
		Session.start();
		required = Resources.pinCodeOption;
		pin = Resources.pinCode;
		change = Resources.changePincode;
		// The PIN change flag is turned off for the test and restored in putBack, so the dialog
		// does not depend on the state the session left.
		Resources.changePincode = false;
	}

	@AfterEach
	void putBack() throws Exception {
		Resources.pinCodeOption = required;
		Resources.pinCode = pin;
		Resources.changePincode = change;
		// Also stops the watch and closes views, so later test classes start with no leftover
		// shells.
		Ui.closeAll();
	}

	static PinCodeVerificationDialog open() {
		// Ui.open sets the dialog not to block and marks its shell so the watch leaves it alone.
		return Ui.open(new PinCodeVerificationDialog(null, "Send the order?", null));
	}

	/** The texts of the dialog's fields. */
	static List<Text> texts(Shell shell) {
		List<Control> controls = new ArrayList<Control>();
		Ui.all(shell, controls);
		List<Text> texts = new ArrayList<Text>();
		for (Control control : controls)
			if (control instanceof Text)
				texts.add((Text) control);
		return texts;
	}

	@Test
	void whenRequiredOnlyTheUsersPinConfirms() throws Exception {
		IPreferenceStore store = TradingPlugin.getDefault().getPreferenceStore();
		// Turned off so the first dialog starts with an empty PIN field.
		store.setValue("SAVE_PIN_CODE", false);
		Resources.pinCodeOption = true;
		Resources.pinCode = "2222";
		PinCodeVerificationDialog dialog = open();
		Shell shell = dialog.getShell();
		Text pinField = texts(shell).get(0);
		Button send = Ui.button(shell, "Send");

		int mark = Ui.saying();
		// With the field empty, the dialog shows a prompt and does not confirm.
		Ui.press(send);
		assertNotNull(Ui.dialog(mark, "Please enter your Pin Code."), Ui.said.toString());

		mark = Ui.saying();
		pinField.setText("1111");
		Ui.press(send);
		// A PIN other than the user's is refused, and the shell stays open for another try.
		assertNotNull(Ui.dialog(mark, "Invalid Pin Code."), Ui.said.toString());
		assertFalse(shell.isDisposed());

		pinField.setText("2222");
		// Remember Me makes the accepted PIN persist in the preference store, which the next
		// dialog reads.
		Ui.button(shell, "Remember Me").setSelection(true);
		Ui.press(send);
		assertTrue(shell.isDisposed());
		assertEquals(Window.OK, dialog.getReturnCode());
		assertEquals("2222", store.getString("PIN_CODE"));
		assertTrue(store.getBoolean("SAVE_PIN_CODE"));

		// remembered, the next dialog starts with the PIN filled in
		dialog = open();
		assertEquals("2222", texts(dialog.getShell()).get(0).getText());
		dialog.close();
		// The preference store outlives this test, so the saved PIN is cleared for later tests.
		store.setValue("SAVE_PIN_CODE", false);
		store.setValue("PIN_CODE", "");
	}

	@Test
	void withoutAPinSendConfirmsAtOnce() throws Exception {
		Resources.pinCodeOption = false;
		PinCodeVerificationDialog dialog = open();
		// With no PIN required, the dialog has no text field at all.
		assertTrue(texts(dialog.getShell()).isEmpty());
		Ui.press(Ui.button(dialog.getShell(), "Send"));
		assertEquals(Window.OK, dialog.getReturnCode());
	}
}
