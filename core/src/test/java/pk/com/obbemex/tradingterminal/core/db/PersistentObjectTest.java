/*
 * Checks the equality that orders, trades and securities share: objects of one class are equal
 * when their ids match, and trades of one order are told apart by trade number. The order helper
 * builds an order with an id, and the trade helper builds a trade of a given order with a trade
 * number.
 */
package pk.com.obbemex.tradingterminal.core.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Equality by id, which the lists' contains, indexOf and remove rely on when the message collector
 * replaces an order or a trade with the fresh copy a confirmation brings.
 */
class PersistentObjectTest {

	static Order order(String id) {
		Order order = new Order();
		order.setId(id);
		return order;
	}

	static Trade trade(Order order, String number) {
		Trade trade = new Trade(order);
		trade.setTradeNumber(number);
		return trade;
	}

	@Test
	void objectsOfOneClassAreEqualByTheirId() {
		assertEquals(order("7"), order("7"));
		assertEquals(order("7").hashCode(), order("7").hashCode());
		assertNotEquals(order("7"), order("8"));
		Order unsaved = new Order();
		assertEquals(unsaved, unsaved);
		// Two unsaved orders have no id and stay unequal, though an unsaved order still equals
		// itself.
		assertNotEquals(new Order(), new Order());
		assertNotEquals(order("7"), new Trade(order("7")));
		assertEquals(new Security("KSE.OGDC(REG)"), new Security("KSE.OGDC(REG)"));

		List<Order> orders = new ArrayList<Order>();
		orders.add(order("7"));
		assertTrue(orders.remove(order("7")));
	}

	@Test
	void tradesOfOneOrderDifferByTradeNumber() {
		Order order = order("7");
		assertEquals(trade(order, "T1"), trade(order, "T1"));
		assertNotEquals(trade(order, "T1"), trade(order, "T2"));
		// A null trade number matches only another null, whichever side of the comparison it is
		// on.
		assertNotEquals(trade(order, "T1"), trade(order, null));
		assertNotEquals(trade(order, null), trade(order, "T1"));
		assertEquals(trade(order, null), trade(order, null));
		// The same trade number under a different order makes a different trade.
		assertNotEquals(trade(order, "T1"), trade(order("8"), "T1"));
	}
}
