/*
 * Reply with an index's chart: chart type 1 intraday, else daily, and its bars.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class IndexGraphResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stExCode;
	private String indexName;
	private int chartType;
	private GraphData[] rows;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public GraphData[] getrows() {
		return rows;
	}

	public void setrows(GraphData[] rows) {
		this.rows = rows;
	}
}
