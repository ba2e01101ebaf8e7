package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.messages.AnnouncementData;
import pk.com.obbemex.messages.KseAnnouncementResponse;
import pk.com.obbemex.messages.MarketState;
import pk.com.obbemex.messages.PendingOrderResponse;
import pk.com.obbemex.messages.SupportServerData;
import pk.com.obbemex.messages.TextMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.PopupEvent;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.trading.dialogs.ResetTradingDialog;
import pk.com.obbemex.tradingterminal.trading.views.OrdersSummaryView;

/**
 * Alerts, server messages and the session's resets (A2, A5, A6, A7, S9, S13): the target volume
 * alert type, made from its contribution in plugin.xml, on a security whose traded volume the feed
 * raises; a market close, a support call, announcements and a text message of the server, put on
 * the trade queue as its link would (the stand-in sends none of them), saved as events or
 * announcements, and what they do to the orders, the open views and the notifications; the
 * trading reset's countdown.
 */
class AlertsTest {

	@BeforeAll
	static void session() throws Exception {
		Ui.session();
	}

	@AfterAll
	static void close() {
		Ui.closeAll();
	}

	/** The first event whose message has that text, or null after ten seconds. */
	static Event event(final String text) {
		final Event[] found = new Event[1];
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

	@Test
	void aTargetVolumeAlertFiresWhenATradeCrossesIt() throws Exception {
		final Security pso = OrdersTest.security("PSO");
		OrdersTest.filledBuy();
		// the feed's update for that trade may still be on its way: wait until the volume rests
		long seen;
		do {
			seen = pso.getQuote().getVolume();
			final long until = System.currentTimeMillis() + 1000;
			Session.waitFor(new Session.Condition() {
				public boolean holds() {
					return System.currentTimeMillis() > until;
				}
			});
		} while (pso.getQuote().getVolume() != seen);
		final long before = seen;
		Map<String, String> params = new HashMap<String, String>();
		params.put("field", "0");
		params.put("volume", "" + (before + 50));
		params.put("cross", "true");
		AlertPlugin alert = TradingPlugin.createAlertPlugin("pk.com.obbemex.tradingterminal.trading.alerts.targetVolume");
		alert.init(pso, params);
		assertFalse(alert.apply());

		OrdersTest.sellAsSara("PSO", 100, 181f);
		OrdersTest.when(OrdersTest.buy("PSO", 100, "181.00").getId(), OrderStatus.FILLED);
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return pso.getQuote().getVolume() >= before + 100;
			}
		}), "the feed did not raise the volume");
		assertTrue(alert.apply());
		assertNotNull(event("PSO: Target volume"));
	}

	@Test
	void theCloseOfAnExchangesRegularMarketCancelsItsOpenOrders() throws Exception {
		Order kse = OrdersTest.when(OrdersTest.buy("HUBC", 500, "65.00").getId(), OrderStatus.QUEUED);
		Security nml = CorePlugin.getRepository().getSecurity("LSE", "REG", "NML");
		Ui.answerPin();
		Order lse = OrdersTest.send("Buy Order Form", nml, null, 500, "70.00");
		OrdersTest.when(lse.getId(), OrderStatus.QUEUED);
		MarketState close = new MarketState();
		close.setStExCode("02");
		close.setMarket("REG");
		close.setState(8);
		close.setDescription("LSE regular market closed");
		Resources.tradeQueue.add(close);
		assertEquals(OrderStatus.CANCELED, OrdersTest.when(lse.getId(), OrderStatus.CANCELED).getStatus());
		assertNotNull(event("LSE regular market closed"));
		assertEquals(OrderStatus.QUEUED, CorePlugin.getRepository().getOrderById(kse.getId()).getStatus());
	}

	@Test
	void aSupportCallMakesTheOpenSummaryReloadForItsClient() throws Exception {
		Ui.open(new OrdersSummaryView());
		int mark = Ui.mark();
		SupportServerData call = new SupportServerData();
		call.setMsgType(SupportServerData.CALL_INITIATION);
		call.setClientCode("C001");
		Resources.tradeQueue.add(call);
		assertEquals(9, event("Call Initiated from Support User : C001").getMessage_Type());
		assertEquals("C001", Resources.clientId);
		assertEquals(1, Ui.reply(PendingOrderResponse.class, mark).getResponseType());
	}

	@Test
	void aTradingResetFreesTheOrderFormAfterItsCountdown() throws Exception {
		Resources.orderConfRecieved = false;
		Ui.keep("Resetting Trading Views");
		final ResetTradingDialog dialog = new ResetTradingDialog(null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Ui.<Text> get(dialog, "txtUserPin").setText(Resources.pinCode);
		Ui.press(Ui.button(dialog.getShell(), "OK"));
		Session.Condition closed = new Session.Condition() {
			public boolean holds() {
				return dialog.getShell() == null;
			}
		};
		assertTrue(Session.waitFor(closed) || Session.waitFor(closed));
		assertTrue(Resources.orderConfRecieved);
	}

	@Test
	void anAnnouncementIsListedAndCountedOnce() throws Exception {
		AnnouncementData row = new AnnouncementData();
		row.setDate(new Date());
		row.setSubject("Board meeting of OGDC " + row.getDate().getTime());
		row.setSource("KSE");
		row.setUrl("http://localhost/notice");
		KseAnnouncementResponse announcements = new KseAnnouncementResponse();
		announcements.setrows(new AnnouncementData[] { row });
		int size = CorePlugin.getRepository().allAnnouncements().size();
		int mark = Ui.saying();
		Resources.tradeQueue.add(announcements);
		assertNotNull(Ui.dialog(mark, "1 KSE Notification(s) received"), Ui.said.toString());
		mark = Ui.saying();
		Resources.tradeQueue.add(announcements);
		assertNotNull(Ui.dialog(mark, "No new KSE Notification(s)"), Ui.said.toString());
		assertEquals(size + 1, CorePlugin.getRepository().allAnnouncements().size());
	}

	@Test
	void aPoppingTextMessageIsSavedAndShownCut() throws Exception {
		StringBuffer text = new StringBuffer("Market notice ");
		while (text.length() < 1000)
			text.append('x');
		TextMessage message = new TextMessage();
		message.setMessage(text.toString());
		message.setPop(true);
		int mark = Ui.saying();
		Resources.tradeQueue.add(message);
		Event event = event("Market notice ");
		assertNotNull(event);
		assertTrue(event instanceof PopupEvent);
		assertEquals(15, event.getMessage_Type());
		assertEquals(9, event.getEvent_type());
		String shown = Ui.dialog(mark, "New Message received");
		shown = shown.substring(shown.indexOf("Market notice "));
		assertEquals(text.substring(0, 400) + ".....", shown.replaceAll("[\r\n]", ""));
		assertEquals(70 + 2, shown.indexOf('\n') + 1);
	}
}
