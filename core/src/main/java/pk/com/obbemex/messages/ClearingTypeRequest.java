/*
 * Request for the clearing types (reference data at session start); answered by ClearingTypeResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClearingTypeRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
