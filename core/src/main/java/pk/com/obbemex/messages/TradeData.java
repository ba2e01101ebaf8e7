/*
 * Data row of TradeLogResponse.getrows(): one trade of the day (exchangeCode holds the exchange name).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Each field is stored as set, with no validation and no link between fields.
 */
public class TradeData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * orderNumber is a long, while number and refNumber are strings, so those two must be compared
	 * with equals and not ==.
	 */
	private long orderNumber;
	private String number;
	private String exchangeCode;
	private String market;
	private String symbol;
	/**
	 * side is an int code whose values are not defined in this class. A row whose side was never
	 * set carries 0.
	 */
	private int side;
	private double price;
	private int volume;
	/**
	 * volume and originalOrderVolume are set independently, and nothing here checks that volume
	 * does not exceed originalOrderVolume.
	 */
	private int originalOrderVolume;
	/**
	 * The getter returns this same Date object, so a change made by a caller shows in the row.
	 */
	private Date tradeTime;
	/**
	 * buyClient and sellClient are both kept on every row, whatever side holds.
	 */
	private String buyClient;
	private String sellClient;
	private String clientUIN;
	private String refNumber;
	private String orderNature;

	public long getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(long orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getOriginalOrderVolume() {
		return originalOrderVolume;
	}

	public void setOriginalOrderVolume(int originalOrderVolume) {
		this.originalOrderVolume = originalOrderVolume;
	}

	public Date getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getBuyClient() {
		return buyClient;
	}

	public void setBuyClient(String buyClient) {
		this.buyClient = buyClient;
	}

	public String getSellClient() {
		return sellClient;
	}

	public void setSellClient(String sellClient) {
		this.sellClient = sellClient;
	}

	/**
	 * The lower-case c after get still maps to the bean property clientUIN. Introspection strips
	 * get and only lowers a leading letter, which is already lower case here.
	 */
	public String getclientUIN() {
		return clientUIN;
	}

	public void setclientUIN(String clientUIN) {
		this.clientUIN = clientUIN;
	}

	public String getRefNumber() {
		return refNumber;
	}

	public void setRefNumber(String refNumber) {
		this.refNumber = refNumber;
	}

	public String getOrderNature() {
		return orderNature;
	}

	public void setOrderNature(String orderNature) {
		this.orderNature = orderNature;
	}
}
