/*
 * Data row of SymbolResponse.getSymbols(): one security's reference data (market is a market code).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * A plain mutable bean with one getter and one setter per field and no checks in any setter. An
 * unset numeric field reads 0 and an unset string reads null.
 */
public class SymbolData implements Serializable {
	/**
	 * Java serialization compares this value on both ends, and a mismatch fails the read. Adding
	 * or removing a field while keeping it at 1L keeps old streams readable, with absent fields
	 * left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String symbol;
	private String name;
	private String market;
	private String sector;
	private String currency;
	private double closingPrice;
	/**
	 * upperLimit and lowerLimit are stored as given. Nothing here checks that lowerLimit is at
	 * most upperLimit, or that the two bracket closingPrice.
	 */
	private double upperLimit;
	private double lowerLimit;
	/**
	 * Stays 0 when the sender never sets it, so any code that divides a volume by the lot size has
	 * to allow for zero.
	 */
	private int lotSize;
	/**
	 * maxOrderValue is a double, while maxOrderVolume below is an int, so a volume cap above
	 * Integer.MAX_VALUE cannot be carried in this row.
	 */
	private double maxOrderValue;
	private int maxOrderVolume;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getSector() {
		return sector;
	}

	public void setSector(String sector) {
		this.sector = sector;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getClosingPrice() {
		return closingPrice;
	}

	public void setClosingPrice(double closingPrice) {
		this.closingPrice = closingPrice;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public int getLotSize() {
		return lotSize;
	}

	public void setLotSize(int lotSize) {
		this.lotSize = lotSize;
	}

	public double getMaxOrderValue() {
		return maxOrderValue;
	}

	public void setMaxOrderValue(double maxOrderValue) {
		this.maxOrderValue = maxOrderValue;
	}

	public int getMaxOrderVolume() {
		return maxOrderVolume;
	}

	public void setMaxOrderVolume(int maxOrderVolume) {
		this.maxOrderVolume = maxOrderVolume;
	}
}
