/*
 * Reply to BBOriginalOrderRequest: the Bloomberg order it asked for.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BBOriginalOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private BBOrderMessage order;

	public BBOrderMessage getOrder() {
		return order;
	}

	public void setOrder(BBOrderMessage order) {
		this.order = order;
	}
}
