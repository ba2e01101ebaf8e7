/*
 * Request for the child orders of a Bloomberg parent order.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BBChildPendingOrderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String orderNumber;
	private String symbol;
	private String client;
	/** index into the child view's status names: 0 Cancel, 1 Valid, 2 Invalid */
	private int status;

	public BBChildPendingOrderRequest(int type) {
		this.type = type;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
