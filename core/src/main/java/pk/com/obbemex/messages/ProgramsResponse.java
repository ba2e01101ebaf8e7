/*
 * Reply to ProgramsRequest: the programs.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ProgramsResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * rows is null until setRows is called, and getRows hands back the same array, not a copy.
	 */
	private ProgramData[] rows;

	public ProgramData[] getRows() {
		return rows;
	}

	public void setRows(ProgramData[] rows) {
		this.rows = rows;
	}
}
