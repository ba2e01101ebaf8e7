/*
 * Exercises XMLRepository without a running platform. It covers saving and deleting with id
 * assignment and collection notices, lookups of securities by exchange, market and symbol, and a
 * full round trip through the XML file. For the round trip, the reflection helpers set and call
 * point the private file field at a temporary file and invoke the private write and read.
 * TestAccount checks that an account's concrete class survives the file.
 */
package pk.com.obbemex.tradingterminal.core.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.db.Account;
import pk.com.obbemex.tradingterminal.core.db.Alert;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.PopupEvent;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

/**
 * The repository's saving, lookups and XML file. Outside a running platform the constructor finds
 * no workspace and keeps everything in memory, so the file test points the repository at a
 * temporary file and calls its write and read directly.
 */
class XMLRepositoryTest {

	/** An account kind of another plug-in, as trading's SimpleAccount is. */
	public static class TestAccount extends Account {
		/**
		 * Only a description is set here; the test gives the id by hand because the account is
		 * added straight to the list.
		 */
		public TestAccount(String description) {
			setDescription(description);
		}
	}

	/**
	 * Builds the key in the form exchange.symbol(market), which load looks up, and sets the three
	 * parts the lookups compare.
	 */
	static Security security(String exchange, String symbol, String market) {
		Security security = new Security(exchange + "." + symbol + "(" + market + ")");
		security.setExchange(exchange);
		security.setSymbol(symbol);
		security.setMarket(market);
		return security;
	}

	@Test
	void saveGivesIdsListsOnceAndDeleteNotifies() {
		XMLRepository repository = new XMLRepository();
		// The recorder is attached before any save, so every add and remove notice on the events
		// list is seen in order.
		Recorder recorder = new Recorder();
		repository.allEvents().addCollectionObserver(recorder);

		Event first = new Event();
		Event second = new Event();
		repository.save(first);
		repository.save(second);
		// Saving an already saved event again keeps its id and does not list it twice, so two
		// events remain.
		repository.save(first);
		assertNotNull(first.getId());
		assertNotEquals(first.getId(), second.getId());
		assertEquals(2, repository.allEvents().size());
		assertSame(second, repository.load(Event.class, second.getId()));

		// events added to the list directly (the trade log export does) get an id too
		Event direct = new Event();
		repository.allEvents().add(direct);
		assertNotNull(direct.getId());

		// Type 1 puts a watchlist in allSystemWatchlists, and a default watchlist goes to
		// allWatchlists; each is counted once.
		Watchlist system = new Watchlist();
		system.setWatchlistType(1);
		repository.save(system);
		repository.save(new Watchlist());
		assertEquals(1, repository.allSystemWatchlists().size());
		assertEquals(1, repository.allWatchlists().size());

		repository.delete(first);
		assertFalse(repository.allEvents().contains(first));
		assertNull(repository.load(Event.class, first.getId()));
		// Four notices: the adds of first, second and direct, then the remove of first last.
		assertEquals(4, recorder.heard.size());
		assertEquals("-" + first, recorder.heard.get(3));
	}

	static class Recorder implements ICollectionObserver {
		List<String> heard = new ArrayList<String>();

		public void itemAdded(Object o) {
			heard.add("+" + o);
		}

		public void itemRemoved(Object o) {
			heard.add("-" + o);
		}
	}

	@Test
	void securitiesAreFoundByExchangeMarketAndSymbol() {
		XMLRepository repository = new XMLRepository();
		Security future = security("KSE", "OGDC", "FUT");
		Security regular = security("KSE", "OGDC", "REG");
		repository.addSecurity(future);
		repository.addSecurity(regular);

		// The three-argument lookup takes exchange, market and symbol in that order, unlike the
		// helper's exchange, symbol and market.
		assertSame(regular, repository.getSecurity("KSE", "REG", "OGDC"));
		assertSame(future, repository.getSecurity("KSE", "FUT", "OGDC"));
		assertNull(repository.getSecurity("KSE", "ODL", "OGDC"));
		// Without the exchange, symbol and market still pick the future; with the symbol alone,
		// the regular market is chosen.
		assertSame(future, repository.getSecurity("OGDC", "FUT"));
		assertSame(regular, repository.getSecurity("OGDC"));
		assertSame(regular, repository.load(Security.class, "KSE.OGDC(REG)"));

		// After the regular one is deleted, the symbol-only lookup falls back to the remaining
		// future.
		repository.delete(regular);
		assertNull(repository.getSecurity("KSE", "REG", "OGDC"));
		assertSame(future, repository.getSecurity("OGDC"));
	}

