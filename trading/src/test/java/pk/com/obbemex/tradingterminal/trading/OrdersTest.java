package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.messages.LoginMessage;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;
import pk.com.obbemex.tradingterminal.trading.bloomBerg.BBOrderView;
import pk.com.obbemex.tradingterminal.trading.dialogs.TradeDialog;
import pk.com.obbemex.tradingterminal.trading.views.ClientOrdersSummaryView;
import pk.com.obbemex.tradingterminal.trading.views.MarkMFSView;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;
import pk.com.obbemex.tradingterminal.trading.views.OrdersSummaryView;

/**
 * Orders of the client AHMED (O1, O2, O6, O13, O14, O15, O16, O17, O18, T6): entered in the order
 * form (buy, sell, by-pass buy, modify) or the quick trade dialog with the PIN confirmation, crossed
 * by a sell of SARA on a second link, listed in the orders view, listed and cancelled in the orders
 * summaries, marked as MFS; the order and trade confirmations reach allOrders and allTrades through
 * MessageCollector, and a don't-know-trade message of the stand-in's operator the events.
 */
@ExtendWith(Ui.class)
class OrdersTest {
	static OrderFormView form;
	static TCPLink sara;
	static Order filledBuy;

	static Security security(String symbol) {
		return CorePlugin.getRepository().getSecurity("KSE", "REG", symbol);
	}

	/** The order AHMED sends with the order form in its Buy mode, once allOrders has it. */
	static Order buy(String symbol, int volume, String price) throws Exception {
		Ui.answerPin();
		return send("Buy Order Form", security(symbol), null, volume, price);
	}

