/*
 * Data row of GetReportConfigResponse.getConfigs(): one report configuration (only collected).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ReportConfigData implements Serializable {
	private static final long serialVersionUID = 1L;
}
