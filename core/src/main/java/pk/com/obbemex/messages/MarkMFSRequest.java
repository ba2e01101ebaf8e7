/*
 * Request of the Mark MFS view: FETCH a client's MFS rows or VALIDATE the marked ones.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.List;

public class MarkMFSRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/** What the request asks for; MarkMFSResponse.getAction() echoes it. */
	public enum MarkMFSActions {
		FETCH, VALIDATE
	}

	private MarkMFSActions action;
	private String clientCode;
	private List<MarkMFS> rows;

	public MarkMFSRequest(MarkMFSActions action) {
		this.action = action;
	}

	public MarkMFSRequest(MarkMFSActions action, List<MarkMFS> rows) {
		this.action = action;
		this.rows = rows;
	}

	public MarkMFSActions getAction() {
		return action;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public List<MarkMFS> getRows() {
		return rows;
	}
}
