/*
 * Request for a client's bank account number and title; answered by ClientAccountResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientAccountRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;

	public ClientAccountRequest(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientCode() {
		return clientCode;
	}
}
