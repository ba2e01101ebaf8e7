/*
 * Push that a trade on an order is not known ("don't know trade"), with the order and remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class DontKnowTradeMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderMessage order;
	private String remarks;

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
