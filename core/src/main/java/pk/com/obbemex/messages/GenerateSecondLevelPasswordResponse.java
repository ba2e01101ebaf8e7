/*
 * Reply to a second-level password generation: action, the new password and remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Carries the outcome of a generation as an int action, remarks text and the new password string,
 * each read back exactly as set. Nothing ties these together: secondLevelPwd is null until set
 * whatever action holds, so the action value alone does not tell a reader that a password is
 * present.
 */
public class GenerateSecondLevelPasswordResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private int action;
	private String remarks;
	private String secondLevelPwd;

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

	public String getSecondLevelPwd() {
		return secondLevelPwd;
	}

	public void setSecondLevelPwd(String secondLevelPwd) {
		this.secondLevelPwd = secondLevelPwd;
	}
}
