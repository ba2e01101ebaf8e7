/*
 * Request for the system watchlist tree; answered by WatchlistMenuResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class WatchlistMenuRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
