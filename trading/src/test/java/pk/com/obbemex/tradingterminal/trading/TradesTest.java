package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.messages.COTData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.trading.views.DeliveryRequestView;
import pk.com.obbemex.tradingterminal.trading.views.TradesSummaryView;
import pk.com.obbemex.tradingterminal.trading.views.TradesView;

/**
 * The day's trades of AHMED (T1, T2, T4) after the filled PSO buy of OrdersTest: the trade log
 * refresh of the trades view, the trades summary and the delivery (COT) request.
 */
@ExtendWith(Ui.class)
class TradesTest {

	@BeforeAll
	static void aFilledBuy() throws Exception {
		OrdersTest.filledBuy();
	}

	static boolean listed(final Table table, final int column, final String text) {
		return Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (int i = 0; i < table.getItemCount(); i++)
					if (text.equals(table.getItem(i).getText(column)))
						return true;
				return false;
			}
		});
	}

	/** Whether the object itself (not an equal one) is in the array. */
	static boolean same(Object o, Object[] array) {
		for (int i = 0; i < array.length; i++)
			if (array[i] == o)
				return true;
		return false;
	}

	@Test
	void refreshingTheTradeLogListsTheTradesAgain() throws Exception {
		final String trade = OrdersTest.filledBuy().getTradeNumber();
		TradesView view = Ui.open(new TradesView());
		// what a change of the column preference does: the table gets its columns
		view.propertyChange(new PropertyChangeEvent(this, TradesView.PREFS_TRADES_VIEW_COLUMNS, null, null));
		// what its Refresh action runs (the action is made after the theme manager, out of reach here)
		java.lang.reflect.Method refresh = TradesView.class.getDeclaredMethod("sendTradeLogRequest");
		refresh.setAccessible(true);
		final Object[] before = CorePlugin.getRepository().allTrades().toArray();
		refresh.invoke(view);
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (Object o : CorePlugin.getRepository().allTrades().toArray())
					if (trade.equals(((Order) o).getTradeNumber()) && !same(o, before))
						return true;
				return false;
			}
		}), "the trade log did not bring trade " + trade + " back");
		assertTrue(listed(Ui.<Table> get(Ui.get(view, "all"), "table"), 2, trade));
	}

	@Test
	void theTradesSummaryListsTheTradeWithATotal() throws Exception {
		TradesSummaryView view = Ui.open(new TradesSummaryView());
		Ui.<Text> get(view, "txtSymbol").setText("PSO");
		Ui.press(Ui.<Button> get(view, "btnFetch"));
		Table table = Ui.get(view, "table");
		assertTrue(listed(table, 1, "TOTAL"));
		assertEquals("PSO", table.getItem(0).getText(1));
		assertEquals("BUY", table.getItem(0).getText(2));
		assertEquals("100", table.getItem(0).getText(3));
		assertEquals("C001", table.getItem(0).getText(5));
	}

	@Test
	void aDeliveryMarkedOnTheBoughtPositionIsAccepted() throws Exception {
		DeliveryRequestView view = Ui.open(new DeliveryRequestView());
		Ui.press(Ui.<Button> get(view, "btnFetch"));
		final List<COTData> rows = Ui.get(view, "list");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return rows.size() > 0;
			}
		}));
		assertEquals("PSO", rows.get(0).getSymbol());
		rows.get(0).setDeliveryVolume(50);
		int mark = Ui.saying();
		Ui.press(Ui.<Button> get(view, "btnUpdate"));
		assertNotNull(Ui.dialog(mark, "COT Confirmation", "accepted"), Ui.said.toString());
	}
}
