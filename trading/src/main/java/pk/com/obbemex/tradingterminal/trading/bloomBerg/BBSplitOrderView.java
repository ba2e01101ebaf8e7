/*
 * The order form for a child order of a Bloomberg parent order, opened by "Make Child Orders" in
 * BBParentOrderView with setFormTitle and setOrder(child order whose traceOrigOrder is the parent's
 * order number). It is the order form with its own view id; each order it sends carries the
 * parent's sequence id, trace number and exchange sequences, by which the server files it as a
 * child of the parent. Several children can be sent in a row.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;

public class BBSplitOrderView extends OrderFormView {

	/**
	 * The child comes without a security when its parent's exchange was not found by name, so the
	 * security is taken from the parent order (exchange and market codes) before the form is filled.
	 */
	@Override
	public void setOrder(Order order) {
		if (order != null && order.getSecurity() == null && order.getTraceOrigOrder() != null) {
			Object[] parents = CorePlugin.getRepository().allBBOrders().toArray();
			for (int i = 0; i < parents.length; i++) {
				BBOrderMessage bb = (BBOrderMessage) parents[i];
				if (bb.getOrderNumber() == order.getTraceOrigOrder().intValue() && bb.getParentOrder() != null) {
					OrderMessage parent = bb.getParentOrder();
					int exchange = Resources.exchangeCodes.indexOf(parent.getStExCode());
					int market = Resources.marketTypeCodes.indexOf(parent.getMarket());
					if (exchange >= 0 && market >= 0) {
						String marketName = Resources.marketTypes.get(market).toString();
						order.setMarket(marketName);
						order.setSecurity(CorePlugin.getRepository().getSecurity(Resources.exchangeNames.get(exchange), marketName,
								parent.getSymbol()));
					}
					break;
				}
			}
		}
		super.setOrder(order);
	}

	@Override
	protected OrderMessage buildOrderMessage() {
		OrderMessage msg = super.buildOrderMessage();
		if (msg != null && order != null) {
			msg.setParentSeqId(order.getParentOrderNumber());
			msg.setTraceOrigOrderId(order.getTraceOrigOrder());
			msg.setExchSeqId(order.getExcSequenceId());
			msg.setExtExchSeq(order.getExcSequence());
		}
		return msg;
	}

	/**
	 * MessageCollector hands confirmations only to the order form, so this form does not wait
	 * for one: Send stays enabled for the next child.
	 */
	@Override
	protected void orderWritten(OrderMessage msg) {
		showRemarks("Child order sent: " + OrderMessage.sideNames[msg.getSide()] + " " + msg.getVolume() + " " + msg.getSymbol()
				+ " @ " + msg.getPrice());
	}
}
