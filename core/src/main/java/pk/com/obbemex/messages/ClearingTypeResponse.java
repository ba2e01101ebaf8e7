/*
 * Reply to ClearingTypeRequest: the clearing types.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClearingTypeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private ClearingTypeData[] rows;

	/**
	 * Returns the stored array itself; it is null until set, so callers must check before
	 * iterating.
	 */
	public ClearingTypeData[] getrows() {
		return rows;
	}

	public void setrows(ClearingTypeData[] rows) {
		this.rows = rows;
	}
}
