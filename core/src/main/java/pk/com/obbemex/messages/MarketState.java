/*
 * Push of a market's state change (also a row of MarketStateResponse); state 8 = market closed.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * state is a bare int with no constants and no range check in this class; an object built by
 * default has state 0 and null strings until its setters run.
 */
public class MarketState implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Named like OrderMessage.stExCode and MarketSummaryRequest.stExCode; this class stores it
	 * unchecked.
	 */
	private String stExCode;
	private String market;
	private int state;
	private String description;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
