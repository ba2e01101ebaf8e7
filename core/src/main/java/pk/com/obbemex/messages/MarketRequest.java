/*
 * Request for the markets of the exchanges; answered by MarketResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
