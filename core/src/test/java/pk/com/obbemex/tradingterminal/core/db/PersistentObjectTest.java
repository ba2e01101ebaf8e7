package pk.com.obbemex.tradingterminal.core.db;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.TradingProvider;

/**
 * Equality by id, which the lists' contains, indexOf and remove rely on when the message collector
 * replaces an order or a trade with the fresh copy a confirmation brings, and Trade(Order).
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
		assertNotEquals(trade(order, "T1"), trade(order, null));
		assertNotEquals(trade(order, null), trade(order, "T1"));
		assertEquals(trade(order, null), trade(order, null));
		assertNotEquals(trade(order, "T1"), trade(order("8"), "T1"));
	}

	@Test
	void aTradeCarriesEveryFieldOfItsOrder() throws Exception {
		Order order = order("7");
		order.setOrderId("7");
		order.setSecurity(new Security("KSE.OGDC(REG)"));
		order.setMarket("REG");
		order.setSymbol("OGDC");
		order.setSide(new OrderSide(1));
		order.setType(new OrderType(0));
		order.setStatus(OrderStatus.PARTIAL);
		order.setValidity(new OrderValidity(1));
		order.setExchange(new OrderRoute("R", "KSE"));
		order.setQuantity(1000);
		order.setFilledQuantity(250);
		order.setPrice(121.5);
		order.setStopPrice(120);
		order.setAveragePrice(121.25);
		order.setDiscVol(100);
		order.setDate(new Date(1000));
		order.setExpire(new Date(2000));
		order.setOrderClient("C001");
		order.setSubAccount("UIN1");
		order.setRefNumber("REF");
		order.setUserId("AHMED");
		order.setOrderSource("TERMINAL");
		order.setTradeNumber("T1");
		order.setOrderNature("N");
		order.setExcSequence("S");
		order.setExcSequenceId("SID");
		order.setParentOrderNumber(Integer.valueOf(3));
		order.setTraceOrigOrder(4);
		order.setOrderProperty(15);
		order.setAfterHour(1);
		order.setGTC(1);
		order.setMessage("M");
		order.setAccount(new Account() {
		});
		order.setPluginId("P");
		order.setProvider(new TradingProvider());

		Trade trade = new Trade(order);
		assertEquals("7", trade.getId());
		Field[] fields = Order.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers()))
				continue;
			fields[i].setAccessible(true);
			Object value = fields[i].get(order);
			assertFalse(value == null || value.equals(Integer.valueOf(0)) || value.equals(Double.valueOf(0)),
					"the test sets " + fields[i].getName());
			assertEquals(value, fields[i].get(trade), fields[i].getName());
		}
	}
}
