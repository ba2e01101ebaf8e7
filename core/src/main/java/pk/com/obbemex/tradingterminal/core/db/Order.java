/*
 * An order as the client knows it, built from the server's confirmations and pending-order
 * replies. Its id (and order id) is the house order number. cancelRequest() asks the server to
 * cancel it; the server answers with an OrderConfirmation that updates the status.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Date;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.TradingProvider;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;

/**
 * Orders are compared by id through PersistentObject.equals, so two Order objects with the same
 * house order number are equal even when their other fields differ.
 */
public class Order extends PersistentObject {
	private String orderId;
	private Security security;
	private String market;
	private String symbol;
	private OrderSide side;
	private OrderType type;
	private OrderStatus status = OrderStatus.NEW;
	private OrderValidity validity = OrderValidity.DAY;
	private OrderRoute exchange;
	/**
	 * The ordered quantity; cancelRequest sends it twice, and it also subtracts filledQuantity
	 * from it to get the remaining quantity.
	 */
	private int quantity;
	private int filledQuantity;
	private double price;
	private double stopPrice;
	private double averagePrice;
	private int discVol;
	private Date date = new Date();
	private Date expire;
	private String orderClient;
	private String subAccount;
	private String refNumber;
	private String userId;
	private String orderSource;
	private String tradeNumber;
	private String orderNature;
	private String excSequence;
	private String excSequenceId;
	/**
	 * Boxed so that both can stay null when no parent or original order is known;
	 * setTraceOrigOrder takes an int, so once it is set the trace value is never null again.
	 */
	private Integer parentOrderNumber;
	private Integer traceOrigOrder;
	private int orderProperty;
	private int afterHour;
	private int gtc;
	private String message;
	private Account account;
	private String pluginId;
	private TradingProvider provider;

