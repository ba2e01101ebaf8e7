/*
 * Reply to OrderTypeRequest: the order type codes.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class OrderTypeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderTypeData[] rows;

	public OrderTypeData[] getrows() {
		return rows;
	}

	public void setrows(OrderTypeData[] rows) {
		this.rows = rows;
	}
}
