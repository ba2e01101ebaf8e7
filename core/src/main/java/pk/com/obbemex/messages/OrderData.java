/*
 * Data row of PendingOrderResponse and BBOrderMessage children: one order (number 2 = summary row).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field has a getter and a setter. Several types differ from OrderMessage: price is a double
 * here but a float there, and bbParentOrderId is used where OrderMessage has parentSeqId, so
 * copying a price into OrderMessage narrows it to float.
 */
public class OrderData implements Serializable {
	private static final long serialVersionUID = 1L;
	private long houseOrderNumber;
	private int number;
	private String exchange;
	private String market;
	private String symbol;
	/**
	 * side, orderType and property are bare int codes with no name tables in this class;
	 * OrderMessage holds the tables that name them.
	 */
	private int side;
	private int orderType;
	private int property;
	private double price;
	/**
	 * A float, while price is a double; a float 0.1 widened to double reads back as
	 * 0.10000000149011612, so comparing the two prices directly can fail.
	 */
	private float triggerPrice;
	/**
	 * volume, executedVolume and disclosedVolume are stored independently, and nothing checks that
	 * executedVolume is at most volume; there is no remaining field, so remaining volume must be
	 * derived, for example 1000 minus 400 gives 600.
	 */
	private int volume;
	private int executedVolume;
	private int disclosedVolume;
	private String buyClient;
	private int buyOrderNumber;
	private String sellClient;
	private int sellOrderNumber;
	/**
	 * Its accessors are getclientUIN and setclientUIN with a lowercase c, unlike getClientUIN in
	 * OrderMessage, so code that matches the two classes by method name must allow for the
	 * different spelling.
	 */
	private String clientUIN;
	private String refNumber;
	private String userId;
	private String orderSource;
	/**
	 * The setters for timeStamp and expiryDate keep the given Date object, and Date is mutable, so
	 * a caller that changes its own Date also changes this row.
	 */
	private Date timeStamp;
	private Date expiryDate;
	/**
	 * goodTillCancel and afterHourOrder are ints rather than booleans and default to 0.
	 */
	private int goodTillCancel;
	private int afterHourOrder;
	/**
	 * An Integer that stays null until set, unlike the primitive order numbers; unboxing it to int
	 * while it is null throws NullPointerException.
	 */
	private Integer bbParentOrderId;
	private String exchOrgOrderId;

	public long getHouseOrderNumber() {
		return houseOrderNumber;
	}

	public void setHouseOrderNumber(long houseOrderNumber) {
		this.houseOrderNumber = houseOrderNumber;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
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

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public float getTriggerPrice() {
		return triggerPrice;
	}

	public void setTriggerPrice(float triggerPrice) {
		this.triggerPrice = triggerPrice;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getExecutedVolume() {
		return executedVolume;
	}

	public void setExecutedVolume(int executedVolume) {
		this.executedVolume = executedVolume;
	}

	public int getDisclosedVolume() {
		return disclosedVolume;
	}

	public void setDisclosedVolume(int disclosedVolume) {
		this.disclosedVolume = disclosedVolume;
	}

	public String getBuyClient() {
		return buyClient;
	}

	public void setBuyClient(String buyClient) {
		this.buyClient = buyClient;
	}

	public int getBuyOrderNumber() {
		return buyOrderNumber;
	}

	public void setBuyOrderNumber(int buyOrderNumber) {
		this.buyOrderNumber = buyOrderNumber;
	}

	public String getSellClient() {
		return sellClient;
	}

	public void setSellClient(String sellClient) {
		this.sellClient = sellClient;
	}

	public int getSellOrderNumber() {
		return sellOrderNumber;
	}

	public void setSellOrderNumber(int sellOrderNumber) {
		this.sellOrderNumber = sellOrderNumber;
	}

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getGoodTillCancel() {
		return goodTillCancel;
	}

	public void setGoodTillCancel(int goodTillCancel) {
		this.goodTillCancel = goodTillCancel;
	}

	public int getAfterHourOrder() {
		return afterHourOrder;
	}

	public void setAfterHourOrder(int afterHourOrder) {
		this.afterHourOrder = afterHourOrder;
	}

	public Integer getBbParentOrderId() {
		return bbParentOrderId;
	}

	public void setBbParentOrderId(Integer bbParentOrderId) {
		this.bbParentOrderId = bbParentOrderId;
	}

	public String getExchOrgOrderId() {
		return exchOrgOrderId;
	}

	public void setExchOrgOrderId(String exchOrgOrderId) {
		this.exchOrgOrderId = exchOrgOrderId;
	}
}
