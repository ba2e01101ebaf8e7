/*
 * Request for a client's portfolio under one clearing type; answered by PortfolioResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class PortfolioRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String clearingType;
	private boolean detailed;

	public PortfolioRequest(String clientCode, String clearingType, boolean detailed) {
		this.clientCode = clientCode;
		this.clearingType = clearingType;
		this.detailed = detailed;
	}

	public String getClientCode() {
		return clientCode;
	}

	public String getClearingType() {
		return clearingType;
	}
}
