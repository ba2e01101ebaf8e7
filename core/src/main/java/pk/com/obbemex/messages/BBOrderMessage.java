/*
 * A Bloomberg parent order with its children: pushed and listed by the server, sent back to act on it.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

import pk.com.obbemex.util.TradingStregy;

public class BBOrderMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Status of each action code: 0 ACCEPT, 1 AUTO_ROUTE, 2 REJECT, 3 ACTIVATE, 4 NEW (waiting for
	 * acceptance), 5 RECEIVED, 6 CANCEL, 7 MODIFY, 8 SAVED, 9 DFD.
	 */
	public static final String[] statusNames = new String[] { "ACCEPT", "AUTO_ROUTE", "REJECT", "ACTIVATE", "NEW",
			"RECEIVED", "CANCEL", "MODIFY", "SAVED", "DFD" };
	/** Index into statusNames; -1 = none. */
	private int action;
	private int orderNumber;
	private String orderStatus;
	private int type;
	private String client;
	private String clientCode;
	private String stExCode;
	private TradingStregy strategy;
	private OrderMessage parentOrder;
	private OrderData[] childOrders;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/** The status name of the action (an element of statusNames), or null for an unknown action. */
	public String getStatusString() {
		if (action < 0 || action >= statusNames.length)
			return null;
		return statusNames[action];
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getType() {
		return type;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public TradingStregy getStrategy() {
		return strategy;
	}

	public void setStrategy(TradingStregy strategy) {
		this.strategy = strategy;
	}

	public OrderMessage getParentOrder() {
		return parentOrder;
	}

	public void setParentOrder(OrderMessage parentOrder) {
		this.parentOrder = parentOrder;
	}

	public OrderData[] getChildOrders() {
		return childOrders;
	}

	public void setChildOrders(OrderData[] childOrders) {
		this.childOrders = childOrders;
	}
}
