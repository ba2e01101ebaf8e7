/*
 * Reply to MarginRequest: a client's margin summary with one MarginData row per symbol.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Every field has a getter and a setter and defaults to 0 or null; no figure is computed from
 * another here, so totals such as totalOpen agree with the other fields only as far as the sender
 * made them agree.
 */
public class MarginResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientName;
	private String traderCode;
	private String traderName;
	private double cashBalance;
	private double markTomark;
	private double custody;
	private double cashBlocked;
	private double cashUnblocked;
	private double availableMargin;
	/**
	 * Its accessors are named getCOT and setCOT; because the first two letters of that name are
	 * capitals, JavaBeans introspection reports the property as COT, not cot.
	 */
	private double cot;
	private double mfsCfs;
	private double mtsCfs;
	private double future;
	private double futureBlockProfit;
	private double provisional;
	private double pendingOrders;
	private double totalOpen;
	private double exposureAllowed;
	/**
	 * Stored exactly as given; this class neither scales it nor checks its range.
	 */
	private double marginPercentage;
	/**
	 * Reached through getrows and setrows with a lowercase r, the same spelling MarketResponse and
	 * MarketSummaryResponse use; it stays null until setrows is called.
	 */
	private MarginData[] rows;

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

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}

	public double getMarkTomark() {
		return markTomark;
	}

	public void setMarkTomark(double markTomark) {
		this.markTomark = markTomark;
	}

	public double getCustody() {
		return custody;
	}

	public void setCustody(double custody) {
		this.custody = custody;
	}

	public double getCashBlocked() {
		return cashBlocked;
	}

	public void setCashBlocked(double cashBlocked) {
		this.cashBlocked = cashBlocked;
	}

	public double getCashUnblocked() {
		return cashUnblocked;
	}

	public void setCashUnblocked(double cashUnblocked) {
		this.cashUnblocked = cashUnblocked;
	}

	public double getAvailableMargin() {
		return availableMargin;
	}

	public void setAvailableMargin(double availableMargin) {
		this.availableMargin = availableMargin;
	}

	public double getCOT() {
		return cot;
	}

	public void setCOT(double cot) {
		this.cot = cot;
	}

	public double getMfsCfs() {
		return mfsCfs;
	}

	public void setMfsCfs(double mfsCfs) {
		this.mfsCfs = mfsCfs;
	}

	public double getMtsCfs() {
		return mtsCfs;
	}

	public void setMtsCfs(double mtsCfs) {
		this.mtsCfs = mtsCfs;
	}

	public double getFuture() {
		return future;
	}

	public void setFuture(double future) {
		this.future = future;
	}

	public double getFutureBlockProfit() {
		return futureBlockProfit;
	}

	public void setFutureBlockProfit(double futureBlockProfit) {
		this.futureBlockProfit = futureBlockProfit;
	}

	public double getProvisional() {
		return provisional;
	}

	public void setProvisional(double provisional) {
		this.provisional = provisional;
	}

	public double getPendingOrders() {
		return pendingOrders;
	}

	public void setPendingOrders(double pendingOrders) {
		this.pendingOrders = pendingOrders;
	}

	public double getTotalOpen() {
		return totalOpen;
	}

	public void setTotalOpen(double totalOpen) {
		this.totalOpen = totalOpen;
	}

	public double getExposureAllowed() {
		return exposureAllowed;
	}

	public void setExposureAllowed(double exposureAllowed) {
		this.exposureAllowed = exposureAllowed;
	}

	public double getMarginPercentage() {
		return marginPercentage;
	}

	public void setMarginPercentage(double marginPercentage) {
		this.marginPercentage = marginPercentage;
	}

	/**
	 * Returns the stored array itself rather than a copy, so changing an element changes this
	 * response.
	 */
	public MarginData[] getrows() {
		return rows;
	}

	public void setrows(MarginData[] rows) {
		this.rows = rows;
	}
}
