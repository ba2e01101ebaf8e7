/*
 * Reply to a delivery submission (a client-built COTPositionResponse): action and remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class COTConfirmation implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Action of a rejected submission (0 = accepted). */
	public static final int REJECT = 1;
	private int action;
	private String remarks;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
