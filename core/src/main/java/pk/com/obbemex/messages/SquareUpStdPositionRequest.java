/*
 * Request to square up a program employee's positions; answered by SquareUpStdPositionResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SquareUpStdPositionRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String employeeCode;

	public SquareUpStdPositionRequest(String userId, String employeeCode) {
		this.userId = userId;
		this.employeeCode = employeeCode;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}
}
