/*
 * Request with a Bloomberg order confirmed by hand: the order, its exchange and the manual status chosen.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BBManualClientRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	/** The manual statuses; the request's action is the index of the chosen one. */
	public static final String[] statusNames = new String[] { "NEW_ACCEPT", "NEW_REJECT", "MODIFY_ACCEPT",
			"MODIFY_REJECT", "CANCEL_ACCEPT", "CANCEL_REJECT", "PARTIAL_FILL_ACK", "FILL_ACK" };
	private int action;
	private OrderMessage order;
	private String stExCode;

	public BBManualClientRequest() {
	}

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

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public String toString() {
		String status = action >= 0 && action < statusNames.length ? statusNames[action] : String.valueOf(action);
		String text = "BBManualClientRequest[action=" + status + ", stExCode=" + stExCode;
		if (order != null)
			text += ", symbol=" + order.getSymbol() + ", volume=" + order.getVolume() + ", price=" + order.getPrice()
					+ ", parentSeqId=" + order.getParentSeqId();
		return text + "]";
	}
}
