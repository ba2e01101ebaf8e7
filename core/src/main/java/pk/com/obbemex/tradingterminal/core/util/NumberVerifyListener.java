/*
 * Verify listener that lets only digits into a field (volumes, quantities).
 */
package pk.com.obbemex.tradingterminal.core.util;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class NumberVerifyListener implements VerifyListener {

	public void verifyText(VerifyEvent e) {
		// An empty text is a deletion and always passes.
		e.doit = e.text.matches("[0-9]*");
	}
}
