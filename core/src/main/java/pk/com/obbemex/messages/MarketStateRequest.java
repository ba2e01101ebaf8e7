/*
 * Request for the current market states; answered by MarketStateResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketStateRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
