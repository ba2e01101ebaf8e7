/*
 * Execution strategy of a Bloomberg parent order: MANUAL routing or VWAP child orders.
 */
package pk.com.obbemex.util;

public enum TradingStregy {
	MANUAL, VWAP
}