	/**
	 * Sends the server an OrderMessage with action 2 (cancel) for this order, on the link that
	 * serves its client. Throws a RuntimeException whose message is shown to the user when the
	 * request cannot be sent.
	 */
	public void cancelRequest() {
		// The market, exchange and symbol of the message come from the security, not from this
		// order's own market and symbol fields, so a security is required.
		if (security == null)
			throw new RuntimeException("Order " + orderId + " has no security");
		// Market names map to codes through the parallel lists marketTypes and marketTypeCodes: a
		// name at index 2 of marketTypes is sent as marketTypeCodes.get(2).toString(). A name that
		// is not in the list is sent unchanged.
		String marketCode = security.getMarket();
		int index = Resources.marketTypes.indexOf(marketCode);
		if (index >= 0)
			marketCode = Resources.marketTypeCodes.get(index).toString();
		// The exchange name is converted the same way, through exchangeNames and exchangeCodes,
		// and is kept as it is when it is not found.
		String exchangeCode = security.getExchange();
		index = Resources.exchangeNames.indexOf(exchangeCode);
		if (index >= 0)
			exchangeCode = Resources.exchangeCodes.get(index);
		// An order without a side is handled as side 0.
		int sideValue = side == null ? 0 : side.getValue();
		// Integer.parseInt throws NumberFormatException when orderId is null or not a number, and
		// that RuntimeException reaches the caller like the send failure below.
		int houseOrderNumber = Integer.parseInt(orderId);
		String client = orderClient == null ? "" : orderClient;
		// For example, an order of 500 with 200 filled sends 300 as the remaining quantity.
		int remaining = quantity - filledQuantity;

		// Action 2 with the side deciding the slots: for side 0, the client and house order number
		// fill the first client/number pair, and the second pair gets "" and 0; for any other
		// side, the pairs are swapped.
		OrderMessage msg = new OrderMessage(Resources.userId, 2, 0, marketCode, security.getSymbol(),
				Resources.memberId, Resources.traderId, (float) price, (float) price, (float) stopPrice,
				expire, sideValue == 0 ? client : "", sideValue == 0 ? houseOrderNumber : 0,
				sideValue == 0 ? "" : client, sideValue == 0 ? 0 : houseOrderNumber,
				orderProperty, type == null ? 0 : type.getValue(), quantity, remaining, discVol, sideValue,
				refNumber, quantity, afterHour, gtc);
		// These values are not constructor arguments, so they are set on the message before it is
		// written.
		msg.setStExCode(exchangeCode);
		msg.setHouseOrderNumber(houseOrderNumber);
		msg.setClientUIN(subAccount == null ? "" : subAccount);

		// The link is looked up by the order's client code, which is "" when the order has none.
		TCPLink link = Resources.getServerLink(client, true, false);
		// The null check comes first, so writeData is only called on an existing link; a false
		// result from writeData is treated like having no link.
		if (link == null || !link.writeData(msg))
			throw new RuntimeException("Unable to send the cancel request of order " + orderId
					+ ": not connected to the server");
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Security getSecurity() {
		return security;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}

	/** The market name. */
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

	public OrderSide getSide() {
		return side;
	}

	public void setSide(OrderSide side) {
		this.side = side;
	}

	public OrderType getType() {
		return type;
	}

	public void setType(OrderType type) {
		this.type = type;
	}

	/** NEW until a confirmation sets it. */
	public OrderStatus getStatus() {
		return status;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	/** DAY unless set. */
	public OrderValidity getValidity() {
		return validity;
	}

	public void setValidity(OrderValidity validity) {
		this.validity = validity;
	}

	public void setExchange(OrderRoute exchange) {
		this.exchange = exchange;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getFilledQuantity() {
		return filledQuantity;
	}

	public void setFilledQuantity(int filledQuantity) {
		this.filledQuantity = filledQuantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getStopPrice() {
		return stopPrice;
	}

	public void setStopPrice(double stopPrice) {
		this.stopPrice = stopPrice;
	}

	public double getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public int getDiscVol() {
		return discVol;
	}

	public void setDiscVol(int discVol) {
		this.discVol = discVol;
	}

	/** When the order was placed; the time the client built it unless set. */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getExpire() {
		return expire;
	}

	public void setExpire(Date expire) {
		this.expire = expire;
	}

	public String getOrderClient() {
		return orderClient;
	}

	public void setOrderClient(String orderClient) {
		this.orderClient = orderClient;
	}

	/** The client UIN. */
	public String getSubAccount() {
		return subAccount;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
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

	public String getTradeNumber() {
		return tradeNumber;
	}

	public void setTradeNumber(String tradeNumber) {
		this.tradeNumber = tradeNumber;
	}

	public String getOrderNature() {
		return orderNature;
	}

	public void setOrderNature(String orderNature) {
		this.orderNature = orderNature;
	}

	public String getExcSequence() {
		return excSequence;
	}

	public void setExcSequence(String excSequence) {
		this.excSequence = excSequence;
	}

	public String getExcSequenceId() {
		return excSequenceId;
	}

	public void setExcSequenceId(String excSequenceId) {
		this.excSequenceId = excSequenceId;
	}

	public Integer getParentOrderNumber() {
		return parentOrderNumber;
	}

	public void setParentOrderNumber(Integer parentOrderNumber) {
		this.parentOrderNumber = parentOrderNumber;
	}

	public Integer getTraceOrigOrder() {
		// May return null until setTraceOrigOrder has been called.
		return traceOrigOrder;
	}

	public void setTraceOrigOrder(int traceOrigOrder) {
		this.traceOrigOrder = traceOrigOrder;
	}

	public int getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(int orderProperty) {
		this.orderProperty = orderProperty;
	}

	public int getAfterHour() {
		return afterHour;
	}

	public void setAfterHour(int afterHour) {
		this.afterHour = afterHour;
	}

	public int getGTC() {
		return gtc;
	}

	public void setGTC(int gtc) {
		this.gtc = gtc;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public TradingProvider getProvider() {
		return provider;
	}

	public void setProvider(TradingProvider provider) {
		this.provider = provider;
	}

	/**
	 * Has the same effect as setProvider.
	 */
	public void setTProvider(TradingProvider provider) {
		this.provider = provider;
	}

	/** Copies every field of the order into this one (used to build a trade from its order). */
	void copyFrom(Order o) {
		setId(o.getId());
		orderId = o.orderId;
		// These assignments copy references, not objects: the copy shares o's Security, Date,
		// Account and TradingProvider instances, so changing a shared Date in place shows in both.
		security = o.security;
		market = o.market;
		symbol = o.symbol;
		side = o.side;
		type = o.type;
		status = o.status;
		validity = o.validity;
		exchange = o.exchange;
		quantity = o.quantity;
		filledQuantity = o.filledQuantity;
		price = o.price;
		stopPrice = o.stopPrice;
		averagePrice = o.averagePrice;
		discVol = o.discVol;
		date = o.date;
		expire = o.expire;
		orderClient = o.orderClient;
		subAccount = o.subAccount;
		refNumber = o.refNumber;
		userId = o.userId;
		orderSource = o.orderSource;
		tradeNumber = o.tradeNumber;
		orderNature = o.orderNature;
		excSequence = o.excSequence;
		excSequenceId = o.excSequenceId;
		parentOrderNumber = o.parentOrderNumber;
		traceOrigOrder = o.traceOrigOrder;
		orderProperty = o.orderProperty;
		afterHour = o.afterHour;
		gtc = o.gtc;
		message = o.message;
		account = o.account;
		pluginId = o.pluginId;
		provider = o.provider;
	}
}
