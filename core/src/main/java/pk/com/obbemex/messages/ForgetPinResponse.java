/*
 * Reply to ForgetPinRequest: action 0 done, else failed, with remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Carries an int result and remarks text. Because an int starts at 0, an instance whose action was
 * never set reads as done, so a failure must be set explicitly.
 */
public class ForgetPinResponse implements Serializable {
	private static final long serialVersionUID = 1L;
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
