/*
 * Splits each newly accepted Bloomberg order into child orders of at most 500 units and, for the
 * VWAP strategy, prices and sends them. The constructor registers the object with the repository's
 * accepted-order collection, so itemAdded runs for each order added there. itemAdded calls
 * makeChildOrders, which calls buildChildOrder once per child to copy the parent order's fields.
 * Sending happens only in the VWAP branch, through implementVWapAlgo.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.Vwap;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.util.TradingStregy;

public class BBOrdersAlgo implements ICollectionObserver {

	private Logger logger = Logger.getLogger(BBOrdersAlgo.class);

	/**
	 * Size of each full child order; makeChildOrders divides the parent volume by it.
	 */
	final Integer childOrderVolume = 500;

	public BBOrdersAlgo() {
		CorePlugin.getRepository().allBBAcceptedOrders().addCollectionObserver(this);
	}

	public void itemAdded(Object o) {
		logger.info(" BloombergOrdersAlgo itemAdded");

		if (o instanceof BBOrderMessage) {

			BBOrderMessage order = (BBOrderMessage) o;
			List<OrderMessage> childOrders = makeChildOrders(order);

			// Only the VWAP strategy sends the children built above.
			if (order.getStrategy() == TradingStregy.VWAP) 
			{
				Vwap v = null;
				// VWAP data is keyed by symbol and market joined with an underscore, so symbol ABC
				// on market XYZ looks up "ABC_XYZ".
				v = (Vwap) Resources.vWapMap.get(String.valueOf(order.getParentOrder().getSymbol()) + "_"
						+ String.valueOf(order.getParentOrder().getMarket()));
				
				if (v != null) 
				{
					logger.info("vvamp value is : "+ v + "Price : " + v.getPrice() + " and volume is : "
							+ v.getVolume());
					
					for (OrderMessage orderMsg : childOrders) 
					{								
						// Every child gets the same price, the VWAP price narrowed to float,
						// replacing the price copied from the parent.
						orderMsg.setPrice((float) v.getPrice());
						implementVWapAlgo(orderMsg, order);
					}
					return;
				} 
				else 
				{				
					// Without VWAP data nothing is sent for this order.
					logger.error("No Valid VWap Order Found!");
				}
			}

		}
	}

	@Override
	public void itemRemoved(Object o) {
	}

	public List<OrderMessage> makeChildOrders(BBOrderMessage order) {
		// A volume of 0 gives an empty list, since both the quotient and the remainder are 0.
		Integer totalVolume = order.getParentOrder().getVolume();
		// Integer division: a parent volume of 1,250 gives 2 children of 500 each, plus one
		// child of 250 for the remainder. Any volume under 500 gives a single child.
		Integer noOfChildOrders = (totalVolume / childOrderVolume);
		List<OrderMessage> childOrders = new ArrayList<OrderMessage>();
		for (int i = 0; i < noOfChildOrders; i++) {
			OrderMessage childOrder = buildChildOrder(order, childOrderVolume);
			childOrders.add(childOrder);
		}
		int remainderVolume = totalVolume % childOrderVolume;
		if (remainderVolume > 0) {
			childOrders.add(buildChildOrder(order, remainderVolume));
		}
		return childOrders;
	}

	public void implementVWapAlgo(OrderMessage orderMsg, BBOrderMessage bbOrderMsg) {
		if(orderMsg != null)
		{
			try 
			{
				// A false return from writeData is not logged. An exception is logged and
				// swallowed, so the caller's loop goes on with the remaining children.
				if (Resources.getServerLink(bbOrderMsg.getClient(), true, false).writeData(orderMsg)) 
				{
					logger.debug("order sent >> " + orderMsg.formatString());
				}
			} 
			catch (Exception e1) 
			{
				CorePlugin.logException(e1);
			}
		}
		else
		{
			logger.error("No Valid VWap Order Found To Submit!");
		}
	}

	public void implementAlmgrenAlgo(BBOrderMessage odr) {

	}

	public void implementIceBergAlgo(BBOrderMessage odr) {

	}

	public void implementVWapPercentAlgo(BBOrderMessage odr) {

	}

	/**
	 * Copies the parent order's fields into a new order of the given volume; the constructor
	 * arguments are positional, so they must stay in OrderMessage's parameter order.
	 */
	public OrderMessage buildChildOrder(BBOrderMessage pOrder, Integer childOrderVol) {
		OrderMessage orderMsg = null;
		
		String userId = pOrder.getParentOrder().getUserId();
		int action = -1;
		// Action codes 0 to 5 are copied; any other value becomes -1.
		if (pOrder.getParentOrder().getAction() == 0) {
			action = 0;
		}
		else if (pOrder.getParentOrder().getAction() == 1) {
			action = 1;
		}
		else if (pOrder.getParentOrder().getAction() == 2)
			action = 2;
		else if (pOrder.getParentOrder().getAction() == 3)
			action = 3;
		else if (pOrder.getParentOrder().getAction() == 4)
			action = 4;
		else if (pOrder.getParentOrder().getAction() == 5)
			action = 5;

		int replyType = 0;

		// Finds the market's position in Resources.marketTypes and takes the code at the same
		// position in Resources.marketTypeCodes, so the two must stay aligned.
		String marketTypeCode = Resources.marketTypeCodes.get(
				Resources.marketTypes.indexOf(pOrder.getParentOrder().getMarket())).toString();
		String Symbol = pOrder.getParentOrder().getSymbol();
		String memberId =Resources.memberId;
		String sTraderId = Resources.traderId;
		float odrPrice = pOrder.getParentOrder().getPrice();
		float oldPrice = 0;
		float trigerPrice = pOrder.getParentOrder().getTriggerPrice();
		Date expiryDate = pOrder.getParentOrder().getExpiryDate();
		String buyClientAcc = pOrder.getParentOrder().getOrderClient();
		int buyOrderNumber = pOrder.getParentOrder().getBuyOrderNumber();
		String sellClientAcc = pOrder.getParentOrder().getSellClient();
		int sellOrderNumber = pOrder.getParentOrder().getSellOrderNumber();
		int orderProperty = pOrder.getParentOrder().getProperty();
		int orderType = pOrder.getParentOrder().getOrderType();
		int orderVolume = childOrderVol;
		// Remaining volume comes from the parent's original volume, not from the child's size.
		int  remainingVolume = pOrder.getParentOrder().getOriginalVolume();
		int discloseVolume = pOrder.getParentOrder().getDisclosedVolume();
		int orderSide = 0;
		// Side 0 stays 0; any other side becomes 1.
		if(pOrder.getParentOrder().getSide() == 0){
			orderSide = 0;
		}else{
			orderSide = 1;
		}
		
		String refNumber = pOrder.getParentOrder().getReferenceNumber();
		int oldVolume = 0;
		int afterHour = pOrder.getParentOrder().getAfterHourOrder();
		int gtc = 0;

		orderMsg = new OrderMessage(userId, action, replyType, marketTypeCode, Symbol,
				memberId, sTraderId, odrPrice, oldPrice, trigerPrice, expiryDate,
				buyClientAcc, buyOrderNumber, sellClientAcc, sellOrderNumber, orderProperty,
				orderType, orderVolume, remainingVolume, discloseVolume, orderSide,
				refNumber, oldVolume, afterHour, gtc);

		// Exchange, user and sequence identifiers are set after construction, so each child
		// carries the parent's ids and parent-order flag.
		orderMsg.setStExCode(pOrder.getParentOrder().getStExCode());
		orderMsg.setClientUIN(pOrder.getParentOrder().getClientUIN());
		orderMsg.setExtExchSeq(pOrder.getParentOrder().getExtExchSeq());
		orderMsg.setExchSeqId(pOrder.getParentOrder().getExchSeqId());
		orderMsg.setExtUserId(pOrder.getParentOrder().getExtUserId());
		orderMsg.setParentSeqId(pOrder.getParentOrder().getParentSeqId());
		orderMsg.setIsParentOrder(pOrder.getParentOrder().isParentOrder());

		return orderMsg;
	}
}
