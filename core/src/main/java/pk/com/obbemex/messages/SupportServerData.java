/*
 * Push from the support server: a support call for a client started or ended.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SupportServerData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Message type of a call start; any other type ends the call. */
	public static final int CALL_INITIATION = 1;
	private int msgType;
	private String clientCode;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}
}
