/*
 * Reply to SymbolFeedRequest (and feed push): day prices of one exchange market's securities.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SymbolFeedResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;
	private SymbolFeedData[] rows;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public SymbolFeedData[] getrows() {
		return rows;
	}

	public void setrows(SymbolFeedData[] rows) {
		this.rows = rows;
	}
}
