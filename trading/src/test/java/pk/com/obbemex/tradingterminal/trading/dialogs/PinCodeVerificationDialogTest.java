package pk.com.obbemex.tradingterminal.trading.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.UIDriver;

/** The PIN confirmation that every order goes through (a plain question here, no order values). */
class PinCodeVerificationDialogTest {
	boolean required;
	String pin;
	boolean change;
	Shell parent;

	@BeforeEach
	void keep() {
		required = Resources.pinCodeOption;
		pin = Resources.pinCode;
		change = Resources.changePincode;
		Resources.changePincode = false;
		parent = new Shell(UIDriver.display());
	}

	@AfterEach
	void putBack() {
		Resources.pinCodeOption = required;
		Resources.pinCode = pin;
		Resources.changePincode = change;
		parent.dispose();
	}

	PinCodeVerificationDialog open() {
		PinCodeVerificationDialog dialog = new PinCodeVerificationDialog(parent, "Send the order?", null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// the session tests answer dialogs of this title by themselves; this one is the test's
		dialog.getShell().setData("answered", Boolean.TRUE);
		return dialog;
	}

	@Test
	void whenRequiredOnlyTheUsersPinConfirms() throws Exception {
		IPreferenceStore store = UIDriver.tradingPlugin().getPreferenceStore();
		boolean saved = store.getBoolean("SAVE_PIN_CODE");
		String savedPin = store.getString("PIN_CODE");
		store.setValue("SAVE_PIN_CODE", false);
		Resources.pinCodeOption = true;
		Resources.pinCode = "2222";
		PinCodeVerificationDialog dialog = open();
		Shell shell = dialog.getShell();
		Text pinField = UIDriver.find(shell, Text.class).get(0);
		Button remember = null;
		for (Button button : UIDriver.find(shell, Button.class))
			if (button.getText().equals("Remember Me"))
				remember = button;

		UIDriver.pressClosingBoxes(shell, "Send");
		assertTrue(UIDriver.boxes.get(0).contains("Please enter your Pin Code."));

		pinField.setText("1111");
		UIDriver.pressClosingBoxes(shell, "Send");
		assertEquals(1, UIDriver.boxes.size());
		assertTrue(UIDriver.boxes.get(0).contains("Invalid Pin Code."));
		assertFalse(shell.isDisposed());

		pinField.setText("2222");
		remember.setSelection(true);
		UIDriver.pressClosingBoxes(shell, "Send");
		assertTrue(UIDriver.boxes.isEmpty());
		assertTrue(shell.isDisposed());
		assertEquals(Window.OK, dialog.getReturnCode());
		assertEquals("2222", store.getString("PIN_CODE"));
		assertTrue(store.getBoolean("SAVE_PIN_CODE"));

		// remembered, the next dialog starts with the PIN filled in
		dialog = open();
		assertEquals("2222", UIDriver.find(dialog.getShell(), Text.class).get(0).getText());
		dialog.close();
		store.setValue("SAVE_PIN_CODE", saved);
		store.setValue("PIN_CODE", savedPin);
	}

	@Test
	void withoutAPinSendConfirmsAtOnce() throws Exception {
		UIDriver.tradingPlugin();
		Resources.pinCodeOption = false;
		PinCodeVerificationDialog dialog = open();
		assertTrue(UIDriver.find(dialog.getShell(), Text.class).isEmpty());
		UIDriver.press(dialog.getShell(), "Send");
		assertEquals(Window.OK, dialog.getReturnCode());
	}
}
