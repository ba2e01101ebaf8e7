/*
 * Request for pending Bloomberg orders: all (no-arg) or, type 2, one parent order; answered by BBPendingOrderResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BBPendingOrderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String orderNumber;
	private String symbol;
	private String client;
	private String exchOrderNumber;

	/**
	 * Leaves type at 0 and every filter field null.
	 */
	public BBPendingOrderRequest() {
	}

	/**
	 * Type 2 pairs with setOrderNumber to name one parent order; other type values are stored
	 * without any check.
	 */
	public BBPendingOrderRequest(int type) {
		this.type = type;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * Write-only here: there is no getter, so the value travels only through the serialized form.
	 */
	public void setExchOrderNumber(String exchOrderNumber) {
		this.exchOrderNumber = exchOrderNumber;
	}
}