	/**
	 * The order the order form sends in the mode its title names, for the security or the order
	 * to modify, once allOrders has a new order of that symbol (or the modified one). The caller
	 * says how the PIN confirmation is answered.
	 */
	static Order send(String title, Security security, Order order, int volume, String price) throws Exception {
		if (form == null || form.btnSend.isDisposed())
			form = Ui.open(new OrderFormView());
		final Set<String> before = new HashSet<String>();
		for (Object o : CorePlugin.getRepository().allOrders().toArray())
			before.add(((Order) o).getId());
		form.setFormTitle(title);
		form.setSecurity(security);
		form.setOrder(order);
		Ui.<Text> get(form, "txtVolume").setText("" + volume);
		Ui.<Text> get(form, "txtPrice").setText(price);
		Ui.press(form.btnSend);
		if (order != null)
			return order;
		final String symbol = security.getSymbol();
		final Order[] sent = new Order[1];
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (Object o : CorePlugin.getRepository().allOrders().toArray())
					if (!before.contains(((Order) o).getId()) && symbol.equals(((Order) o).getSecurity().getSymbol()))
						sent[0] = (Order) o;
				return sent[0] != null;
			}
		});
		assertNotNull(sent[0], "no confirmation of the " + symbol + " order");
		return sent[0];
	}

	/** A sell of the client C002, entered by SARA on a link of her own. */
	static void sellAsSara(String symbol, int volume, float price) {
		if (sara == null) {
			sara = new TCPLink(new FIFOQueue());
			sara.initTcpLink("localhost", "" + Session.port);
			sara.writeData(new LoginMessage("SARA", "SARA", "", -1, true));
		}
		int limit = Arrays.asList(OrderMessage.propertyNames).indexOf("LIMIT");
		int none = Arrays.asList(OrderMessage.propertyNames).indexOf("NONE");
		OrderMessage sell = new OrderMessage("SARA", 0, 0, "REG", symbol, Resources.memberId, "", price, 0f, 0f,
				Resources.systemDate, "", 0, "C002", 0, none, limit, volume, volume, 0, 1, "", 0, 0, 0);
		sell.setStExCode("01");
		sell.setClientUIN("");
		sara.writeData(sell);
	}

	/** The order of that id in allOrders, once it has that status (or after ten seconds). */
	static Order when(final String id, final OrderStatus status) {
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				Order order = CorePlugin.getRepository().getOrderById(id);
				return order != null && status.equals(order.getStatus());
			}
		});
		return CorePlugin.getRepository().getOrderById(id);
	}

	/** A buy of 100 PSO at 180 that SARA's resting sell fills at once. */
	static Order filledBuy() throws Exception {
		if (filledBuy == null) {
			sellAsSara("PSO", 100, 180f);
			filledBuy = when(buy("PSO", 100, "180.00").getId(), OrderStatus.FILLED);
		}
		return filledBuy;
	}

	@Test
	void aBuyCrossedByASellIsFilledAndItsTradeListed() throws Exception {
		Order order = filledBuy();
		assertEquals(OrderStatus.FILLED, order.getStatus());
		assertEquals(100, order.getFilledQuantity());
		assertEquals(180.0, order.getAveragePrice(), 0.001);
		assertEquals("C001", order.getOrderClient());
		Trade trade = null;
		for (Object o : CorePlugin.getRepository().allTrades().toArray())
			if (o instanceof Trade && order.getId().equals(((Trade) o).getId()))
				trade = (Trade) o;
		assertNotNull(trade);
		assertEquals(100, trade.getFilledQuantity());
		assertEquals(180.0, trade.getPrice(), 0.001);
		assertNotNull(trade.getTradeNumber());
		assertEquals(13, AlertsTest.event("Bought 100 PSO @ 180.0 (order " + order.getId() + ",").getMessage_Type());
	}

	@Test
	void theQuickTradeDialogSendsItsBuy() throws Exception {
		final Set<String> before = new HashSet<String>();
		for (Object o : CorePlugin.getRepository().allOrders().toArray())
			before.add(((Order) o).getId());
		Ui.keep("Trade");
		TradeDialog dialog = new TradeDialog(null);
		dialog.setBlockOnOpen(false);
		dialog.open(security("FFC"), "buy");
		Ui.<Text> get(dialog, "txtVolume").setText("500");
		Ui.<Text> get(dialog, "txtPrice").setText("90.00");
		TradeDialog.enableButton();
		Ui.answerPin();
		TradeDialog.btnBuy.doClick();
		final Order[] sent = new Order[1];
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (Object o : CorePlugin.getRepository().allOrders().toArray())
					if (!before.contains(((Order) o).getId()) && "FFC".equals(((Order) o).getSecurity().getSymbol()))
						sent[0] = (Order) o;
				return sent[0] != null;
			}
		});
		assertNotNull(sent[0]);
		assertEquals(500, sent[0].getQuantity());
		assertEquals(90.0, sent[0].getPrice(), 0.001);
		dialog.close();
	}

	@Test
	void aByPassBuyConfirmedWithThePasswordSkipsTheCashCheck() throws Exception {
		Order plain = buy("LUCK", 20000, "650.00");
		assertEquals(OrderStatus.REJECTED, when(plain.getId(), OrderStatus.REJECTED).getStatus());
		Ui.answer("Send Order Confirmation", "Send", Ui.PIN, "ahmed");
		Order byPass = send("Buy Order Form (By-Pass)", security("LUCK"), null, 20000, "650.00");
		assertEquals(OrderStatus.QUEUED, when(byPass.getId(), OrderStatus.QUEUED).getStatus());
		// it holds more than the client's cash: cancelled, the other orders can buy again
		CorePlugin.getRepository().getOrderById(byPass.getId()).cancelRequest();
		assertEquals(OrderStatus.CANCELED, when(byPass.getId(), OrderStatus.CANCELED).getStatus());
	}

	@Test
	void aModifiedOrderTakesItsNewPriceAndVolume() throws Exception {
		final String id = when(buy("MCB", 100, "170.00").getId(), OrderStatus.QUEUED).getId();
		Ui.answerPin();
		send("Modify Order Form", null, CorePlugin.getRepository().getOrderById(id), 200, "172.00");
		final Order[] order = new Order[1];
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				// a pending-orders reply replaces each order: for a moment there is none
				order[0] = CorePlugin.getRepository().getOrderById(id);
				return order[0] != null && order[0].getQuantity() == 200 && Math.abs(order[0].getPrice() - 172) < 0.001;
			}
		}), Ui.said + " " + (order[0] == null ? "no order" : order[0].getQuantity() + " @ " + order[0].getPrice()));
		assertEquals(OrderStatus.QUEUED, order[0].getStatus());
	}

	@Test
	void cancelAllInTheOrdersSummaryCancelsTheClientsQueuedOrder() throws Exception {
		final String id = when(buy("HUBC", 500, "66.00").getId(), OrderStatus.QUEUED).getId();
		OrdersSummaryView summary = Ui.open(new OrdersSummaryView());
		Ui.press(Ui.get(summary, "btnFetch"));
		final Table table = Ui.get(summary, "table");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (int i = 0; i < table.getItemCount(); i++)
					if (id.equals(table.getItem(i).getData()))
						return true;
				return false;
			}
		}), "the order is not in the summary");
		Ui.answerPin();
		Ui.press(Ui.get(summary, "btnCancelAll"));
		assertEquals(OrderStatus.CANCELED, when(id, OrderStatus.CANCELED).getStatus());
	}

	@Test
	void theOrdersViewListsTheDaysOrdersFromItsStart() throws Exception {
		Order order = filledBuy();
		BBOrderView view = Ui.open(new BBOrderView());
		assertTrue(Ui.shows(Ui.<Table> get(Ui.get(view, "filled"), "table"), order.getOrderId()));
	}

	@Test
	void theClientOrdersSummaryListsTheQueuedSellWithItsClientAndATotal() throws Exception {
		Ui.answerPin();
		Order sell = when(send("Sell Order Form", security("OGDC"), null, 500, "130.00").getId(), OrderStatus.QUEUED);
		assertEquals(OrderStatus.QUEUED, sell.getStatus());
		String id = sell.getId();
		ClientOrdersSummaryView summary = Ui.open(new ClientOrdersSummaryView());
		Ui.<Text> get(summary, "txtSymbol").setText("OGDC");
		Ui.press(Ui.get(summary, "btnFetch"));
		final Table table = Ui.get(summary, "table");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return table.getItemCount() > 1;
			}
		}));
		assertEquals(id, table.getItem(0).getData());
		assertEquals("OGDC", table.getItem(0).getText(1));
		assertEquals("SELL", table.getItem(0).getText(2));
		assertEquals("C001", table.getItem(0).getText(5));
		assertEquals("TOTAL", table.getItem(1).getText(1));
	}

	@Test
	void aDontKnowTradeOnAnOrderIsLogged() throws Exception {
		Order order = filledBuy();
		stubs.StandInServer.running.command("dk AHMED " + order.getId() + " Don't know trade of " + order.getId());
		Event event = AlertsTest.event(order.getId() + " -  Don't know trade of " + order.getId());
		assertNotNull(event);
		assertEquals(11, event.getMessage_Type());
	}

	@Test
	void markMfsFetchListsTheClientsBoughtPositions() throws Exception {
		filledBuy();
		MarkMFSView view = Ui.open(new MarkMFSView());
		Ui.<Text> get(view, "txtClientCode").setText(Resources.clientId);
		Ui.press(Ui.button(view.getSite().getShell(), "Fetch"));
		assertTrue(Ui.shows(Ui.<TableViewer> get(view, "viewer").getTable(), "PSO"));
	}
}
