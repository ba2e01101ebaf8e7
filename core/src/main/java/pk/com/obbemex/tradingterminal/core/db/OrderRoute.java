/*
 * Where an order is routed: the route (original order number) and the exchange.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class OrderRoute {
	private String routeId;
	private String exchange;

	public OrderRoute(String routeId, String exchange) {
		this.routeId = routeId;
		this.exchange = exchange;
	}
}
