/*
 * Request for pending orders: type 2 = the day's order book, type 1 = a filtered summary.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class PendingOrderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String symbol;
	private String exCode;
	private String refNumber;
	private int type;
	/**
	 * allUsers, allClients and subCode have no getter in this class. Only the longer constructor
	 * fills them, and they are carried only in the serialized form.
	 */
	private boolean allUsers;
	private boolean allClients;
	private String subCode;
	private String stExCode;

	/**
	 * Only type is set here: every string stays null and both flags stay false, and stExCode can
	 * still be set afterwards.
	 */
	public PendingOrderRequest(int type) {
		this.type = type;
	}

	public PendingOrderRequest(String clientCode, String symbol, String exCode, String refNumber, int type,
			boolean allUsers, boolean allClients, String subCode) {
		this.clientCode = clientCode;
		this.symbol = symbol;
		this.exCode = exCode;
		this.refNumber = refNumber;
		this.type = type;
		this.allUsers = allUsers;
		this.allClients = allClients;
		this.subCode = subCode;
	}

	public String getClientCode() {
		return clientCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getExCode() {
		return exCode;
	}

	public String getRefNumber() {
		return refNumber;
	}

	public int getType() {
		return type;
	}

	public String getStExCode() {
		return stExCode;
	}

	/**
	 * stExCode is outside both constructors, so a caller that needs it must call this setter after
	 * construction.
	 */
	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}
}
