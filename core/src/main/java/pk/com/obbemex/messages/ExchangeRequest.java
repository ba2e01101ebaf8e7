/*
 * Request for the indices of an exchange (exchange CODE); answered by ExchangeResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ExchangeRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;

	public ExchangeRequest() {
	}

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
