/*
 * Reply to PortfolioWatchRequest: custody rows, opening (position) rows and cash balance.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class PortfolioWatchResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private PortfolioWatchData[] rows;
	/**
	 * openingrows is a second array kept apart from rows, and either can be null on its own when
	 * its setter was never called.
	 */
	private PortfolioWatchData[] openingrows;
	/**
	 * cashBalance defaults to 0.0, so an unset balance reads the same as a real zero balance.
	 */
	private double cashBalance;

	public PortfolioWatchData[] getrows() {
		return rows;
	}

	public void setrows(PortfolioWatchData[] rows) {
		this.rows = rows;
	}

	public PortfolioWatchData[] getOpeningrows() {
		return openingrows;
	}

	public void setOpeningrows(PortfolioWatchData[] openingrows) {
		this.openingrows = openingrows;
	}

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}
}
