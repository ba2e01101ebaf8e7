/*
 * Request for a filtered trade summary between two times (HH:mm:ss); answered by TradeSummaryResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * The constructor fixes every filter except stExCode, which is set afterwards through setStExCode.
 */
public class TradeSummaryRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String symbol;
	private String refNumber;
	/**
	 * allUsers, allClients and subCode have no getters. Once set in the constructor, they are only
	 * read back from the serialized form.
	 */
	private boolean allUsers;
	private boolean allClients;
	private String subCode;
	/**
	 * fromDate and toDate are kept as unparsed strings. A value such as "9:30" or "09:30:00"
	 * passes through unchanged, with no format check here.
	 */
	private String fromDate;
	private String toDate;
	private String stExCode;

	public TradeSummaryRequest(String clientCode, String symbol, String refNumber, boolean allUsers,
			boolean allClients, String subCode, String fromDate, String toDate) {
		this.clientCode = clientCode;
		this.symbol = symbol;
		this.refNumber = refNumber;
		this.allUsers = allUsers;
		this.allClients = allClients;
		this.subCode = subCode;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	public String getClientCode() {
		return clientCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getRefNumber() {
		return refNumber;
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
