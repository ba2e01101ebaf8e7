/*
 * Data row of CombinedAccountResponse.getSummaryRows(): a client's account figures on one exchange.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Carries one exchange's account figures for a client as plain fields that move between peers by
 * Java serialization. Every amount is a double, and stExCode names the exchange the row belongs
 * to. The sender fills the row through the setters and the receiver reads it back through the
 * getters. No method computes or checks a value, so any relation between figures, such as free
 * cash against cash balance, holds only if the sender set the figures that way.
 */
public class CombinedAccountSummaryData implements Serializable {
	/**
	 * Java serialization compares this value on both ends. While it stays 1L, a peer whose class
	 * has added or removed fields can still read the row, and fields missing from the stream keep
	 * their defaults. Changing it makes peers with the old value reject the stream with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String stExCode;
	/**
	 * Has a getter but no setter, so a row built locally keeps 0.0 here; only a deserialized row
	 * can carry another value.
	 */
	private double blockedMTMProfit;
	/**
	 * Amounts that were never set read as 0.0, which cannot be told apart from a real zero
	 * balance.
	 */
	private double cashBalance;
	private double cashMarginCall;
	private double cashWithdrawal;
	private double cashWithdrawalinProcess;
	private double freeCash;
	private double freeMargin;
	/**
	 * Stored exactly as given; nothing here fixes whether a percentage is kept as 25.0 or as 0.25,
	 * so formatting must follow how the sender fills it.
	 */
	private double marginPerc;
	private double marginRequired;
	private double marginRequiredAsCash;
	private double netLiquidity;
	private double netMarginCall;
	private double openPosition;
	private double portfolioValue;
	private double profitLos;
	private double reducedValue;

	public String getStExCode() {
		return stExCode;
	}

	public void setStExCode(String stExCode) {
		this.stExCode = stExCode;
	}

	public double getBlockedMTMProfit() {
		return blockedMTMProfit;
	}

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}

	public double getCashMarginCall() {
		return cashMarginCall;
	}

	public void setCashMarginCall(double cashMarginCall) {
		this.cashMarginCall = cashMarginCall;
	}

	public double getCashWithdrawal() {
		return cashWithdrawal;
	}

	public void setCashWithdrawal(double cashWithdrawal) {
		this.cashWithdrawal = cashWithdrawal;
	}

	public double getCashWithdrawalinProcess() {
		return cashWithdrawalinProcess;
	}

	public void setCashWithdrawalinProcess(double cashWithdrawalinProcess) {
		this.cashWithdrawalinProcess = cashWithdrawalinProcess;
	}

	public double getFreeCash() {
		return freeCash;
	}

	public void setFreeCash(double freeCash) {
		this.freeCash = freeCash;
	}

	public double getFreeMargin() {
		return freeMargin;
	}

	public void setFreeMargin(double freeMargin) {
		this.freeMargin = freeMargin;
	}

	public double getMarginPerc() {
		return marginPerc;
	}

	public void setMarginPerc(double marginPerc) {
		this.marginPerc = marginPerc;
	}

	public double getMarginRequired() {
		return marginRequired;
	}

	public void setMarginRequired(double marginRequired) {
		this.marginRequired = marginRequired;
	}

	public double getMarginRequiredAsCash() {
		return marginRequiredAsCash;
	}

	public void setMarginRequiredAsCash(double marginRequiredAsCash) {
		this.marginRequiredAsCash = marginRequiredAsCash;
	}

	public double getNetLiquidity() {
		return netLiquidity;
	}

	public void setNetLiquidity(double netLiquidity) {
		this.netLiquidity = netLiquidity;
	}

	public double getNetMarginCall() {
		return netMarginCall;
	}

	public void setNetMarginCall(double netMarginCall) {
		this.netMarginCall = netMarginCall;
	}

	public double getOpenPosition() {
		return openPosition;
	}

	public void setOpenPosition(double openPosition) {
		this.openPosition = openPosition;
	}

	public double getPortfolioValue() {
		return portfolioValue;
	}

	public void setPortfolioValue(double portfolioValue) {
		this.portfolioValue = portfolioValue;
	}

	public double getProfitLos() {
		return profitLos;
	}

	public void setProfitLos(double profitLos) {
		this.profitLos = profitLos;
	}

	public double getReducedValue() {
		return reducedValue;
	}

	public void setReducedValue(double reducedValue) {
		this.reducedValue = reducedValue;
	}
}
