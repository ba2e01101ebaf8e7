/*
 * Data row of ProgramsResponse.getRows(): one program with its trader and employee codes.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Three independent strings, all null until set. The class keeps no link between programName and
 * the two codes, so a row can carry any combination.
 */
public class ProgramData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String programName;
	private String traderCode;
	private String employeeCode;

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getTraderCode() {
		return traderCode;
	}

	public void setTraderCode(String traderCode) {
		this.traderCode = traderCode;
	}

	/**
	 * Returns the stored reference as it is, null if setEmployeeCode was never called.
	 */
	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}
}
