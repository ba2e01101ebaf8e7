/*
 * Request for a client's exposure; answered by ExposureResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ExposureRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;

	public ExposureRequest(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientCode() {
		return clientCode;
	}
}
