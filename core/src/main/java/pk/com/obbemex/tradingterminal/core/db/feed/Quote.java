/*
 * A security's current prices: last trade, best bid and ask with their sizes, traded volume, the
 * previous day's close, the time of the last update, and for ETFs the INAV value, volume and time.
 */
package pk.com.obbemex.tradingterminal.core.db.feed;

import java.util.Date;

public class Quote {
	private double last;
	private double bid;
	private double ask;
	private long bidSize;
	private long askSize;
	private long volume;
	private double lastDayClose;
	private Date date;
	private double inavValue;
	private double inavVolume;
	private Date inavCalculationTime;

	/** A copy of the quote's values (a new empty quote when there is none). */
	public static Quote getQuoteShallow(Quote quote) {
		Quote copy = new Quote();
		if (quote != null) {
			copy.last = quote.last;
			copy.bid = quote.bid;
			copy.ask = quote.ask;
			copy.bidSize = quote.bidSize;
			copy.askSize = quote.askSize;
			copy.volume = quote.volume;
			copy.lastDayClose = quote.lastDayClose;
			copy.date = quote.date;
			copy.inavValue = quote.inavValue;
			copy.inavVolume = quote.inavVolume;
			copy.inavCalculationTime = quote.inavCalculationTime;
		}
		return copy;
	}

	public double getLast() {
		return last;
	}

	public void setLast(double last) {
		this.last = last;
	}

	public double getBid() {
		return bid;
	}

	public void setBid(double bid) {
		this.bid = bid;
	}

	public double getAsk() {
		return ask;
	}

	public void setAsk(double ask) {
		this.ask = ask;
	}

	public long getBidSize() {
		return bidSize;
	}

	public void setBidSize(long bidSize) {
		this.bidSize = bidSize;
	}

	public long getAskSize() {
		return askSize;
	}

	public void setAskSize(long askSize) {
		this.askSize = askSize;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public double getLastDayClose() {
		return lastDayClose;
	}

	public void setLastDayClose(double lastDayClose) {
		this.lastDayClose = lastDayClose;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getInavValue() {
		return inavValue;
	}

	public void setInavValue(double inavValue) {
		this.inavValue = inavValue;
	}

	public double getInavVolume() {
		return inavVolume;
	}

	public void setInavVolume(double inavVolume) {
		this.inavVolume = inavVolume;
	}

	public Date getInavCalculationTime() {
		return inavCalculationTime;
	}

	public void setInavCalculationTime(Date inavCalculationTime) {
		this.inavCalculationTime = inavCalculationTime;
	}
}
