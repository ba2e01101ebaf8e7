/*
 * Reply to SectorPerformanceRequest: the sector rows.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SectorPerformanceResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Held and returned by reference, not copied, and null until setRows is called.
	 */
	private SectorPerformanceData[] rows;

	public SectorPerformanceData[] getRows() {
		return rows;
	}

	public void setRows(SectorPerformanceData[] rows) {
		this.rows = rows;
	}
}
