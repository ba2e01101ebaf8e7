/*
 * Reply with a symbol's chart bars: chartType 1 = intraday, otherwise daily.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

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

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public ChartData[] getrows() {
		return rows;
	}

	public void setrows(ChartData[] rows) {
		this.rows = rows;
	}
}
