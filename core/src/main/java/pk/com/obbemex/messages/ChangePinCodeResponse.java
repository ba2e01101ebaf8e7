/*
 * Reply to ChangePinCodeRequest: action (0 = changed) and the text to show.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ChangePinCodeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String remarks;
	private int action;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/** The server's reason or note; buildMessage() shows it when present. */ 	public void setRemarks(String remarks) { 		this.remarks = remarks; 	}
 	public String buildMessage() { 		if (remarks != null && remarks.length() > 0) 			return remarks; 		if (action == 0) 			return "PIN code has been changed successfully."; 		return "PIN code could not be changed."; 	}
}
