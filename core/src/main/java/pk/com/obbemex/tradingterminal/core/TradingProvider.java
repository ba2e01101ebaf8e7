/*
 * The source an order or trade came from. Orders and trades carry one (Order.setProvider,
 * setTProvider); the trades and orders columns show its contributed name through
 * CorePlugin.getPluginName.
 */
package pk.com.obbemex.tradingterminal.core;

public class TradingProvider {

	public TradingProvider() {
	}
}
