/*
 * Reply to WithdrawalSummaryRequest: cash balance, pending withdrawals and withdrawal limit.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * All three amounts are stored exactly as sent. None is derived from the others here, and each
 * reads 0.0 when never set.
 */
public class WithdrawalSummaryResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private double cashBalance;
	private double pendingWithdrawal;
	/**
	 * withdrawalLimit is a separate field and is not computed from cashBalance and
	 * pendingWithdrawal in this class.
	 */
	private double withdrawalLimit;

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}

	public double getPendingWithdrawal() {
		return pendingWithdrawal;
	}

	public void setPendingWithdrawal(double pendingWithdrawal) {
		this.pendingWithdrawal = pendingWithdrawal;
	}

	public double getWithdrawalLimit() {
		return withdrawalLimit;
	}

	public void setWithdrawalLimit(double withdrawalLimit) {
		this.withdrawalLimit = withdrawalLimit;
	}
}
