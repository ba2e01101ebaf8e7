/*
 * Data row of SectorPerformanceResponse.getRows(): one sector's turnover and its leading symbol.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * totalTurnover and turnover are two separate doubles. Nothing here checks that turnover is at
 * most totalTurnover or that symbol belongs to sectorName.
 */
public class SectorPerformanceData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sectorName;
	private double totalTurnover;
	private String symbol;
	/**
	 * turnover pairs with symbol and totalTurnover pairs with sectorName, so the two double
	 * setters are easy to swap when filling a row.
	 */
	private double turnover;

	public String getSectorName() {
		return sectorName;
	}

	public void setSectorName(String sectorName) {
		this.sectorName = sectorName;
	}

	public double getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(double totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public double getTurnover() {
		return turnover;
	}

	public void setTurnover(double turnover) {
		this.turnover = turnover;
	}
}
