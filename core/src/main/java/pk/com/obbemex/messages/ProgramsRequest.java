/*
 * Request for the programs (all, or a trader's); answered by ProgramsResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ProgramsRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String traderCode;
	private String userId;

	public ProgramsRequest() {
	}

	public ProgramsRequest(String traderCode, String userId) {
		this.traderCode = traderCode;
		this.userId = userId;
	}
}
