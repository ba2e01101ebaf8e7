/*
 * Checks, column by column, the text each table column shows for sample orders, trades, watchlist
 * items, market rows and account rows, and the sign its compare gives, which sets the ascending
 * sort order. Each column is created bare and called directly with a row object, with no table
 * around it.
 */
package pk.com.obbemex.tradingterminal.trading.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderSide;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.trading.internal.marginDetail.CashRequiredColumn;
import pk.com.obbemex.tradingterminal.trading.internal.marketSummary.ChangePercColumn;
import pk.com.obbemex.tradingterminal.trading.internal.orders.ExpireDateColumn;
import pk.com.obbemex.tradingterminal.trading.internal.orders.RemainingVolumeColumn;
import pk.com.obbemex.tradingterminal.trading.internal.orders.SideColumn;
import pk.com.obbemex.tradingterminal.trading.internal.orders.StatusColumn;
import pk.com.obbemex.tradingterminal.trading.internal.trades.TradeNumber;
import pk.com.obbemex.tradingterminal.trading.internal.watchlist.INAVCalcTime;

/** Texts and sort order of representative table columns, over the rows the views list. */
class ColumnLabelProvidersTest {

	/**
	 * Only side, status, quantity and filled quantity are set, and every other field keeps its
	 * default; the expiry test relies on this for an order with no expiry date.
	 */
	static Order order(int side, OrderStatus status, int quantity, int filled) {
		Order order = new Order();
		order.setSide(new OrderSide(side));
		order.setStatus(status);
		order.setQuantity(quantity);
		order.setFilledQuantity(filled);
		return order;
	}

	@Test
	void orderColumnsShowSideStatusAndRemainingVolume() {
		// Remaining volume is quantity minus filled: 1500 - 250 = 1250, shown with a thousands
		// separator as 1,250.
		Order buy = order(0, OrderStatus.PARTIAL, 1500, 250);
		Order sell = order(1, OrderStatus.FILLED, 1000, 1000);

		SideColumn side = new SideColumn();
		assertEquals("BUY", side.getText(buy));
		assertEquals("SELL", side.getText(sell));
		assertTrue(side.compare(buy, sell) < 0);

		StatusColumn status = new StatusColumn();
		assertEquals("Partial", status.getText(buy));
		assertEquals("Filled", status.getText(sell));
		assertTrue(status.compare(buy, sell) > 0);
		// A row that is not an order gives an empty text rather than an exception.
		assertEquals("", status.getText("not an order"));

		RemainingVolumeColumn remaining = new RemainingVolumeColumn();
		assertEquals("1,250", remaining.getText(buy));
		assertEquals("0", remaining.getText(sell));
		assertTrue(remaining.compare(buy, sell) > 0);
		// Orders are compared by remaining volume alone. 1000 - 1000 and 10 - 10 both leave 0, so
		// the orders compare equal even though their sides and sizes differ.
		assertEquals(0, remaining.compare(sell, order(0, OrderStatus.FILLED, 10, 10)));
	}

	@Test
	void rowsWithoutADateKeepOnePlaceInTheSort() {
		ExpireDateColumn expiry = new ExpireDateColumn();
		Order dated = order(0, OrderStatus.QUEUED, 100, 0);
		dated.setExpire(new Date());
		Order undated = order(0, OrderStatus.QUEUED, 100, 0);
		// An order with no expiry sorts after a dated one in either argument order, and two
		// undated orders tie, so undated rows gather at the end of an ascending sort.
		assertTrue(expiry.compare(undated, dated) > 0);
		assertTrue(expiry.compare(dated, undated) < 0);
		assertEquals(0, expiry.compare(undated, order(1, OrderStatus.QUEUED, 50, 0)));

		// Neither watchlist item has a calculation time, and comparing them must give a tie.
		WatchlistItem noTime = new WatchlistItem(null, new Security("KSE.AAA(REG)"));
		assertEquals(0, new INAVCalcTime().compare(noTime, new WatchlistItem(null, new Security("KSE.BBB(REG)"))));
	}

	@Test
	void aTradeWithoutNumberShowsNA() {
		Trade numbered = new Trade();
		numbered.setTradeNumber("10");
		TradeNumber column = new TradeNumber();
		assertEquals("10", column.getText(numbered));
		// A trade whose number was never set shows N/A and sorts after a numbered one.
		assertEquals("N/A", column.getText(new Trade()));
		assertTrue(column.compare(numbered, new Trade()) < 0);
	}

	@Test
	void changePercentShowsASignedPercentage() {
		TopSymbolData up = new TopSymbolData();
		up.setChangePercentage(2.5);
		TopSymbolData down = new TopSymbolData();
		down.setChangePercentage(-1.25);
		ChangePercColumn column = new ChangePercColumn();
		assertEquals("+2.50%", column.getText(up));
		assertEquals("-1.25%", column.getText(down));
		// Only positive changes get a plus sign; zero shows bare.
		assertEquals("0.00%", column.getText(new TopSymbolData()));
		assertTrue(column.compare(up, down) > 0);
	}

	@Test
	void cashRequiredShowsNoNegativeForCashTrading() {
		AccountDetailsData cash = new AccountDetailsData();
		cash.setCashTrading(1);
		cash.setCashReq(-40);
		AccountDetailsData margin = new AccountDetailsData();
		margin.setCashReq(-40);
		AccountDetailsData due = new AccountDetailsData();
		due.setCashReq(1234.5);
		CashRequiredColumn column = new CashRequiredColumn();
		// With cash trading set to 1, a required cash of -40 shows as 0.00. The margin account
		// keeps its -40.00, and the cash account sorts before the 1,234.50 one.
		assertEquals("0.00", column.getText(cash));
		assertEquals("-40.00", column.getText(margin));
		assertEquals("1,234.50", column.getText(due));
		assertTrue(column.compare(cash, due) < 0);
	}
}
