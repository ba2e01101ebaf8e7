/*
 * Request for a client's margin account (type 0 margin detail, 1 combined); answered by CombinedAccountResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class CombinedAccountRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private int type;
	/** true when the requesting user is of user type 3 */
	private boolean traderUser;

	public CombinedAccountRequest(String clientCode, int type, boolean traderUser) {
		this.clientCode = clientCode;
		this.type = type;
		this.traderUser = traderUser;
	}

	public String getClientCode() {
		return clientCode;
	}

	public int getType() {
		return type;
	}
}
