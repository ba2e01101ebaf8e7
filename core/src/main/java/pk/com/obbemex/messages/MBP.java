/*
 * Push of a security's market-by-price book: the buy and sell queues of price levels.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Same shape as MBO, but its queues hold MBPData price levels, each also carrying an order count;
 * all fields start null and only setters fill them.
 */
public class MBP implements Serializable {
	private static final long serialVersionUID = 1L;
	private String exchange;
	private String marketType;
	private String symbol;
	/**
	 * The setter keeps the passed array itself and the getter returns that same array, so edits
	 * made through either reference show in this message.
	 */
	private MBPData[] buyQueue;
	/**
	 * Sell-side levels, stored the same way as buyQueue; nothing here requires the two queues to
	 * have the same length.
	 */
	private MBPData[] sellQueue;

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

	public MBPData[] getBuyQueue() {
		return buyQueue;
	}

	public void setBuyQueue(MBPData[] buyQueue) {
		this.buyQueue = buyQueue;
	}

	public MBPData[] getSellQueue() {
		return sellQueue;
	}

	public void setSellQueue(MBPData[] sellQueue) {
		this.sellQueue = sellQueue;
	}
}
