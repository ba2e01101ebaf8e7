/*
 * Data row of MarketSummaryResponse.getrows(): one top symbol; dataType 1 gainer, 2 loser, 3 volume leader.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * One class serves all three top lists. A reader separates the rows by dataType, and a value
 * outside 1 to 3 is not rejected here.
 */
public class TopSymbolData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int dataType;
	private String symbol;
	private double lastTradePrice;
	private double closePrice;
	/**
	 * change and changePercentage are separate fields taken as sent. Neither is computed here from
	 * lastTradePrice and closePrice, so the three values can disagree.
	 */
	private double change;
	private double changePercentage;
	/**
	 * totalTurnover is a double here, whereas SymbolFeedData holds the same-named figure as a
	 * long.
	 */
	private double totalTurnover;

	/**
	 * Returns 0 for a row whose type was never set, and 0 matches none of the three list codes.
	 */
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public double getLastTradePrice() {
		return lastTradePrice;
	}

	public void setLastTradePrice(double lastTradePrice) {
		this.lastTradePrice = lastTradePrice;
	}

	public double getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(double closePrice) {
		this.closePrice = closePrice;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getChangePercentage() {
		return changePercentage;
	}

	public void setChangePercentage(double changePercentage) {
		this.changePercentage = changePercentage;
	}

	public double getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(double totalTurnover) {
		this.totalTurnover = totalTurnover;
	}
}
