/*
 * Request for the list of clients (client search dialog); answered by ClientDlgResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientDlgRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
