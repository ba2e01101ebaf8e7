/*
 * Reply to ClientGroupRequest: the client group names, kept as they are in Resources.clientGroups.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientGroupResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String[] rows;

	public String[] getrows() {
		return rows;
	}

	public void setrows(String[] rows) {
		this.rows = rows;
	}
}
