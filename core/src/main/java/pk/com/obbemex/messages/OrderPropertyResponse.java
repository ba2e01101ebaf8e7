/*
 * Reply to OrderPropertyRequest: the order property codes.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Carries only the rows array, with no status or error field, so an empty answer and an unset one
 * differ only by an empty array versus null.
 */
public class OrderPropertyResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The array is held and returned by reference, so changing its elements after setrows also
	 * changes what getrows returns.
	 */
	private OrderPropertyData[] rows;

	public OrderPropertyData[] getrows() {
		return rows;
	}

	public void setrows(OrderPropertyData[] rows) {
		this.rows = rows;
	}
}
