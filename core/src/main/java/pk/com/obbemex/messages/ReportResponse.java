/*
 * Reply with a report; the client posts it to the report list.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ReportResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private int reportType;

	public int getReportType() {
		return reportType;
	}
}
