/*
 * Data row of SymbolFeedResponse.getrows(): one security's day prices and quote (market is a market name).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field is stored exactly as received, with no derivation and no cross-checks between
 * prices, so an unset price reads 0.0 and an unset date reads null.
 */
public class SymbolFeedData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;
	private String market;
	private double open;
	private double high;
	private double low;
	/**
	 * change is carried as sent and is not computed here from lastTradePrice and lastDayClose, so
	 * it can differ from their difference.
	 */
	private double change;
	private double lastTradePrice;
	/**
	 * lastTradeVolume, totalTrades and totalTurnover are longs, while buyVolume and sellVolume are
	 * ints, so only the day totals and the last trade volume can exceed Integer.MAX_VALUE.
	 */
	private long lastTradeVolume;
	/**
	 * Date is mutable and the getter returns this same object, so a caller that changes it changes
	 * the row.
	 */
	private Date lastTradeTimeStamp;
	private double lastDayClose;
	private double buyPrice;
	private int buyVolume;
	private double sellPrice;
	private int sellVolume;
	private long totalTrades;
	private long totalTurnover;
	private double average;
	/**
	 * spot, spotFrom and spotTo have getters but no setters. Code that builds a row with new and
	 * the setters leaves them false and null, so they only hold values after deserialization.
	 */
	private boolean spot;
	private Date spotFrom;
	private Date spotTo;
	private double faceValue;
	/**
	 * dividend, bonusShare, rightShare and premium also have getters only. They stay 0.0 unless
	 * the values came in through deserialization.
	 */
	private double dividend;
	private double bonusShare;
	private double rightShare;
	private double premium;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getLastTradePrice() {
		return lastTradePrice;
	}

	public void setLastTradePrice(double lastTradePrice) {
		this.lastTradePrice = lastTradePrice;
	}

	public long getLastTradeVolume() {
		return lastTradeVolume;
	}

	public void setLastTradeVolume(long lastTradeVolume) {
		this.lastTradeVolume = lastTradeVolume;
	}

	public Date getLastTradeTimeStamp() {
		return lastTradeTimeStamp;
	}

	public void setLastTradeTimeStamp(Date lastTradeTimeStamp) {
		this.lastTradeTimeStamp = lastTradeTimeStamp;
	}

	public double getLastDayClose() {
		return lastDayClose;
	}

	public void setLastDayClose(double lastDayClose) {
		this.lastDayClose = lastDayClose;
	}

	public double getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}

	public int getBuyVolume() {
		return buyVolume;
	}

	public void setBuyVolume(int buyVolume) {
		this.buyVolume = buyVolume;
	}

	public double getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getSellVolume() {
		return sellVolume;
	}

	public void setSellVolume(int sellVolume) {
		this.sellVolume = sellVolume;
	}

	public long getTotalTrades() {
		return totalTrades;
	}

	public void setTotalTrades(long totalTrades) {
		this.totalTrades = totalTrades;
	}

	public long getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(long totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	/**
	 * This is a boolean getter with the get prefix rather than is. java.beans introspection still
	 * reports it as the property spot.
	 */
	public boolean getSpot() {
		return spot;
	}

	public Date getSpotFrom() {
		return spotFrom;
	}

	public Date getSpotTo() {
		return spotTo;
	}

	public double getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(double faceValue) {
		this.faceValue = faceValue;
	}

	public double getDividend() {
		return dividend;
	}

	public double getBonusShare() {
		return bonusShare;
	}

	public double getRightShare() {
		return rightShare;
	}

	public double getPremium() {
		return premium;
	}
}
