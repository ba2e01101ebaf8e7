/*
 * Reply with a client's profile; the client only logs it and posts it to the misc messages list.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientProfileResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
