/*
 * Data row of ExchangeResponse.getrows(): one index of an exchange with its values and market breadth.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Holds one index's figures for an exchange reply as plain fields that move by Java serialization.
 * Index levels are doubles, while counts and amounts are longs. No method derives one field from
 * another, so change, the high and low and the breadth counts are only as consistent as the sender
 * made them.
 */
public class ExchangeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;
	private double currentIndex;
	private double highIndex;
	private double lowIndex;
	private double lastIndex;
	/**
	 * Stored as given, not computed from currentIndex and lastIndex. A row whose sender set 4,510
	 * and 4,500 but never called setChange still reads 0.0 here.
	 */
	private double change;
	/**
	 * up, down and equal are separate counters; their sum is not checked against any total.
	 */
	private long up;
	private long down;
	private long equal;
	private long totalTrades;
	/**
	 * A long holds whole units only, so a sender that casts a fractional amount into it loses the
	 * fraction.
	 */
	private long totalTurnover;
	/** monetary value traded */
	private long monitoryVolume;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public double getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(double currentIndex) {
		this.currentIndex = currentIndex;
	}

	public double getHighIndex() {
		return highIndex;
	}

	public void setHighIndex(double highIndex) {
		this.highIndex = highIndex;
	}

	public double getLowIndex() {
		return lowIndex;
	}

	public void setLowIndex(double lowIndex) {
		this.lowIndex = lowIndex;
	}

	public double getLastIndex() {
		return lastIndex;
	}

	public void setLastIndex(double lastIndex) {
		this.lastIndex = lastIndex;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public long getUp() {
		return up;
	}

	public void setUp(long up) {
		this.up = up;
	}

	public long getDown() {
		return down;
	}

	public void setDown(long down) {
		this.down = down;
	}

	public long getEqual() {
		return equal;
	}

	public void setEqual(long equal) {
		this.equal = equal;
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

	public long getMonitoryVolume() {
		return monitoryVolume;
	}

	public void setMonitoryVolume(long monitoryVolume) {
		this.monitoryVolume = monitoryVolume;
	}
}
