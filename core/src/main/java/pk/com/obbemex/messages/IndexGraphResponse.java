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

	public String getIndexName() {
		return indexName;
	}

	public int getChartType() {
		return chartType;
	}

	public GraphData[] getrows() {
		return rows;
	}
}
