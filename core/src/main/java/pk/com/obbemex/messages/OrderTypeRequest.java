/*
 * Request for the order type codes; answered by OrderTypeResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class OrderTypeRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
