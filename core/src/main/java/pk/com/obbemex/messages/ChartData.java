/*
 * Data row of SymbolChartResponse.getrows(): one price bar of a symbol's chart.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Only getters: every field keeps its default (null Date, 0.0 prices, 0 volume) unless the object
 * arrives through deserialization, which fills them directly.
 */
public class ChartData implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date timeStamp;
	private double open;
	private double high;
	private double low;
	private double close;
	/**
	 * A long, so bar volumes beyond the int range (over 2,147,483,647) still fit.
	 */
	private long volume;

	public Date getTimeStamp() {
		return timeStamp;
	}

	public double getOpen() {
		return open;
	}

	public double getHigh() {
		return high;
	}

	public double getLow() {
		return low;
	}

	public double getClose() {
		return close;
	}

	public long getVolume() {
		return volume;
	}
}
