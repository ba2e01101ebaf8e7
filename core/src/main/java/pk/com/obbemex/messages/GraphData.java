/*
 * Data row of IndexGraphResponse.getrows(): one bar of an index chart, turnover as its volume.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

public class GraphData implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date timeStamp;
	private double open;
	private double high;
	private double low;
	private double close;
	private long turnover;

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

	public long getTurnover() {
		return turnover;
	}
}
