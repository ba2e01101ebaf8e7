/*
 * Reply to MarkMFSRequest: the fetched MFS rows (FETCH) or each row's validation status (VALIDATE).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No field is cleared or checked against action, so fields the sender left unset stay null and
 * status stays false; getAction() tells the reader which fields to use.
 */
public class MarkMFSResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private MarkMFSRequest.MarkMFSActions action;
	/**
	 * A primitive flag, so it is false when never set; with the isStatus getter it is a readable
	 * bean property named status.
	 */
	private boolean status;
	private String message;
	private List<MarkMFS> rows;
	/**
	 * Keys keep Object identity, so get() finds an entry only with the very MarkMFS instance used
	 * as the key; iterating over entrySet avoids that limit.
	 */
	private Map<MarkMFS, String> validationMap;

	public MarkMFSRequest.MarkMFSActions getAction() {
		return action;
	}

	public void setAction(MarkMFSRequest.MarkMFSActions action) {
		this.action = action;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<MarkMFS> getRows() {
		return rows;
	}

	public void setRows(List<MarkMFS> rows) {
		this.rows = rows;
	}

	public Map<MarkMFS, String> getValidationMap() {
		return validationMap;
	}

	public void setValidationMap(Map<MarkMFS, String> validationMap) {
		this.validationMap = validationMap;
	}
}
