/*
 * Request to withdraw (type "W") or transfer (type "T") a client's cash; answered by TransferCashResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * The four-argument constructor leaves toExCode null, and the five-argument one also sets the
 * destination exchange. Nothing here checks that type agrees with the constructor used.
 */
public class TransferCashRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	/**
	 * The amount is taken as given, and neither constructor rejects a zero or negative value.
	 */
	private double amount;
	private String type;
	private String fromExCode;
	private String toExCode;
	/**
	 * accountNo and accountTitle have setters but no getters, so their values travel only in the
	 * serialized object.
	 */
	private String accountNo;
	private String accountTitle;
	/**
	 * Neither constructor sets operation, so it stays null until setOperation is called.
	 */
	private String operation;

	public TransferCashRequest(String clientCode, double amount, String type, String fromExCode) {
		this.clientCode = clientCode;
		this.amount = amount;
		this.type = type;
		this.fromExCode = fromExCode;
	}

	public TransferCashRequest(String clientCode, double amount, String type, String fromExCode,
			String toExCode) {
		this.clientCode = clientCode;
		this.amount = amount;
		this.type = type;
		this.fromExCode = fromExCode;
		this.toExCode = toExCode;
	}

	public String getClientCode() {
		return clientCode;
	}

	public double getAmount() {
		return amount;
	}

	public String getType() {
		return type;
	}

	public String getFromExCode() {
		return fromExCode;
	}

	public String getToExCode() {
		return toExCode;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setAccountTitle(String accountTitle) {
		this.accountTitle = accountTitle;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
