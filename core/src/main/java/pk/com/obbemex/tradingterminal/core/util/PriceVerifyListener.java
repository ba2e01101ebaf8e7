/*
 * Verify listener that keeps a field's text a valid price (digits with at most one decimal point)
 * and remembers whether the last accepted text was a usable amount. One instance may be shared by
 * several fields; isValid() then tells about the field changed last.
 */
package pk.com.obbemex.tradingterminal.core.util;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

public class PriceVerifyListener implements VerifyListener {

	private boolean valid = false;

	public void verifyText(VerifyEvent e) {
		// Grouping separators, as a formatted amount set by the program carries them, are dropped.
		e.text = e.text.replace(",", "");
		String old = "";
		if (e.widget instanceof Text)
			old = ((Text) e.widget).getText();
		else if (e.widget instanceof Combo)
			old = ((Combo) e.widget).getText();
		String result = old.substring(0, e.start) + e.text + old.substring(e.end);

		if (!result.matches("[0-9]*(\\.[0-9]*)?")) {
			e.doit = false;
			return;
		}
		// "" and "." are allowed while typing but are no amount.
		valid = result.matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+");
	}

	public boolean isValid() {
		return valid;
	}
}
