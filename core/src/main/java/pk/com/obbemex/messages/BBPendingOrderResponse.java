/*
 * Reply to BBPendingOrderRequest: the pending Bloomberg orders.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BBPendingOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private BBOrderMessage[] rows;

	/**
	 * Returns the array itself, not a copy; it is null until set, so check before iterating.
	 */
	public BBOrderMessage[] getrows() {
		return rows;
	}

	public void setrows(BBOrderMessage[] rows) {
		this.rows = rows;
	}
}
