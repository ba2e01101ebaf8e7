/*
 * Verify listener that upper-cases text as it is typed or pasted (client codes, symbols).
 */
package pk.com.obbemex.tradingterminal.core.util;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class CapitalTextListener implements VerifyListener {

	public void verifyText(VerifyEvent e) {
		e.text = e.text.toUpperCase();
	}
}
