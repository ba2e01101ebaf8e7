/*
 * One fill of an order, listed in the trades view. It carries its order's fields (id = the order
 * number) and the fill's own volume, price, time and trade number. Two trades are the same trade
 * when both the order number and the trade number match, so several fills of one order stay
 * apart.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class Trade extends Order {

	public Trade() {
	}

	public Trade(Order order) {
		copyFrom(order);
	}

	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		String number = ((Trade) o).getTradeNumber();
		return getTradeNumber() == null ? number == null : getTradeNumber().equals(number);
	}
}
