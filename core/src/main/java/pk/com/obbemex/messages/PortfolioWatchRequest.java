/*
 * Request for a client's holdings, positions and cash; answered by PortfolioWatchResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class PortfolioWatchRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String stExCode;

	public PortfolioWatchRequest(String clientCode, String stExCode) {
		this.clientCode = clientCode;
		this.stExCode = stExCode;
	}

	public String getClientCode() {
		return clientCode;
	}
}
