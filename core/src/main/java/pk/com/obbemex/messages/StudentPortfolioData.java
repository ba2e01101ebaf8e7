/*
 * Data row of StudentPortfolioResponse.getRows(): one holding of a student portfolio with its results.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Every value is stored exactly as given and none is derived here. currentValue, capGainLoss,
 * invResults, retOnInvPerc and pfWghtPerc are not recomputed from quantity, costPerUnit or
 * currentPrice, so they can disagree with them if the sender fills them that way.
 */
public class StudentPortfolioData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String symbol;
	private long quantity;
	private double costPerUnit;
	private double totalCost;
	private double currentPrice;
	private double currentValue;
	private double capGainLoss;
	private double invResults;
	private double retOnInvPerc;
	private double pfWghtPerc;
	private double actCostPerUnit;
	private Date tradeDate;

	/**
	 * Leaves every string and the date null and every number zero, for filling through the
	 * setters.
	 */
	public StudentPortfolioData() {
	}

	/**
	 * Takes thirteen values in a fixed order, ten of them double in a row. Swapping two of those,
	 * for example totalCost and currentPrice, still compiles and silently stores each in the
	 * other's field.
	 */
	public StudentPortfolioData(String clientCode, String symbol, long quantity, double costPerUnit,
			double totalCost, double currentPrice, double currentValue, double capGainLoss,
			double invResults, double retOnInvPerc, double pfWghtPerc, double actCostPerUnit,
			Date tradeDate) {
		this.clientCode = clientCode;
		this.symbol = symbol;
		this.quantity = quantity;
		this.costPerUnit = costPerUnit;
		this.totalCost = totalCost;
		this.currentPrice = currentPrice;
		this.currentValue = currentValue;
		this.capGainLoss = capGainLoss;
		this.invResults = invResults;
		this.retOnInvPerc = retOnInvPerc;
		this.pfWghtPerc = pfWghtPerc;
		this.actCostPerUnit = actCostPerUnit;
		this.tradeDate = tradeDate;
	}

	/**
	 * Accessor names use underscores while the fields are camel case, so anything that maps by
	 * accessor name sees client_code, cost_per_unit and so on. symbol, quantity and tradeDate keep
	 * their plain names.
	 */
	public String getClient_code() {
		return clientCode;
	}

	public void setClient_code(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public double getCost_per_unit() {
		return costPerUnit;
	}

	public void setCost_per_unit(double costPerUnit) {
		this.costPerUnit = costPerUnit;
	}

	public double getTotal_cost() {
		return totalCost;
	}

	public void setTotal_cost(double totalCost) {
		this.totalCost = totalCost;
	}

	public double getCurrent_price() {
		return currentPrice;
	}

	public void setCurrent_price(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public double getCurrent_value() {
		return currentValue;
	}

	public void setCurrent_value(double currentValue) {
		this.currentValue = currentValue;
	}

	public double getCap_gain_loss() {
		return capGainLoss;
	}

	public void setCap_gain_loss(double capGainLoss) {
		this.capGainLoss = capGainLoss;
	}

	public double getInv_results() {
		return invResults;
	}

	public void setInv_results(double invResults) {
		this.invResults = invResults;
	}

	public double getRet_on_inv_perc() {
		return retOnInvPerc;
	}

	public void setRet_on_inv_perc(double retOnInvPerc) {
		this.retOnInvPerc = retOnInvPerc;
	}

	public double getPf_wght_perc() {
		return pfWghtPerc;
	}

	public void setPf_wght_perc(double pfWghtPerc) {
		this.pfWghtPerc = pfWghtPerc;
	}

	public double getAct_cost_per_unit() {
		return actCostPerUnit;
	}

	public void setAct_cost_per_unit(double actCostPerUnit) {
		this.actCostPerUnit = actCostPerUnit;
	}

	/**
	 * Returns the stored Date itself, so changing it changes this row. The same holds for a Date
	 * passed to the constructor or to setTradeDate.
	 */
	public Date getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(Date tradeDate) {
		this.tradeDate = tradeDate;
	}
}
