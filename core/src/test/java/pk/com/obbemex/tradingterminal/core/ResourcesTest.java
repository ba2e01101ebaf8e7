/*
 * Checks three static services of Resources: the change, high and low percentages, the server link
 * held in the static tradeLink field, and the formatted server time driven by a Clock. The tests
 * share that static state, so reset after each one clears tradeLink and the server clock;
 * otherwise a connected link or a set clock would carry into the next test. The link test opens a
 * real local ServerSocket on a free port so that initTcpLink has something to connect to.
 */
package pk.com.obbemex.tradingterminal.core;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;
import pk.com.obbemex.util.Clock;

/** The price percentages the feed and the views compute, the server link and the server clock. */
class ResourcesTest {

	@AfterEach
	void reset() {
		Resources.tradeLink = null;
		Resources.setServerTime(null);
	}

	@Test
	void percentagesAreZeroWithoutAPriceToDivideBy() {
		// The base is price less change: 5 over 105 - 5 = 100 gives 5 percent. A zero price, or a
		// change equal to the price, leaves nothing to divide by and gives 0.
		assertEquals(5.0, Resources.getChangePercentage(105, 5), 1e-9);
		assertEquals(-5.0, Resources.getChangePercentage(95, -5), 1e-9);
		assertEquals(0.0, Resources.getChangePercentage(0, 5));
		assertEquals(0.0, Resources.getChangePercentage(5, 5));

		// High is measured against the high, (105 - 100) / 105 * 100 = 4.7619, and low against the
		// low, (95 - 100) / 95 * 100 = -5.2632; a zero in either argument gives 0.
		assertEquals(4.7619, Resources.getHighPercentage(100, 105), 1e-4);
		assertEquals(0.0, Resources.getHighPercentage(0, 105));
		assertEquals(0.0, Resources.getHighPercentage(100, 0));

		assertEquals(-5.2632, Resources.getLowPercentage(100, 95), 1e-4);
		assertEquals(0.0, Resources.getLowPercentage(0, 95));
		assertEquals(0.0, Resources.getLowPercentage(100, 0));
	}

	@Test
	void theServerLinkServesOnlyWhileConnected() throws Exception {
		assertNull(Resources.getServerLink("C001", true, false));
		assertFalse(Resources.isServerConnected("", false, true));
		assertFalse(Resources.sendToAllMS("message"));

		// A link that was never opened counts as disconnected even though tradeLink is set.
		Resources.tradeLink = new TCPLink(new FIFOQueue());
		assertFalse(Resources.isServerConnected("", false, true));

		// Port 0 lets the system pick a free port; the connect succeeds through the listen backlog
		// without an accept.
		ServerSocket server = new ServerSocket(0);
		assertTrue(Resources.tradeLink.initTcpLink("localhost", "" + server.getLocalPort()));
		assertSame(Resources.tradeLink, Resources.getServerLink("C001", true, false));
		assertTrue(Resources.isServerConnected("", false, true));

		// Once closed, the same link object is no longer served.
		Resources.tradeLink.close();
		assertNull(Resources.getServerLink("C001", true, false));
		server.close();
	}

	@Test
	void serverTimeFollowsTheServerClock() {
		Calendar time = Calendar.getInstance();
		time.set(2024, Calendar.MARCH, 4, 10, 15, 58);
		Clock clock = new Clock(time.getTime());
		assertSame(clock, Resources.setServerTime(clock));
		// Each run of the clock adds one second, so two runs move 10:15:58 to 10:16:00.
		assertEquals("10:15:58", Resources.getServerTime());
		clock.run();
		clock.run();
		assertEquals("10:16:00", Resources.getServerTime());
	}
}
