/*
 * Push of a security's market-by-order book: the buy and sell queues of single orders.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Every field starts null and is filled only through setters, and nothing here checks that
 * exchange, marketType and symbol are set or that either queue is non-null.
 */
public class MBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String exchange;
	private String marketType;
	private String symbol;
	/**
	 * The setter keeps the passed array itself and the getter hands back that same array, so
	 * changing its elements through either reference changes this message.
	 */
	private MBOData[] buyQueue;
	/**
	 * Sell-side orders, stored the same way as buyQueue; no check ties the lengths of the two
	 * arrays together.
	 */
	private MBOData[] sellQueue;

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public MBOData[] getBuyQueue() {
		return buyQueue;
	}

	public void setBuyQueue(MBOData[] buyQueue) {
		this.buyQueue = buyQueue;
	}

	public MBOData[] getSellQueue() {
		return sellQueue;
	}

	public void setSellQueue(MBOData[] sellQueue) {
		this.sellQueue = sellQueue;
	}
}
