/*
 * Request for a client's delivery positions (type 1 fetch, 2 clear); answered by COTPositionResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class COTPositionRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String clientCode;

	public COTPositionRequest(int type, String clientCode) {
		this.type = type;
		this.clientCode = clientCode;
	}

	public int getType() {
		return type;
	}

	public String getClientCode() {
		return clientCode;
	}
}
