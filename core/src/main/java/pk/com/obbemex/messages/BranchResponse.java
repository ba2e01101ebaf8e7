/*
 * Reply to BranchRequest: the branch names, kept as they are in Resources.branchData.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BranchResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String[] rows;

	public String[] getRows() {
		return rows;
	}

	public void setRows(String[] rows) {
		this.rows = rows;
	}
}
