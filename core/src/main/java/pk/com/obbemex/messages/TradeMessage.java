/*
 * The trade carried by TradeConfirmation.getTrade(): volume, rate, time and both orders.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * buyer and seller are whole OrderMessage objects. Serializing a trade therefore writes both
 * orders too, and OrderMessage must itself be serializable whenever either one is non-null.
 */
public class TradeMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tradeNumber;
	private int volume;
	/**
	 * rate is the trade's price as a double, and volume is a whole count as an int.
	 */
	private double rate;
	private Date timeStamp;
	private OrderMessage buyer;
	private OrderMessage seller;

	public String getTradeNumber() {
		return tradeNumber;
	}

	public void setTradeNumber(String tradeNumber) {
		this.tradeNumber = tradeNumber;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * Returns the held Date itself, so a caller that changes it alters the message.
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public OrderMessage getBuyer() {
		return buyer;
	}

	public void setBuyer(OrderMessage buyer) {
		this.buyer = buyer;
	}

	public OrderMessage getSeller() {
		return seller;
	}

	public void setSeller(OrderMessage seller) {
		this.seller = seller;
	}
}
