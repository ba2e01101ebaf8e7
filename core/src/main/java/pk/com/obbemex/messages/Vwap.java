/*
 * The volume-weighted average price of a security, built on the client from its successive feeds:
 * each update adds the volume traded since the previous feed (the rise of the day's total
 * turnover) at the last trade price. Kept in Resources.vWapMap under "symbol_market".
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

import pk.com.obbemex.tradingterminal.core.db.Security;

public class Vwap implements Serializable {
	private static final long serialVersionUID = 1L;

	private double value;
	private long volume;
	private long previousTurnover;

	public Vwap() {
	}

	public void updateByPreviousFeed(Security security) {
		if (security.getQuote() == null)
			return;
		long turnover = security.getTotalTurnover();
		long traded = turnover - previousTurnover;
		if (traded < 0) {
			// a new day: the turnover started again
			value = 0;
			volume = 0;
			traded = turnover;
		}
		previousTurnover = turnover;
		double last = security.getQuote().getLast();
		if (traded > 0 && last > 0) {
			value += last * traded;
			volume += traded;
		}
	}

	/** The average price; 0 before any volume. */
	public double getPrice() {
		return volume == 0 ? 0 : value / volume;
	}

	/** The volume the average covers. */
	public long getVolume() {
		return volume;
	}
}
