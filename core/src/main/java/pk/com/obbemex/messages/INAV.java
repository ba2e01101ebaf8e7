/*
 * Data row of ETFSymbolResponse.getSymbols(): the indicative net asset value of one ETF.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one ETF's indicative net asset value, its exchange, its traded volume as a long and the
 * time of the calculation, moving by Java serialization. navCalculationTime is a mutable Date that
 * is stored and returned by reference, so calling setTime on the returned object changes this row.
 * Until set, inav reads 0.0 and the time reads null.
 */
public class INAV implements Serializable {
	private static final long serialVersionUID = 1L;
	private String eftCode;
	private String exchange;
	private double inav;
	private long volume;
	private Date navCalculationTime;

	public String getEftCode() {
		return eftCode;
	}

	public void setEftCode(String eftCode) {
		this.eftCode = eftCode;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public double getInav() {
		return inav;
	}

	public void setInav(double inav) {
		this.inav = inav;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public Date getNavCalculationTime() {
		return navCalculationTime;
	}

	public void setNavCalculationTime(Date navCalculationTime) {
		this.navCalculationTime = navCalculationTime;
	}
}
