/*
 * The side of an order: 0 = buy, 1 = sell (the index into OrderMessage.sideNames).
 */
package pk.com.obbemex.tradingterminal.core.db;

public class OrderSide {
	private int value;

	public OrderSide(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String toString() {
		if (value == 0)
			return "Buy";
		if (value == 1)
			return "Sell";
		return String.valueOf(value);
	}
}
