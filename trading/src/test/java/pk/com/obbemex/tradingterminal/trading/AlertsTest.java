/*
 * Drives alerts, events and session resets through the operator commands of the server behind
 * stubs.StandInServer.running and through the shared repository. Most tests poll with
 * Session.waitFor, either directly or through event, which finds an event by the start of its
 * message, and trade, which matches a sell with a buy so the feed moves a security's last volume.
 * The file test points the shared repository at a temporary file by reflection (set) and reads
 * that file back into a second repository (written). Several tests restore what they change in a
 * finally block: the market state, the client id, the open views, the repository's file.
 */
package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import pk.com.obbemex.messages.PendingOrderResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Alert;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.PopupEvent;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.internal.XMLRepository;
import pk.com.obbemex.tradingterminal.trading.dialogs.ResetTradingDialog;
import pk.com.obbemex.tradingterminal.trading.views.AlertView;
import pk.com.obbemex.tradingterminal.trading.views.EventsViewKASB;
import pk.com.obbemex.tradingterminal.trading.views.MarginDetailView;
import pk.com.obbemex.tradingterminal.trading.views.OrdersSummaryView;

/**
 * Alerts, server messages and the session's resets (A1, A2, A3, A5, A6, A7, S9, S13): the target
 * volume alert type, made from its contribution in plugin.xml, on a security whose last traded
 * volume the feed brings; the alerts view's Reset of a stored alert; a market close, a support call,
 * announcements and a text message that the stand-in's operator sends, saved as events or
 * announcements, and what they do to the orders, the open views, the events view and the
 * notifications; the trading reset's countdown.
 */
@ExtendWith(Ui.class)
class AlertsTest {

