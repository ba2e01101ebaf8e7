/*
 * Request for the server's clock; answered by ServerTimeResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ServerTimeRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
