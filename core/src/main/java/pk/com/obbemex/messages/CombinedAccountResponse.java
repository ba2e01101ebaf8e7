/*
 * Reply to CombinedAccountRequest: a client's margin account, with summary rows and symbol rows.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Carries header fields (client and trader), account-wide equity totals, and two row arrays;
 * nothing is computed here, every value is exactly as the server set it, so totals need not match
 * the sum of the rows.
 */
public class CombinedAccountResponse implements Serializable {
	/**
	 * Must match the sender's value, or deserializing the response fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** the request's type: 0 margin detail, 1 combined margin */
	private int responseType;
	private String clientName;
	private String traderCode;
	private String traderName;
	/**
	 * No setter in this class; it is 0.0 unless filled by deserialization, like the equity today's
	 * loan below.
	 */
	private double equityBlockedMTMProfit;
	private double equityCashBalance;
	private double equityCashMarginCall;
	private double equityCashWithdrawal;
	private double equityCashWithdrawalinProcess;
	private double equityFreeCash;
	private double equityFreeMargin;
	private double equityLedgerCash;
	private double equityMarginPerc;
	private double equityMarginRequired;
	private double equityNetMarginCall;
	private double equityPortfolioValue;
	private double equityProfitLos;
	private double equityReducedValue;
	private double equityTodaysLoan;
	private double netLiquidityEquity;
	private double openPositionEquity;
	/**
	 * Per-symbol rows; null until set, and their length is unrelated to that of summaryRows.
	 */
	private AccountDetailsData[] rows;
	/**
	 * A separate array from the symbol rows; either can be null or empty on its own.
	 */
	private CombinedAccountSummaryData[] summaryRows;

	/**
	 * Echoes the request's type so one class can carry both layouts; values other than 0 and 1 are
	 * stored without complaint, so a handler should have a default branch.
	 */
	public int getResponseType() {
		return responseType;
	}

	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getTraderCode() {
		return traderCode;
	}

	public void setTraderCode(String traderCode) {
		this.traderCode = traderCode;
	}

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	/**
	 * Getter-only: without a setter the value only comes from the deserialized stream.
	 */
	public double getEquityBlockedMTMProfit() {
		return equityBlockedMTMProfit;
	}

	public double getEquityCashBalance() {
		return equityCashBalance;
	}

	public void setEquityCashBalance(double equityCashBalance) {
		this.equityCashBalance = equityCashBalance;
	}

	public double getEquityCashMarginCall() {
		return equityCashMarginCall;
	}

	public void setEquityCashMarginCall(double equityCashMarginCall) {
		this.equityCashMarginCall = equityCashMarginCall;
	}

	public double getEquityCashWithdrawal() {
		return equityCashWithdrawal;
	}

	public void setEquityCashWithdrawal(double equityCashWithdrawal) {
		this.equityCashWithdrawal = equityCashWithdrawal;
	}

	public double getEquityCashWithdrawalinProcess() {
		return equityCashWithdrawalinProcess;
	}

	public void setEquityCashWithdrawalinProcess(double equityCashWithdrawalinProcess) {
		this.equityCashWithdrawalinProcess = equityCashWithdrawalinProcess;
	}

	public double getEquityFreeCash() {
		return equityFreeCash;
	}

	public void setEquityFreeCash(double equityFreeCash) {
		this.equityFreeCash = equityFreeCash;
	}

	public double getEquityFreeMargin() {
		return equityFreeMargin;
	}

	public void setEquityFreeMargin(double equityFreeMargin) {
		this.equityFreeMargin = equityFreeMargin;
	}

	public double getEquityLedgerCash() {
		return equityLedgerCash;
	}

	public void setEquityLedgerCash(double equityLedgerCash) {
		this.equityLedgerCash = equityLedgerCash;
	}

	public double getEquityMarginPerc() {
		return equityMarginPerc;
	}

	public void setEquityMarginPerc(double equityMarginPerc) {
		this.equityMarginPerc = equityMarginPerc;
	}

	public double getEquityMarginRequired() {
		return equityMarginRequired;
	}

	public void setEquityMarginRequired(double equityMarginRequired) {
		this.equityMarginRequired = equityMarginRequired;
	}

	public double getEquityNetMarginCall() {
		return equityNetMarginCall;
	}

	public void setEquityNetMarginCall(double equityNetMarginCall) {
		this.equityNetMarginCall = equityNetMarginCall;
	}

	public double getEquityPortfolioValue() {
		return equityPortfolioValue;
	}

	public void setEquityPortfolioValue(double equityPortfolioValue) {
		this.equityPortfolioValue = equityPortfolioValue;
	}

	public double getEquityProfitLos() {
		return equityProfitLos;
	}

	public void setEquityProfitLos(double equityProfitLos) {
		this.equityProfitLos = equityProfitLos;
	}

	public double getEquityReducedValue() {
		return equityReducedValue;
	}

	public void setEquityReducedValue(double equityReducedValue) {
		this.equityReducedValue = equityReducedValue;
	}

	/**
	 * Getter-only like the blocked MTM profit, so it stays 0.0 unless deserialized.
	 */
	public double getEquityTodaysLoan() {
		return equityTodaysLoan;
	}

	public double getNetLiquidityEquity() {
		return netLiquidityEquity;
	}

	public void setNetLiquidityEquity(double netLiquidityEquity) {
		this.netLiquidityEquity = netLiquidityEquity;
	}

	public double getOpenPositionEquity() {
		return openPositionEquity;
	}

	public void setOpenPositionEquity(double openPositionEquity) {
		this.openPositionEquity = openPositionEquity;
	}

	/**
	 * Lowercase "rows" in the name, unlike getSummaryRows; returns the array itself, not a copy.
	 */
	public AccountDetailsData[] getrows() {
		return rows;
	}

	public void setrows(AccountDetailsData[] rows) {
		this.rows = rows;
	}

	/**
	 * Returns the stored array itself, so edits to its elements change this response.
	 */
	public CombinedAccountSummaryData[] getSummaryRows() {
		return summaryRows;
	}

	public void setSummaryRows(CombinedAccountSummaryData[] summaryRows) {
		this.summaryRows = summaryRows;
	}
}
