/*
 * Request for a client's cash balance and withdrawal limit; answered by WithdrawalSummaryResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class WithdrawalSummaryRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private boolean traderRequest;

	public WithdrawalSummaryRequest(String clientCode, boolean traderRequest) {
		this.clientCode = clientCode;
		this.traderRequest = traderRequest;
	}

	public String getClientCode() {
		return clientCode;
	}
}
