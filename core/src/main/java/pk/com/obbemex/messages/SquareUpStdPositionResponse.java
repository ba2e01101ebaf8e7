/*
 * Reply to SquareUpStdPositionRequest: result 1 = done, with remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SquareUpStdPositionResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * result starts at 0 and remarks at null, so a reply whose setters were never called reads as
	 * result 0 with no remarks.
	 */
	private int result;
	private String remarks;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
