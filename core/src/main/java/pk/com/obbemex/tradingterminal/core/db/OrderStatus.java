/*
 * The state of an order in its life cycle. The constants are the only instances; toString() is the
 * text shown in the order tables and written to exports.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class OrderStatus {
	public static final OrderStatus NEW = new OrderStatus("New");
	public static final OrderStatus PENDING_NEW = new OrderStatus("Pending New");
	public static final OrderStatus PENDING_CANCEL = new OrderStatus("Pending Cancel");
	public static final OrderStatus PARTIAL = new OrderStatus("Partial");
	public static final OrderStatus FILLED = new OrderStatus("Filled");
	public static final OrderStatus CANCELED = new OrderStatus("Canceled");
	public static final OrderStatus REJECTED = new OrderStatus("Rejected");
	public static final OrderStatus QUEUED = new OrderStatus("Queued");
	public static final OrderStatus AFTER_HOUR = new OrderStatus("After Hour");

	private String name;

	private OrderStatus(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
