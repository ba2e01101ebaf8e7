/*
 * Checks the target volume alert on one test security whose quote the test sets directly. Each
 * alert is built from string parameters and compares the chosen field with the value it had when
 * it was made. A crossing alert fires only once the value passes the target in the direction away
 * from that start, and a reaching alert fires once the value gets there. Events the alerts leave
 * in the shared repository are read back and then deleted.
 */
package pk.com.obbemex.tradingterminal.trading.alerts;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

/** When the target volume alert fires, and the event it leaves in the events list. */
class TargetVolumeTest {
	/**
	 * The tests match events to this object by identity, so the same instance must feed both
	 * alert() and the event lookups.
	 */
	Security security = new Security("KSE.TEST(REG)");
	Quote quote = new Quote();

	@AfterEach
	void removeEvents() {
		// The repository outlives the test, so events of this security are removed to keep them
		// out of later lookups.
		Object[] events = CorePlugin.getRepository().allEvents().toArray();
		for (int i = 0; i < events.length; i++)
			if (((Event) events[i]).getSecurity() == security)
				CorePlugin.getRepository().delete((Event) events[i]);
	}

	/**
	 * The parameters go in as strings, and the start value is read at init, so the quote must be
	 * set before this call.
	 */
	TargetVolume alert(int field, long volume, boolean cross) {
		security.setSymbol("TEST");
		security.setQuote(quote);
		Map params = new HashMap();
		params.put("field", "" + field);
		params.put("volume", "" + volume);
		params.put("cross", "" + cross);
		TargetVolume alert = new TargetVolume();
		alert.init(security, params);
		return alert;
	}

	/**
	 * The list is scanned from its end, so the newest event of this security is returned; null
	 * means none fired.
	 */
	String lastEvent() {
		Object[] events = CorePlugin.getRepository().allEvents().toArray();
		for (int i = events.length - 1; i >= 0; i--)
			if (((Event) events[i]).getSecurity() == security)
				return ((Event) events[i]).getMessage();
		return null;
	}

	@Test
	void crossingFiresOncePastTheTargetFromWhereItStarted() {
		quote.setVolume(1000);
		// Made at 1000, below the target, so only a rise past 5,000 counts; 5,000 itself does not
		// fire, and 5,001 does.
		TargetVolume rising = alert(TargetVolume.LAST, 5000, true);
		assertEquals("Last volume crosses 5,000", rising.getDescription());
		quote.setVolume(5000);
		assertFalse(rising.apply());
		assertNull(lastEvent());
		quote.setVolume(5001);
		assertTrue(rising.apply());
		assertEquals("TEST: Target volume 5,000 crossed", lastEvent());

		quote.setBidSize(8000);
		// Made at 8000, above the target, so the alert watches for a fall: 5000 does not fire and
		// 4999 does.
		TargetVolume falling = alert(TargetVolume.BID, 5000, true);
		quote.setBidSize(5000);
		assertFalse(falling.apply());
		quote.setBidSize(4999);
		assertTrue(falling.apply());
	}

	@Test
	void reachingFiresOnTheTargetOrPastIt() {
		security.setTotalTurnover(1000);
		TargetVolume alert = alert(TargetVolume.TURNOVER, 5000, false);
		assertEquals("Turnover volume reaches 5,000", alert.getDescription());
		security.setTotalTurnover(4999);
		assertFalse(alert.apply());
		security.setTotalTurnover(5001);
		assertTrue(alert.apply());
		assertEquals("TEST: Target volume 5,000 reached", lastEvent());
	}
}
