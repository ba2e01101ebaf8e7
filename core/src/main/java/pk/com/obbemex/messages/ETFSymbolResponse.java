/*
 * Reply to ETFSymbolRequest: action true when the list is valid, and the iNAV of each ETF.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.List;

public class ETFSymbolResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean action;
	private List<INAV> symbols;

	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}

	public List<INAV> getSymbols() {
		return symbols;
	}

	public void setSymbols(List<INAV> symbols) {
		this.symbols = symbols;
	}
}
