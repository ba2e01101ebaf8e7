/*
 * Reply to ExchangeRequest: the indices of the exchange (exchange CODE).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Pairs an exchange code with its index rows. setrows stores the array itself, so a caller's later
 * writes to its elements show through getrows. A reply whose rows were never set returns null, not
 * an empty array.
 */
public class ExchangeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;
	private ExchangeData[] rows;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public ExchangeData[] getrows() {
		return rows;
	}

	public void setrows(ExchangeData[] rows) {
		this.rows = rows;
	}
}
