/*
 * Reply with the report configurations and the longest report span in days.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.List;

public class GetReportConfigResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private int maxReportDaysLimit;
	private List<ReportConfigData> configs;

	public int getMaxReportDaysLimit() {
		return maxReportDaysLimit;
	}

	public List<ReportConfigData> getConfigs() {
		return configs;
	}
}
