/*
 * Reply to SymbolRequest: an exchange's securities.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * stExCode names the exchange that the securities in symbols belong to.
 */
public class SymbolResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;
	/**
	 * Stays null until setSymbols runs, which is not the same as an empty array.
	 */
	private SymbolData[] symbols;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	/**
	 * Returns the held array itself, not a copy.
	 */
	public SymbolData[] getSymbols() {
		return symbols;
	}

	public void setSymbols(SymbolData[] symbols) {
		this.symbols = symbols;
	}
}
