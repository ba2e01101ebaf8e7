/*
 * Reply to PendingOrderRequest: the pending orders (responseType 1 = summary).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class PendingOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private int responseType;
	/**
	 * filled is an int held apart from rows, and nothing here ties it to rows.length.
	 */
	private int filled;
	private OrderData[] rows;

	public int getResponseType() {
		return responseType;
	}

	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}

	public int getFilled() {
		return filled;
	}

	public void setFilled(int filled) {
		this.filled = filled;
	}

	/**
	 * Returns the array that is held, not a copy, and null if setrows was never called.
	 */
	public OrderData[] getrows() {
		return rows;
	}

	public void setrows(OrderData[] rows) {
		this.rows = rows;
	}
}
