/*
 * Data row of MarginResponse.getrows() and ExposureResponse.getrows(): one symbol's balances.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Quantities are long counts, while mtsCFS, closeRate and value are doubles; every field defaults
 * to 0, and no field here is computed from another.
 */
public class MarginData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;
	private long todayReceivedDelivery;
	private long billedBalance;
	private long pendingOrdersBalance;
	private long unbilledBalance;
	/**
	 * Has a getter but no setter, like unbilledBalance, provisionalBalance and bankPledgeShares,
	 * so these four keep the value deserialization gave them, or 0 in a row built with new.
	 */
	private double mtsCFS;
	private long futureBalance;
	private long provisionalBalance;
	private long availableBalance;
	private long blockedBalance;
	private long bankPledgeShares;
	/**
	 * value is stored, not derived: nothing here multiplies closeRate by any balance, so code that
	 * changes closeRate must also set value if the two have to agree.
	 */
	private double closeRate;
	private double value;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public long getTodayReceivedDelivery() {
		return todayReceivedDelivery;
	}

	public void setTodayReceivedDelivery(long todayReceivedDelivery) {
		this.todayReceivedDelivery = todayReceivedDelivery;
	}

	public long getBilledBalance() {
		return billedBalance;
	}

	public void setBilledBalance(long billedBalance) {
		this.billedBalance = billedBalance;
	}

	public long getPendingOrdersBalance() {
		return pendingOrdersBalance;
	}

	public void setPendingOrdersBalance(long pendingOrdersBalance) {
		this.pendingOrdersBalance = pendingOrdersBalance;
	}

	public long getUnbilledBalance() {
		return unbilledBalance;
	}

	public double getMtsCFS() {
		return mtsCFS;
	}

	public long getFutureBalance() {
		return futureBalance;
	}

	public void setFutureBalance(long futureBalance) {
		this.futureBalance = futureBalance;
	}

	public long getProvisionalBalance() {
		return provisionalBalance;
	}

	public long getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(long availableBalance) {
		this.availableBalance = availableBalance;
	}

	public long getBlockedBalance() {
		return blockedBalance;
	}

	public void setBlockedBalance(long blockedBalance) {
		this.blockedBalance = blockedBalance;
	}

	public long getBankPledgeShares() {
		return bankPledgeShares;
	}

	public double getCloseRate() {
		return closeRate;
	}

	public void setCloseRate(double closeRate) {
		this.closeRate = closeRate;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
