/*
 * Request for an exchange's securities; answered by SymbolResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SymbolRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
