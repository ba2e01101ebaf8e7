/*
 * Checks Security.updateValues, which copies a freshly sent security's fields into the listed one
 * that views hold. It then notifies the security's observers once and the quote monitor's
 * observers with the listed security as the argument.
 */
package pk.com.obbemex.tradingterminal.core.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

/** Refreshing a listed security in place from one the server sent again. */
class SecurityTest {

	static Quote quote(double last) {
		Quote quote = new Quote();
		quote.setLast(last);
		return quote;
	}

	@Test
	void updateValuesRefreshesTheHeldObjectAndNotifiesWithIt() {
		Security listed = new Security("KSE.OGDC(REG)");
		listed.setQuote(quote(100));
		final List<Object> heard = new ArrayList<Object>();
		final List<Object> quotes = new ArrayList<Object>();
		// Records the observable, to show that the notice comes from the listed object and not
		// from the fresh one.
		listed.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				heard.add(o);
			}
		});
		listed.getQuoteMonitor().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				quotes.add(arg);
			}
		});

		Security fresh = new Security("KSE.OGDC(REG)");
		fresh.setDescription("Oil and Gas");
		fresh.setOpen(101);
		fresh.setHigh(Double.valueOf(105));
		fresh.setTotalTurnover(5000);
		fresh.setQuote(quote(104));
		listed.updateValues(fresh);

		assertEquals("Oil and Gas", listed.getDescription());
		assertEquals(101, listed.getOpen());
		assertEquals(105, listed.getHigh().doubleValue());
		assertEquals(5000, listed.getTotalTurnover());
		assertEquals(104, listed.getQuote().getLast());
		assertEquals(1, heard.size());
		assertSame(listed, heard.get(0));
		assertEquals(1, quotes.size());
		// The quote monitor passes the security itself, not the quote, as its argument.
		assertSame(listed, quotes.get(0));

		// a security sent without a quote leaves the current quote in place
		listed.updateValues(new Security("KSE.OGDC(REG)"));
		// Even with no quote to copy, the quote monitor still fires, so its count reaches 2.
		assertEquals(104, listed.getQuote().getLast());
		assertEquals(2, quotes.size());
	}
}
