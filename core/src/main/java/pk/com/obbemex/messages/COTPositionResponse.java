/*
 * Reply to COTPositionRequest (delivery positions); the client also sends one as its delivery submission.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class COTPositionResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private COTData[] rows;
	private String userId;

	public COTPositionResponse() {
	}

	public COTPositionResponse(COTData[] rows) {
		this.rows = rows;
	}

	public COTData[] getRows() {
		return rows;
	}

	public void setRows(COTData[] rows) {
		this.rows = rows;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
