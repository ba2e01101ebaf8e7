/*
 * Data row of PortfolioWatchResponse: one custody holding or open position of a client.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Fields start as null and zero, so a row whose setters are skipped carries volume 0 and avgRate
 * 0.0 instead of showing that data is missing.
 */
public class PortfolioWatchData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String exchCode;
	private String market;
	private String symbol;
	/**
	 * volume is an int, so a holding above 2,147,483,647 units does not fit, unlike the long
	 * counts used for portfolio rows.
	 */
	private int volume;
	private double avgRate;

	public String getExchCode() {
		return exchCode;
	}

	public void setExchCode(String exchCode) {
		this.exchCode = exchCode;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public double getAvgRate() {
		return avgRate;
	}

	public void setAvgRate(double avgRate) {
		this.avgRate = avgRate;
	}
}
