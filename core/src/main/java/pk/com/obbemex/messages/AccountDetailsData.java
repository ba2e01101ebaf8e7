/*
 * Data row of CombinedAccountResponse.getrows(): one symbol line of a client's margin account (exchange NAME).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Plain serializable holder: every field is private and reached only through the getters and
 * setters below, with no checks, so null strings and zero numbers pass through as received; the
 * long fields hold volumes, the double fields amounts, prices and percentages.
 */
public class AccountDetailsData implements Serializable {
	/**
	 * Java serialization compares this value with the one in the sending class; keep it equal on
	 * both sides, or deserializing a row fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Has a getter but no setter in this class; when a row is deserialized Java fills it directly,
	 * otherwise it stays 0.0.
	 */
	private double blockedMTMProfit;
	/** pending buy volume */
	private long boVolume;
	/** bought volume */
	private long btVolume;
	private double cashReq;
	/** 1 = cash trading, 0 = margin trading */
	private long cashTrading;
	private double conversionRate;
	private String exchange;
	private double exposure;
	private double longCash;
	private double longMargPerc;
	private double marginReq;
	private double mktPrice;
	private double netHldValue;
	private long netHldVolume;
	private long openVolume;
	private String orderNature;
	private double profitLoss;
	private double remBuyLmt;
	/**
	 * Getter-only like the blocked MTM profit above, so it keeps 0.0 unless filled by
	 * deserialization.
	 */
	private double remShortSelLmt;
	private long sellableHold;
	/** pending sell volume */
	private long soVolume;
	/** pending short-sell volume */
	private long ssoVolume;
	/** short-sold volume */
	private long sstVolume;
	/** sold volume */
	private long stVolume;
	private String symbol;
	private String trdInCurrency;
	private double valuationPerc;

	public double getBlockedMTMProfit() {
		return blockedMTMProfit;
	}

	/**
	 * Pending volumes (bo, so, sso) and traded volumes (bt, st, sst) are kept as separate counts;
	 * no getter here sums or nets them, so a caller wanting a net figure must combine them itself.
	 */
	public long getBoVolume() {
		return boVolume;
	}

	public void setBoVolume(long boVolume) {
		this.boVolume = boVolume;
	}

	public long getBtVolume() {
		return btVolume;
	}

	public void setBtVolume(long btVolume) {
		this.btVolume = btVolume;
	}

	public double getCashReq() {
		return cashReq;
	}

	public void setCashReq(double cashReq) {
		this.cashReq = cashReq;
	}

	/**
	 * Returns the raw flag; any value the server sends, not only 0 or 1, is passed through
	 * unchanged, so compare with 1 rather than treating non-zero as true.
	 */
	public long getCashTrading() {
		return cashTrading;
	}

	public void setCashTrading(long cashTrading) {
		this.cashTrading = cashTrading;
	}

	public double getConversionRate() {
		return conversionRate;
	}

	public void setConversionRate(double conversionRate) {
		this.conversionRate = conversionRate;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public double getExposure() {
		return exposure;
	}

	public void setExposure(double exposure) {
		this.exposure = exposure;
	}

	public double getLongCash() {
		return longCash;
	}

	public void setLongCash(double longCash) {
		this.longCash = longCash;
	}

	public double getLongMargPerc() {
		return longMargPerc;
	}

	public void setLongMargPerc(double longMargPerc) {
		this.longMargPerc = longMargPerc;
	}

	public double getMarginReq() {
		return marginReq;
	}

	public void setMarginReq(double marginReq) {
		this.marginReq = marginReq;
	}

	public double getMktPrice() {
		return mktPrice;
	}

	public void setMktPrice(double mktPrice) {
		this.mktPrice = mktPrice;
	}

	public double getNetHldValue() {
		return netHldValue;
	}

	public void setNetHldValue(double netHldValue) {
		this.netHldValue = netHldValue;
	}

	public long getNetHldVolume() {
		return netHldVolume;
	}

	public void setNetHldVolume(long netHldVolume) {
		this.netHldVolume = netHldVolume;
	}

	public long getOpenVolume() {
		return openVolume;
	}

	public void setOpenVolume(long openVolume) {
		this.openVolume = openVolume;
	}

	public String getOrderNature() {
		return orderNature;
	}

	public void setOrderNature(String orderNature) {
		this.orderNature = orderNature;
	}

	public double getProfitLoss() {
		return profitLoss;
	}

	public void setProfitLoss(double profitLoss) {
		this.profitLoss = profitLoss;
	}

	public double getRemBuyLmt() {
		return remBuyLmt;
	}

	public void setRemBuyLmt(double remBuyLmt) {
		this.remBuyLmt = remBuyLmt;
	}

	public double getRemShortSelLmt() {
		return remShortSelLmt;
	}

	public long getSellableHold() {
		return sellableHold;
	}

	public void setSellableHold(long sellableHold) {
		this.sellableHold = sellableHold;
	}

	public long getSoVolume() {
		return soVolume;
	}

	public void setSoVolume(long soVolume) {
		this.soVolume = soVolume;
	}

	/**
	 * Read-only here: like the short-sold volume below, it has no setter, so its value comes only
	 * from the deserialized stream.
	 */
	public long getSsoVolume() {
		return ssoVolume;
	}

	public long getSstVolume() {
		return sstVolume;
	}

	public long getStVolume() {
		return stVolume;
	}

	public void setStVolume(long stVolume) {
		this.stVolume = stVolume;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getTrdInCurrency() {
		return trdInCurrency;
	}

	public void setTrdInCurrency(String trdInCurrency) {
		this.trdInCurrency = trdInCurrency;
	}

	public double getValuationPerc() {
		return valuationPerc;
	}

	public void setValuationPerc(double valuationPerc) {
		this.valuationPerc = valuationPerc;
	}
}
