/*
 * Reply to ConsolidateWatchRequest: the client's custody holdings, open positions and summary.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.List;

/**
 * Groups two row lists and one summary in the same reply. The setters store the given references
 * without copying, so if a caller changes a list after setting it, the change shows in what this
 * object returns and in what gets serialized.
 */
public class ConsolidateWatchResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set, and the setters accept null, so a receiver must expect null as well as an
	 * empty list.
	 */
	private List<ConsolidateWatchData> custodyRows;
	private List<ConsolidateWatchData> openingrows;
	private ConsolidateWatchDataSummary summaryData;

	public List<ConsolidateWatchData> getCustodyRows() {
		return custodyRows;
	}

	public void setCustodyRows(List<ConsolidateWatchData> custodyRows) {
		this.custodyRows = custodyRows;
	}

	public List<ConsolidateWatchData> getOpeningrows() {
		return openingrows;
	}

	public void setOpeningrows(List<ConsolidateWatchData> openingrows) {
		this.openingrows = openingrows;
	}

	public ConsolidateWatchDataSummary getSummaryData() {
		return summaryData;
	}

	public void setSummaryData(ConsolidateWatchDataSummary summaryData) {
		this.summaryData = summaryData;
	}
}
