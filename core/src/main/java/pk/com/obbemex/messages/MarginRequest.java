/*
 * Request for a client's margin report; answered by MarginResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Serializable holder of a report type, client code and margin type, all set once by the
 * constructor; only the client code can be read back through a getter.
 */
public class MarginRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private int reportType;
	private String clientCode;
	private int marginType;

	public MarginRequest(int reportType, String clientCode, int marginType) {
		this.reportType = reportType;
		this.clientCode = clientCode;
		this.marginType = marginType;
	}

	public String getClientCode() {
		return clientCode;
	}
}
