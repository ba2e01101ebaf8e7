/*
 * Data row of MarkMFSResponse (sent back in a VALIDATE MarkMFSRequest): one MFS position to mark.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * MarkMFS does not override equals or hashCode, so when it is a key in MarkMFSResponse's
 * validationMap, a lookup matches only that same instance and never a separate row with equal
 * fields.
 */
public class MarkMFS implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientCode;
	private String clientName;
	private String uin;
	private Date tradeDate;
	private String symbol;
	/**
	 * buyVol, sellVol and netVol are separate int fields; netVol is never computed here, so a buy
	 * of 500 and a sell of 200 carry a netVol of 300 only if the sender set it.
	 */
	private int buyVol;
	private int sellVol;
	private int netVol;
	/**
	 * The field name and its accessors getMarkDelievery and setMarkDelievery all use this
	 * spelling.
	 */
	private int markDelievery;
	/**
	 * A Boolean wrapper that is null until set; unboxing the result of isSelected into a boolean
	 * while it is still null throws NullPointerException, and JavaBeans introspection does not
	 * accept an is-prefixed getter that returns Boolean.
	 */
	private Boolean selected;

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public Date getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(Date tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getBuyVol() {
		return buyVol;
	}

	public void setBuyVol(int buyVol) {
		this.buyVol = buyVol;
	}

	public int getSellVol() {
		return sellVol;
	}

	public void setSellVol(int sellVol) {
		this.sellVol = sellVol;
	}

	public int getNetVol() {
		return netVol;
	}

	public void setNetVol(int netVol) {
		this.netVol = netVol;
	}

	public int getMarkDelievery() {
		return markDelievery;
	}

	public void setMarkDelievery(int markDelievery) {
		this.markDelievery = markDelievery;
	}

	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
