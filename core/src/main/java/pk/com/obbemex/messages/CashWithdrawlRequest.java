/*
 * Request to withdraw cash from a client's account; answered by CashWithdrawlResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class CashWithdrawlRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String accNo;
	private String accTitle;
	/**
	 * An int, so only whole amounts fit; the constructor stores zero or negative amounts
	 * unchanged.
	 */
	private int amount;
	/** "CHEQUE DELIVERY", "BANK TRANSFER", ... */
	private String operation;

	/**
	 * accNo and accTitle have no getters; they reach the server only through the serialized
	 * fields.
	 */
	public CashWithdrawlRequest(String clientCode, String accNo, String accTitle, int amount, String operation) {
		this.clientCode = clientCode;
		this.accNo = accNo;
		this.accTitle = accTitle;
		this.amount = amount;
		this.operation = operation;
	}

	public String getClientCode() {
		return clientCode;
	}

	public int getAmount() {
		return amount;
	}

	public String getOperation() {
		return operation;
	}
}
