/*
 * Reply with the custodian members; the client only logs it and posts it to the misc messages list.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class CustodianMembersResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
