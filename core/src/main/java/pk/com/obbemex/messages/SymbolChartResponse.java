/*
 * Reply with a symbol's chart bars: chartType 1 = intraday, otherwise daily.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Nothing here sets the fields: there are no setters and no constructor arguments. An instance
 * made with new keeps null in the strings, 0 in chartType and null in rows, so the values have to
 * arrive through deserialization.
 */
public class SymbolChartResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;
	private String market;
	private String symbol;
	private int chartType;
	private ChartData[] rows;

	public String getStExCode() {
		return stExCode;
	}

	public String getMarket() {
		return market;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getChartType() {
		return chartType;
	}

	/**
	 * Hands back the array object this message holds, not a copy, so a caller that changes an
	 * element changes the message.
	 */
	public ChartData[] getrows() {
		return rows;
	}
}
