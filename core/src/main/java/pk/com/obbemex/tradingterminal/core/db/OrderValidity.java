/*
 * How long an order stays in the market, from the message "good till cancel" flag: 1 = GTC,
 * anything else = DAY.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class OrderValidity {
	public static final OrderValidity DAY = new OrderValidity(0);

	private int gtc;

	public OrderValidity(int gtc) {
		this.gtc = gtc;
	}

	public String toString() {
		return gtc == 1 ? "GTC" : "DAY";
	}
}
