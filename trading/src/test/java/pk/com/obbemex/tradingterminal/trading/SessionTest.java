package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;

/** Logging in and the session start, through TCPLink and the MessageCollector. */
class SessionTest {

	@Test
	void loginIsCheckedThenRunsTheSecuritiesChain() throws Exception {
		Session.login("AHMED", "wrong");
		assertTrue(Resources.loginRejected);
		assertFalse(Resources.loginStatus);
		assertNotNull(Resources.loginRejReason);

		Session.login("AHMED", "ahmed");
		assertTrue(Resources.loginStatus);
		assertEquals("C001", Resources.clientId);
		assertTrue(Resources.trnCode.contains("OO01"));
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return CorePlugin.getRepository().getSecurity("KSE", "REG", "OGDC") != null
						&& CorePlugin.getRepository().getSecurity("KSE", "EXCH", "KSE100") != null;
			}
		}));
		Security ogdc = CorePlugin.getRepository().getSecurity("KSE", "REG", "OGDC");
		assertEquals("KSE.OGDC(REG)", ogdc.getId());
		assertEquals(121.75, ogdc.getQuote().getLast(), 0.001);
	}
}
