/*
 * One bar of a price history: its time, open, high, low and close prices and its volume.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Date;

public class Bar {
	private Date date;
	private double open;
	private double high;
	private double low;
	private double close;
	private double volume;

	public void setDate(Date date) {
		this.date = date;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}
}
