/*
 * Data row of PortfolioResponse.getrows(): one symbol of a client's portfolio.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Each field is set on its own and none is computed from another here. So netHolding, totalCost,
 * marketValue and unRealizedGainLoss hold whatever the sender stored, even if they disagree with
 * the buy, sell and price fields.
 */
public class PortfolioData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;
	/**
	 * Share counts are long while money values are double. Counts therefore stay exact, but
	 * prices, costs and gains can carry binary rounding, for example 0.1 + 0.2 stored as
	 * 0.30000000000000004.
	 */
	private long totalBuy;
	private long totalSell;
	private long netHolding;
	private double averagePrice;
	private double totalCost;
	private double currentPrice;
	private double marketValue;
	/**
	 * Defaults to 0.0 when never set, which reads the same as a position with no gain or loss.
	 */
	private double unRealizedGainLoss;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public long getTotalBuy() {
		return totalBuy;
	}

	public void setTotalBuy(long totalBuy) {
		this.totalBuy = totalBuy;
	}

	public long getTotalSell() {
		return totalSell;
	}

	public void setTotalSell(long totalSell) {
		this.totalSell = totalSell;
	}

	public long getNetHolding() {
		return netHolding;
	}

	public void setNetHolding(long netHolding) {
		this.netHolding = netHolding;
	}

	public double getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public double getUnRealizedGainLoss() {
		return unRealizedGainLoss;
	}

	public void setUnRealizedGainLoss(double unRealizedGainLoss) {
		this.unRealizedGainLoss = unRealizedGainLoss;
	}
}
