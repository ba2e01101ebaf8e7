/*
 * Reply to ChangePasswordRequest: action (0 = changed) and the text to show.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ChangePasswordResponse implements Serializable {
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
 	public String buildMessage() { 		if (remarks != null && remarks.length() > 0) 			return remarks; 		if (action == 0) 			return "Password has been changed successfully."; 		return "Password could not be changed."; 	}
}
