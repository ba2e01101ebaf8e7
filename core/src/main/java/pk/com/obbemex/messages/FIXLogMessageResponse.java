/*
 * Reply to FIXLogMessageRequest: the FIX log messages.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Wraps the log rows in one array. setRows keeps the caller's array without copying, and rows
 * stays null until it is set.
 */
public class FIXLogMessageResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private FIXLogMessage[] rows;

	public FIXLogMessage[] getRows() {
		return rows;
	}

	public void setRows(FIXLogMessage[] rows) {
		this.rows = rows;
	}
}