	/** The first event whose message has that text, or null after ten seconds. */
	static Event event(final String text) {
		// A one-element array lets the anonymous condition hand back the event it finds, since it
		// cannot assign a local variable of the enclosing method.
		final Event[] found = new Event[1];
		// The result of waitFor is not used: on timeout found[0] stays null, and that null is what
		// callers test.
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (Object o : CorePlugin.getRepository().allEvents().toArray())
					if (((Event) o).getMessage() != null && ((Event) o).getMessage().startsWith(text))
						found[0] = (Event) o;
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** A trade that SARA's sell and AHMED's buy make, once the feed brings its volume as the last. */
	static void trade(final Security security, final int volume, String price) throws Exception {
		// The sell is placed first so the buy at the same price and volume can match it; when
		// waits until the buy's order reaches FILLED.
		OrdersTest.sellAsSara(security.getSymbol(), volume, Float.parseFloat(price));
		OrdersTest.when(OrdersTest.buy(security.getSymbol(), volume, price).getId(), OrderStatus.FILLED);
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				// A fill alone is not enough: the quote's volume must equal this trade's volume,
				// so a later alert check sees this trade as the last one.
				return security.getQuote().getVolume() == volume;
			}
		}), "the feed did not bring the last volume");
	}

	@Test
	void aTargetVolumeAlertFiresWhenATradeCrossesIt() throws Exception {
		Security pso = OrdersTest.security("PSO");
		// A last volume of 100 leaves the target of 150 uncrossed, so apply returns false below;
		// the second trade of 200 crosses it, apply returns true, and an event starting with PSO:
		// Target volume is stored.
		trade(pso, 100, "180.00");
		Map<String, String> params = new HashMap<String, String>();
		params.put("field", "0");
		params.put("volume", "150");
		params.put("cross", "true");
		// The alert plugin is made from its contributed id; init then binds it to the security and
		// the parameters above.
		AlertPlugin alert = TradingPlugin.createAlertPlugin("pk.com.obbemex.tradingterminal.trading.alerts.targetVolume");
		alert.init(pso, params);
		assertFalse(alert.apply());

		trade(pso, 200, "181.00");
		assertTrue(alert.apply());
		assertNotNull(event("PSO: Target volume"));
	}

	@Test
	void theCloseOfAnExchangesRegularMarketCancelsItsOpenOrders() throws Exception {
		// An order on another exchange, queued first, so the test can show that the close only
		// touches LSE orders.
		Order kse = OrdersTest.when(OrdersTest.buy("HUBC", 500, "65.00").getId(), OrderStatus.QUEUED);
		Security nml = CorePlugin.getRepository().getSecurity("LSE", "REG", "NML");
		// The LSE order goes through the order form, so the PIN answer is readied before the form
		// sends.
		Ui.answerPin();
		Order lse = OrdersTest.send("Buy Order Form", nml, null, 500, "70.00");
		OrdersTest.when(lse.getId(), OrderStatus.QUEUED);
		// Operator command that closes the LSE regular market; the finally block sends the
		// matching open command so later tests can still trade there.
		stubs.StandInServer.running.command("state AHMED 02 REG 8 LSE regular market closed");
		try {
			assertEquals(OrderStatus.CANCELED, OrdersTest.when(lse.getId(), OrderStatus.CANCELED).getStatus());
			assertNotNull(event("LSE regular market closed"));
			// The KSE order is read back fresh from the repository by its id and must still be
			// QUEUED.
			assertEquals(OrderStatus.QUEUED, CorePlugin.getRepository().getOrderById(kse.getId()).getStatus());
		} finally {
			stubs.StandInServer.running.command("state AHMED 02 REG 2 LSE regular market open");
		}
	}

	@Test
	void aSupportCallMakesTheOpenViewsReloadForItsClientAndIsListedInTheEvents() throws Exception {
		final Text name = Ui.get(Ui.open(new MarginDetailView()), "txtClientName");
		Ui.open(new OrdersSummaryView());
		// after stays null unless the second events view opens, so the finally block closes only
		// what was opened.
		EventsViewKASB view = Ui.open(new EventsViewKASB()), after = null;
		Table events = Ui.get(Ui.get(view, "messages"), "table");
		// The call's reply is looked for only among the replies received after this mark.
		int mark = Ui.mark();
		try {
			stubs.StandInServer.running.command("call AHMED C002");
			// The support call first yields a PendingOrderResponse whose response type is checked;
			// the views then reload for client C002, whose name the margin detail view shows.
			assertEquals(1, Ui.reply(PendingOrderResponse.class, mark).getResponseType());
			assertTrue(Session.waitFor(new Session.Condition() {
				public boolean holds() {
					return name.getText().equals("Sara Malik");
				}
			}), name.getText());
			assertTrue(Ui.shows(events, "Call Initiated from Support User : C002"));
			stubs.StandInServer.running.command("endcall AHMED");
			assertTrue(Ui.shows(events, "Call Terminated from Support User : C002"));
			// the events view opened after the call lists all events
			Table reopened = Ui.get(Ui.get(after = Ui.open(new EventsViewKASB()), "messages"), "table");
			assertTrue(Ui.shows(reopened, "Call Initiated from Support User : C002"));
			assertTrue(Ui.shows(reopened, "Call Terminated from Support User : C002"));
		} finally {
			// The call switched the session's client to C002, and later tests expect C001.
			Resources.clientId = "C001";
			// the events views would open the pop-up events of other tests
			Ui.close(view);
			if (after != null)
				Ui.close(after);
		}
	}

	@Test
	void deletingOneOfTwoAlertsOnASecurityLeavesTheOtherWatchingItsQuotes() throws Exception {
		AlertView view = Ui.open(new AlertView());
		Security ogdc = OrdersTest.security("OGDC");
		Map<String, String> params = new HashMap<String, String>();
		params.put("field", "0");
		params.put("volume", "2000000");
		Alert first = new Alert(ogdc, "pk.com.obbemex.tradingterminal.trading.alerts.targetVolume", params);
		Alert second = new Alert(ogdc, "pk.com.obbemex.tradingterminal.trading.alerts.targetVolume", params);
		XMLRepository repository = CorePlugin.getRepository();
		repository.save(first);
		repository.save(second);
		// Counted with both alerts saved; deleting one must leave the count unchanged, because the
		// other alert on OGDC still watches its quotes.
		int watching = ogdc.getQuoteMonitor().countObservers();
		try {
			repository.delete(first);
			assertEquals(watching, ogdc.getQuoteMonitor().countObservers());
		} finally {
			// Cleanup removes both alerts whatever the assertion did, before the view is closed.
			repository.delete(first);
			repository.delete(second);
			Ui.close(view);
		}
	}

	/** A stored alert that fired today is reset in the alerts view, and the file then has it unseen. */
	@Test
	void anAlertResetInTheAlertsViewIsWrittenToTheFile(@TempDir File dir) throws Exception {
		XMLRepository repository = CorePlugin.getRepository();
		// The shared repository is given a daemon write timer and this temporary file, so saves
		// land in the file and the timer does not keep the JVM running.
		File file = new File(dir, "repository.xml");
		set(repository, "writer", new Timer(true));
		set(repository, "file", file);
		Map<String, String> params = new HashMap<String, String>();
		params.put("field", "0");
		params.put("volume", "1000000");
		final Alert alert = new Alert(OrdersTest.security("OGDC"), "pk.com.obbemex.tradingterminal.trading.alerts.targetVolume", params);
		// lastSeen is set, so the first file check expects the alert as seen.
		alert.setLastSeen(new Date());
		// A second repository that only reads the same file, so the test can check what was
		// written.
		XMLRepository back = new XMLRepository();
		set(back, "file", file);
		try {
			repository.save(alert);
			// Saving is written by the timer, so the file is polled until it holds the alert as
			// seen.
			assertTrue(Session.waitFor(written(back, true)));
			AlertView view = Ui.open(new AlertView());
			Table table = Ui.get(view, "table");
			// Selects the row whose data is this very alert object, since the reset action works
			// on the selection.
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItem(i).getData() == alert)
					table.setSelection(i);
			Ui.<Action> get(view, "resetAction").run();
			assertTrue(Session.waitFor(written(back, false)));
			// Column 3 of the reset row is empty once the reset has cleared lastSeen.
			assertEquals("", table.getItem(table.getSelectionIndex()).getText(3));
		} finally {
			set(repository, "file", null);
			repository.delete(alert);
		}
	}

	/** Whether the file, read back into that repository, has the test's alert, seen or not as said. */
	static Session.Condition written(final XMLRepository back, final boolean seen) {
		return new Session.Condition() {
			public boolean holds() {
				try {
					// Emptied first, so only the alerts read from the file now are counted.
					back.allAlerts().clear();
					set(back, "loading", Boolean.TRUE);
					Method read = XMLRepository.class.getDeclaredMethod("read");
					read.setAccessible(true);
					read.invoke(back);
				} catch (Exception e) {
					return false;
				}
				// The test's alert is recognised by its volume parameter 1000000, which no other
				// test here uses; the first such alert found decides the result.
				for (Object o : back.allAlerts().toArray())
					if ("1000000".equals(((Alert) o).getParameters().get("volume")))
						return (((Alert) o).getLastSeen() != null) == seen;
				return false;
			}
		};
	}

	/** Sets a field of the repository, which outside a running platform has no file of its own. */
	static void set(XMLRepository repository, String name, Object value) throws Exception {
		Field field = XMLRepository.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(repository, value);
	}

	@Test
	void aTradingResetFreesTheOrderFormAfterItsCountdown() throws Exception {
		// Cleared first, so the final assertion shows that the reset set it.
		Resources.orderConfRecieved = false;
		Ui.keep("Resetting Trading Views");
		final ResetTradingDialog dialog = new ResetTradingDialog(null);
		// Non-blocking, so open returns and the test can type the PIN and press OK itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Ui.<Text> get(dialog, "txtUserPin").setText(Resources.pinCode);
		Ui.press(Ui.button(dialog.getShell(), "OK"));
		Session.Condition closed = new Session.Condition() {
			public boolean holds() {
				return dialog.getShell() == null;
			}
		};
		// Two waits in a row give the countdown up to twice the wait period before the dialog's
		// shell is gone.
		assertTrue(Session.waitFor(closed) || Session.waitFor(closed));
		assertTrue(Resources.orderConfRecieved);
	}

	@Test
	void anAnnouncementIsListedAndCountedOnce() throws Exception {
		// The current time makes the text unique, so the first send counts as new even if the
		// repository already holds announcements from earlier runs.
		String announcement = "announce AHMED Board meeting of OGDC " + System.currentTimeMillis() + ",http://localhost/notice";
		int size = CorePlugin.getRepository().allAnnouncements().size();
		// Ui.saying marks the point after which Ui.dialog looks for shown dialogs; Ui.said gives
		// their texts as the failure message.
		int mark = Ui.saying();
		stubs.StandInServer.running.command(announcement);
		assertNotNull(Ui.dialog(mark, "1 KSE Notification(s) received"), Ui.said.toString());
		mark = Ui.saying();
		stubs.StandInServer.running.command(announcement);
		// Sending the same text again stores nothing: the notice reports none new, and the size
		// grows by exactly one.
		assertNotNull(Ui.dialog(mark, "No new KSE Notification(s)"), Ui.said.toString());
		assertEquals(size + 1, CorePlugin.getRepository().allAnnouncements().size());
	}

	@Test
	void aPoppingTextMessageIsSavedAndShownCut() throws Exception {
		StringBuffer text = new StringBuffer("Market notice ");
		// Pads the message to 1000 characters, well past the 400 the dialog shows.
		while (text.length() < 1000)
			text.append('x');
		int mark = Ui.saying();
		stubs.StandInServer.running.command("popup AHMED " + text);
		Event event = event("Market notice ");
		assertNotNull(event);
		assertTrue(event instanceof PopupEvent);
		assertEquals(15, event.getMessage_Type());
		assertEquals(9, event.getEvent_type());
		String shown = Ui.dialog(mark, "New Message received");
		// Cuts the dialog text so it starts at the message itself, dropping whatever precedes it.
		shown = shown.substring(shown.indexOf("Market notice "));
		// With line breaks removed, the shown text is the first 400 characters of the message
		// followed by five dots.
		assertEquals(text.substring(0, 400) + ".....", shown.replaceAll("[\r\n]", ""));
		// The first newline sits at index 71; with the carriage return just before it, the first
		// line carries 70 characters of the message.
		assertEquals(70 + 2, shown.indexOf('\n') + 1);
	}
}
