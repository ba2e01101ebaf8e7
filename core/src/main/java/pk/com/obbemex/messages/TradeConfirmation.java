/*
 * Push of a fill: the house order, the trade and remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Holds only references. houseOrder and the trade's buyer and seller are independent fields, and
 * nothing here checks that the house order is one side of the trade. Serializing a confirmation
 * writes the whole graph of both objects.
 */
public class TradeConfirmation implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderMessage houseOrder;
	private TradeMessage trade;
	private String remarks;

	public OrderMessage getHouseOrder() {
		return houseOrder;
	}

	public void setHouseOrder(OrderMessage houseOrder) {
		this.houseOrder = houseOrder;
	}

	public TradeMessage getTrade() {
		return trade;
	}

	public void setTrade(TradeMessage trade) {
		this.trade = trade;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
