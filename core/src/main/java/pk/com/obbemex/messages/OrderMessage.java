/*
 * An order: sent to enter, modify or cancel it, and received back inside confirmations.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

import pk.com.obbemex.util.BBManualStatusTypes;

/**
 * Two constructors: the no-argument one leaves every field at its default for filling through
 * setters, and the full one sets 25 fields but not stExCode, clientUIN, houseOrderNumber or the
 * Bloomberg and trace fields. Some fields can only be read and some only written, so those reach
 * another party only through serialization. formatString and toString use the static name tables
 * through name().
 */
public class OrderMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Names of the order type codes (0-14) and order property codes (15-17); the server's
	 * OrderTypeResponse and OrderPropertyResponse send codes that index this table.
	 */
	public static final String[] propertyNames = new String[] { "LIMIT", "MARKET", "STOP LOSS", "STOP LIMIT",
			"MARKET TO LIMIT", "MARKET ON OPEN", "MARKET ON CLOSE", "ICEBERG", "SHORT SELL", "MTS", "CFS", "MF BUY",
			"LEVERAGE SELL", "MFS/LB SELL", "MSF", "NONE", "IOC", "FOK" };
	/** Names of the sides: 0 buy, 1 sell. */
	public static final String[] sideNames = new String[] { "BUY", "SELL" };
	/** Names of the actions: 0 new, 1 modify, 2 cancel. */
	public static final String[] actionNames = new String[] { "New", "Modify", "Cancel" };
	private String userId;
	/** 0 new, 1 modify, 2 cancel (index into actionNames). */
	private int action;
	/**
	 * Only the full constructor sets replyType; it has no getter or setter, so the no-argument
	 * constructor leaves it at 0 permanently.
	 */
	private int replyType;
	/** Exchange code. */
	private String stExCode;
	/** Market code. */
	private String market;
	private String symbol;
	/**
	 * Only the full constructor sets memberId, and there is no accessor for it; like replyType, it
	 * stays null after the no-argument constructor.
	 */
	private String memberId;
	/** Trader id of the sender. */
	private String trader;
	/**
	 * Prices are floats here but OrderData.price is a double; a float 0.1 widened to double
	 * becomes 0.10000000149011612.
	 */
	private float price;
	/**
	 * Only the full constructor sets oldPrice, and it has no getter or setter.
	 */
	private float oldPrice;
	private float triggerPrice;
	/**
	 * The setter keeps the caller's mutable Date object, so later changes to that object show in
	 * this message.
	 */
	private Date expiryDate;
	/**
	 * getOrderClient chooses between buyClient and sellClient according to side.
	 */
	private String buyClient;
	private int buyOrderNumber;
	private String sellClient;
	private int sellOrderNumber;
	/** Order property code (index into propertyNames). */
	private int property;
	/** Order type code (index into propertyNames). */
	private int orderType;
	private int volume;
	/**
	 * Only the full constructor sets remainingVolume, and nothing recomputes it, so after
	 * executedVolume changes from 0 to 400 on a 1000 order it still holds whatever was passed in.
	 */
	private int remainingVolume;
	private int disclosedVolume;
	/** 0 buy, 1 sell (index into sideNames). */
	private int side;
	private String referenceNumber;
	/**
	 * Only the full constructor sets oldVolume, and it has no accessor.
	 */
	private int oldVolume;
	/**
	 * afterHourOrder and goodTillCancel have getters but no setters, so only the full constructor
	 * or deserialization gives them a value other than 0.
	 */
	private int afterHourOrder;
	private int goodTillCancel;
	private String clientUIN;
	/**
	 * False unless setByPassMargin(true) is called.
	 */
	private boolean byPassMargin;
	/** The server's order number; the client's order id. */
	private long houseOrderNumber;
	private int executedVolume;
	private int originalVolume;
	private int orignalOrderNumber;
	private Date timeStamp;
	/**
	 * orderSource and remarks have getters but no setters; outside deserialization they stay null.
	 */
	private String orderSource;
	private String remarks;
	private String exchOrderNumber;
	private String exchSeqId;
	private String extExchSeq;
	private String extUserId;
	/**
	 * extRemarks and executionType also have getters only and stay null unless deserialization
	 * fills them.
	 */
	private String extRemarks;
	private String executionType;
	/** On-hold flag of a Bloomberg order, as text. */
	private String orderOnHold;
	private String senderCompID;
	private String senderSubId;
	/** Bloomberg parent order sequence id; 0 or null when the order has no parent. */
	private Integer parentSeqId;
	private boolean parentOrder;
	/**
	 * ammend and cancel have no setters, and their getters are getisAmmend and getisCancel; they
	 * stay false unless deserialization sets them.
	 */
	private boolean ammend;
	private boolean cancel;
	/** Dealer's decision on a Bloomberg order, sent with BBManualClientRequest. */
	private BBManualStatusTypes manualAction;
	/**
	 * The trace fields have setters but no getters, so their values leave the object only through
	 * serialization.
	 */
	private int traceCancelRequest;
	private String traceClientCode;
	private Integer traceOrigOrderId;

	/**
	 * Leaves every field at its default, so action 0 and side 0 format as New and BUY, strings are
	 * null and parentSeqId is null.
	 */
	public OrderMessage() {
	}

	/**
	 * stExCode is not a parameter here, so callers must call setStExCode afterwards; until they
	 * do, formatString prints exchange=null.
	 */
	public OrderMessage(String userId, int action, int replyType, String market, String symbol,
			String memberId, String trader, float price, float oldPrice, float triggerPrice, Date expiryDate,
			String buyClient, int buyOrderNumber, String sellClient, int sellOrderNumber, int property,
			int orderType, int volume, int remainingVolume, int disclosedVolume, int side,
			String referenceNumber, int oldVolume, int afterHourOrder, int goodTillCancel) {
		this.userId = userId;
		this.action = action;
		this.replyType = replyType;
		this.market = market;
		this.symbol = symbol;
		this.memberId = memberId;
		this.trader = trader;
		this.price = price;
		this.oldPrice = oldPrice;
		this.triggerPrice = triggerPrice;
		this.expiryDate = expiryDate;
		this.buyClient = buyClient;
		this.buyOrderNumber = buyOrderNumber;
		this.sellClient = sellClient;
		this.sellOrderNumber = sellOrderNumber;
		this.property = property;
		this.orderType = orderType;
		this.volume = volume;
		this.remainingVolume = remainingVolume;
		this.disclosedVolume = disclosedVolume;
		this.side = side;
		this.referenceNumber = referenceNumber;
		this.oldVolume = oldVolume;
		this.afterHourOrder = afterHourOrder;
		this.goodTillCancel = goodTillCancel;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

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

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getTrader() {
		return trader;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getTriggerPrice() {
		return triggerPrice;
	}

	public void setTriggerPrice(float triggerPrice) {
		this.triggerPrice = triggerPrice;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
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

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getDisclosedVolume() {
		return disclosedVolume;
	}

	public void setDisclosedVolume(int disclosedVolume) {
		this.disclosedVolume = disclosedVolume;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public int getAfterHourOrder() {
		return afterHourOrder;
	}

	public int getGoodTillCancel() {
		return goodTillCancel;
	}

	public String getClientUIN() {
		return clientUIN;
	}

	public void setClientUIN(String clientUIN) {
		this.clientUIN = clientUIN;
	}

	public boolean isByPassMargin() {
		return byPassMargin;
	}

	public void setByPassMargin(boolean byPassMargin) {
		this.byPassMargin = byPassMargin;
	}

	public long getHouseOrderNumber() {
		return houseOrderNumber;
	}

	public void setHouseOrderNumber(long houseOrderNumber) {
		this.houseOrderNumber = houseOrderNumber;
	}

	public int getExecutedVolume() {
		return executedVolume;
	}

	public void setExecutedVolume(int executedVolume) {
		this.executedVolume = executedVolume;
	}

	public int getOriginalVolume() {
		return originalVolume;
	}

	public void setOriginalVolume(int originalVolume) {
		this.originalVolume = originalVolume;
	}

	public int getOrignalOrderNumber() {
		return orignalOrderNumber;
	}

	public void setOrignalOrderNumber(int orignalOrderNumber) {
		this.orignalOrderNumber = orignalOrderNumber;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getExchOrderNumber() {
		return exchOrderNumber;
	}

	public void setExchOrderNumber(String exchOrderNumber) {
		this.exchOrderNumber = exchOrderNumber;
	}

	public String getExchSeqId() {
		return exchSeqId;
	}

	public void setExchSeqId(String exchSeqId) {
		this.exchSeqId = exchSeqId;
	}

	public String getExtExchSeq() {
		return extExchSeq;
	}

	public void setExtExchSeq(String extExchSeq) {
		this.extExchSeq = extExchSeq;
	}

	public String getExtUserId() {
		return extUserId;
	}

	public void setExtUserId(String extUserId) {
		this.extUserId = extUserId;
	}

	public String getExtRemarks() {
		return extRemarks;
	}

	public String getExecutionType() {
		return executionType;
	}

	/**
	 * Returns the stored text, not a boolean, and returns null when it was never set; JavaBeans
	 * introspection does not treat an is-prefixed method that returns String as a getter.
	 */
	public String isOrderOnHold() {
		return orderOnHold;
	}

	public String getSenderCompID() {
		return senderCompID;
	}

	public void setSenderCompID(String senderCompID) {
		this.senderCompID = senderCompID;
	}

	public String getSenderSubId() {
		return senderSubId;
	}

	public void setSenderSubId(String senderSubId) {
		this.senderSubId = senderSubId;
	}

	public Integer getParentSeqId() {
		return parentSeqId;
	}

	public void setParentSeqId(Integer parentSeqId) {
		this.parentSeqId = parentSeqId;
	}

	public boolean isParentOrder() {
		return parentOrder;
	}

	/**
	 * Its name does not pair with isParentOrder under JavaBeans rules: introspection sees a
	 * read-only property parentOrder and a separate write-only property isParentOrder.
	 */
	public void setIsParentOrder(boolean parentOrder) {
		this.parentOrder = parentOrder;
	}

	public boolean getisAmmend() {
		return ammend;
	}

	public boolean getisCancel() {
		return cancel;
	}

	/**
	 * manualAction has a setter but no getter, so its value leaves this object only through
	 * serialization.
	 */
	public void setManualAction(BBManualStatusTypes manualAction) {
		this.manualAction = manualAction;
	}

	public void setTraceCancelRequest(int traceCancelRequest) {
		this.traceCancelRequest = traceCancelRequest;
	}

	public void setTraceClientCode(String traceClientCode) {
		this.traceClientCode = traceClientCode;
	}

	public void setTraceOrigOrderId(Integer traceOrigOrderId) {
		this.traceOrigOrderId = traceOrigOrderId;
	}

	/** The client of the order's side: the buy client for side 0, the sell client otherwise. */
	public String getOrderClient() {
		// Returns null when the chosen side's client was never set, even if the other side's
		// client is set; for example, side 1 with only buyClient set gives null.
		return side == 0 ? buyClient : sellClient;
	}

	/** One line with the order's main fields, for logs. */
	public String formatString() {
		// Codes go through name(), so known codes print as names and unknown ones print as
		// numbers; orderType 1 prints type=MARKET, property 16 prints property=IOC, and orderType
		// 20 prints type=20. Null strings and dates print as null.
		return "OrderMessage[action=" + name(actionNames, action) + ", house#=" + houseOrderNumber
				+ ", user=" + userId + ", exchange=" + stExCode + ", market=" + market + ", symbol=" + symbol
				+ ", side=" + name(sideNames, side) + ", type=" + name(propertyNames, orderType)
				+ ", property=" + name(propertyNames, property) + ", volume=" + volume + ", price=" + price
				+ ", trigger=" + triggerPrice + ", disclosed=" + disclosedVolume + ", executed=" + executedVolume
				+ ", client=" + getOrderClient() + ", uin=" + clientUIN + ", ref=" + referenceNumber
				+ ", expiry=" + expiryDate + ", afterHour=" + afterHourOrder + ", gtc=" + goodTillCancel
				+ ", parentSeqId=" + parentSeqId + "]";
	}

	public String toString() {
		// Any log that includes this object gets the full field line, including clientUIN and both
		// prices.
		return formatString();
	}

	/** The table entry at index, or the index itself when it lies outside the table. */
	private static String name(String[] table, int index) {
		// The bounds check keeps a bad code from throwing ArrayIndexOutOfBoundsException:
		// propertyNames has 18 entries, so index 17 gives FOK, while 18 or -1 give "18" or "-1";
		// for sideNames, side 2 gives "2".
		return index >= 0 && index < table.length ? table[index] : String.valueOf(index);
	}
}
