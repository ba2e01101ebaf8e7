/*
 * Drives the login dialog through the empty user id, the empty password and a wrong password, then
 * logs in as AHMED. It checks the message each refusal shows, the login flags and ids left in
 * Resources, and that the repository then fills with securities and feed prices. The wrong try
 * comes before the shared login, which is why SessionFirst orders this class first.
 */
package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.trading.dialogs.LoginDialog;

/** Logging in (S1) through the login dialog, and the session start the MessageCollector runs. */
class SessionTest {

	@Test
	void theLoginDialogChecksItsFieldsThenTheServerThePassword() throws Exception {
		LoginDialog dialog = Session.loginDialog();
		// Ui.dialog searches only the dialogs answered from this mark on, so messages from earlier
		// dialogs cannot match.
		int mark = Ui.saying();
		Session.enter(dialog, "", "ahmed");
		assertNotNull(Ui.dialog(mark, "User Id not entered. Please enter."), Ui.said.toString());
		Session.enter(dialog, "AHMED", "");
		assertNotNull(Ui.dialog(mark, "Password not entered. Please enter."), Ui.said.toString());
		// nothing is sent before both are given: not even the link is opened
		assertFalse(Resources.tcpLink);

		// The server refuses this login, and the dialog stays open for another try.
		Session.enter(dialog, "AHMED", "wrong");
		assertTrue(Resources.loginRejected);
		assertFalse(Resources.loginStatus);
		assertNotNull(Ui.dialog(mark, "Invalid user id or password"), Ui.said.toString());
		assertNotNull(dialog.getShell());

		// The user id is typed in lower case but is expected back upper-cased in Resources.userId.
		Session.enter(dialog, "ahmed", "ahmed");
		// A null shell means the dialog closed itself after the accepted login.
		assertNull(dialog.getShell());
		assertTrue(Resources.loginStatus);
		assertEquals("AHMED", Resources.userId);
		assertEquals("C001", Resources.clientId);
		assertTrue(Resources.trnCode.contains("OO01"));
		// waitFor keeps running the display until the condition holds, and its result says whether
		// it ever did.
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return CorePlugin.getRepository().getSecurity("KSE", "REG", "OGDC") != null
						&& CorePlugin.getRepository().getSecurity("KSE", "EXCH", "KSE100") != null;
			}
		}));
		Security ogdc = CorePlugin.getRepository().getSecurity("KSE", "REG", "OGDC");
		assertEquals("KSE.OGDC(REG)", ogdc.getId());
		assertEquals(121.75, ogdc.getQuote().getLast(), 0.001);
		// the feed has prices also for the securities the chain brought after it started
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				Security hbl = CorePlugin.getRepository().getSecurity("KSE", "ODL", "HBL");
				// An exact comparison works here because 101.5 is exactly representable as a
				// double.
				return hbl != null && hbl.getQuote() != null && hbl.getQuote().getLast() == 101.5;
			}
		}));
	}
}
