/*
 * Data row of ClientDlgResponse.getRows(): one client's code and name for the client search dialog.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientDlgInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String clientName;

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
}
