/*
 * Data row of ClearingTypeResponse.getrows(): one clearing type (display name and code).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Both strings pass through unchecked; a null code or name from the server stays null and reaches
 * whatever lists these types.
 */
public class ClearingTypeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clearingCode;
	private String clearingType;

	public String getClearingCode() {
		return clearingCode;
	}

	public void setClearingCode(String clearingCode) {
		this.clearingCode = clearingCode;
	}

	public String getClearingType() {
		return clearingType;
	}

	public void setClearingType(String clearingType) {
		this.clearingType = clearingType;
	}
}
