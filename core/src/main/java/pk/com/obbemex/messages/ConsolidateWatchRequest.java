/*
 * Request for a client's consolidated portfolio; answered by ConsolidateWatchResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Cannot be changed once built: the constructor sets both codes and there is no setter. Only
 * clientCode has a getter, so stExCode can be read only through the serialized form.
 */
public class ConsolidateWatchRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String stExCode;

	public ConsolidateWatchRequest(String clientCode, String stExCode) {
		this.clientCode = clientCode;
		this.stExCode = stExCode;
	}

	public String getClientCode() {
		return clientCode;
	}
}
