/*
 * Data row of OrderTypeResponse.getrows(): an order type code (index into propertyNames).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class OrderTypeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