	@Test
	void whatIsWrittenToTheFileIsReadBack(@TempDir File dir) throws Exception {
		XMLRepository repository = new XMLRepository();
		Security ogdc = security("KSE", "OGDC", "REG");
		// Fields of several kinds are set so that each form the file stores is covered: a
		// currency, a boxed high whose unset counterpart low must come back null, an int lot size,
		// and quote numbers with a date.
		ogdc.setCurrency(Currency.getInstance("PKR"));
		ogdc.setHigh(Double.valueOf(125.5));
		ogdc.setLotSize(500);
		Quote quote = new Quote();
		quote.setLast(121.75);
		quote.setVolume(3000);
		quote.setDate(new Date(1000000));
		ogdc.setQuote(quote);
		repository.addSecurity(ogdc);
		Watchlist watchlist = new Watchlist();
		watchlist.setDescription("Mine");
		watchlist.setSymbols("KSE.OGDC(REG)");
		watchlist.getColumns().add(new WatchlistColumn("watchlist.symbol"));
		repository.save(watchlist);
		Map parameters = new HashMap();
		parameters.put("volume", "5000");
		repository.save(new Alert(ogdc, "alerts.targetVolume", parameters));
		PopupEvent event = new PopupEvent(3);
		event.setMessage("OGDC: Target volume reached");
		// The long message holds XML-special characters, so reading it back shows they are escaped
		// and restored.
		event.setLongMessage("a <long> & \"quoted\" text");
		event.setSecurity(ogdc);
		repository.save(event);
		TestAccount account = new TestAccount("C001");
		account.setId("0");
		repository.allAccounts().add(account);

		File file = new File(dir, "repository.xml");
		set(repository, "file", file);
		call(repository, "write");
		XMLRepository back = new XMLRepository();
		set(back, "file", file);
		set(back, "loading", Boolean.TRUE);
		call(back, "read");
		set(back, "loading", Boolean.FALSE);
		set(back, "file", null);

		Security read = back.getSecurity("KSE", "REG", "OGDC");
		assertEquals("PKR", read.getCurrency().getCurrencyCode());
		assertEquals(125.5, read.getHigh().doubleValue());
		assertNull(read.getLow());
		assertEquals(500, read.getLotSize());
		assertEquals(121.75, read.getQuote().getLast());
		assertEquals(3000, read.getQuote().getVolume());
		assertEquals(new Date(1000000), read.getQuote().getDate());

		Watchlist readList = back.allWatchlists().get(0);
		assertEquals(watchlist.getId(), readList.getId());
		assertEquals("Mine", readList.getDescription());
		assertEquals("KSE.OGDC(REG)", readList.getSymbols());
		assertEquals("watchlist.symbol", readList.getColumns().get(0).getId());

		Alert readAlert = back.allAlerts().get(0);
		// The alert and the event hold the very security object that was read, so references in
		// the file are resolved against the read securities.
		assertSame(read, readAlert.getSecurity());
		assertEquals("alerts.targetVolume", readAlert.getPluginId());
		assertEquals("5000", readAlert.getParameters().get("volume"));

		Event readEvent = back.allEvents().get(0);
		assertTrue(readEvent instanceof PopupEvent);
		assertEquals(3, readEvent.getEvent_type());
		assertEquals(event.getMessage(), readEvent.getMessage());
		assertEquals(event.getLongMessage(), readEvent.getLongMessage());
		assertSame(read, readEvent.getSecurity());
		assertEquals(event.getDate(), readEvent.getDate());

		Account readAccount = back.allAccounts().get(0);
		assertTrue(readAccount instanceof TestAccount);
		assertEquals("C001", readAccount.getDescription());

		// new objects get ids above those read
		Event next = new Event();
		back.save(next);
		// Ids are numeric strings, and the next id continues above the highest one read.
		assertTrue(Integer.parseInt(next.getId()) > Integer.parseInt(event.getId()));
	}

	static void set(Object target, String name, Object value) throws Exception {
		// Looks up XMLRepository's own declared members to reach the private file and loading
		// fields; setAccessible lifts the private access check, and call does the same for write
		// and read.
		Field field = XMLRepository.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	static void call(Object target, String name) throws Exception {
		Method method = XMLRepository.class.getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(target);
	}
}
