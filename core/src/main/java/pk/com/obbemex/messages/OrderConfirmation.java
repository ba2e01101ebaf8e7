/*
 * Push answering an order (or reporting one entered elsewhere): action, order and remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class OrderConfirmation implements Serializable {
	private static final long serialVersionUID = 1L;
	/** The server received the request. */
	public static final int RECEIVED = 0;
	/** The request was accepted (for a cancel request: the order is cancelled). */
	public static final int ACCEPT = 1;
	/** The request was rejected. */
	public static final int REJECT = 2;
	/** The order is queued in the book. */
	public static final int QUEUE = 3;
	/** A stop order was activated. */
	public static final int ACTIVATE = 4;
	/** The order was saved (for example an after-hour order). */
	public static final int SAVED = 5;
	private int action;
	private OrderMessage order;
	private String remarks;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public OrderMessage getOrder() {
		return order;
	}

	public void setOrder(OrderMessage order) {
		this.order = order;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
