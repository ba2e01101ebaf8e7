/*
 * Request to pay a client's cash out (cheque or bank transfer); answered by PaymentResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Every field is set once in the constructor and has no setter. accountNo and accountTitle have no
 * getter either, so they only travel in the serialized form.
 */
public class PaymentRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String accountNo;
	private String accountTitle;
	/**
	 * amount is a whole int, so a fractional sum cannot be expressed here.
	 */
	private int amount;
	private String mode;

	public PaymentRequest(String clientCode, String accountNo, String accountTitle, int amount, String mode) {
		this.clientCode = clientCode;
		this.accountNo = accountNo;
		this.accountTitle = accountTitle;
		this.amount = amount;
		this.mode = mode;
	}

	public String getClientCode() {
		return clientCode;
	}

	public int getAmount() {
		return amount;
	}

	public String getMode() {
		return mode;
	}
}
