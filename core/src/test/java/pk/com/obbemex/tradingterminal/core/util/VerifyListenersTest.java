/*
 * Attaches the number and price verify listeners to a real Text in a fresh shell for each test,
 * and feeds it through setText and append, which raise the verify events that typing raises. Each
 * test disposes its shell afterwards.
 */
package pk.com.obbemex.tradingterminal.core.util;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.UI;

/** The verify listeners of the order and cash fields, on a real text field. */
class VerifyListenersTest {
	Shell shell;
	Text text;

	@BeforeEach
	void open() {
		shell = new Shell(UI.display());
		text = new Text(shell, SWT.BORDER);
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void numberVerifyListenerLetsOnlyDigitsIn() {
		text.addVerifyListener(new NumberVerifyListener());
		text.setText("12");
		text.append("a");
		text.append("-1");
		text.append("5");
		// a and -1 are each refused whole, since an inserted piece holding a non-digit is vetoed
		// as a unit.
		assertEquals("125", text.getText());
		text.setText("");
		assertEquals("", text.getText());
	}

	@Test
	void priceVerifyListenerKeepsAPriceAndTellsWhetherItIsOne() {
		PriceVerifyListener listener = new PriceVerifyListener();
		text.addVerifyListener(listener);
		assertFalse(listener.isValid());
		text.setText("1,234.5");
		// The comma is stripped and the rest is kept, so a grouped price still becomes a plain
		// number.
		assertEquals("1234.5", text.getText());
		assertTrue(listener.isValid());
		// A second point and a letter are both refused, leaving the price unchanged.
		text.append(".");
		text.append("x");
		assertEquals("1234.5", text.getText());
		text.setText(".");
		// A lone point may be entered but is not yet a valid price; appending a digit makes it
		// one, and empty text is invalid again.
		assertEquals(".", text.getText());
		assertFalse(listener.isValid());
		text.append("5");
		assertTrue(listener.isValid());
		text.setText("");
		assertFalse(listener.isValid());
	}
}
