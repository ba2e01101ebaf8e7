/*
 * The type code of an order (the index into OrderMessage.propertyNames).
 */
package pk.com.obbemex.tradingterminal.core.db;

public class OrderType {
	private int value;

	public OrderType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
