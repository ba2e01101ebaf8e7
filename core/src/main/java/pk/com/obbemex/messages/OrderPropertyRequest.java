/*
 * Request for the order property codes; answered by OrderPropertyResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class OrderPropertyRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
