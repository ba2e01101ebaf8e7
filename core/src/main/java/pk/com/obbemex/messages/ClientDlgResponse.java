/*
 * Reply to ClientDlgRequest: the clients.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientDlgResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private ClientDlgInfo[] rows;

	/**
	 * Returns the array itself, not a copy; null until set.
	 */
	public ClientDlgInfo[] getRows() {
		return rows;
	}

	public void setRows(ClientDlgInfo[] rows) {
		this.rows = rows;
	}
}
