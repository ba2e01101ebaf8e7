package pk.com.obbemex.tradingterminal.trading;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import pk.com.obbemex.messages.BBPendingOrderRequest;
import pk.com.obbemex.messages.BranchRequest;
import pk.com.obbemex.messages.ClearingTypeRequest;
import pk.com.obbemex.messages.ClientGroupRequest;
import pk.com.obbemex.messages.MarketRequest;
import pk.com.obbemex.messages.MarketStateRequest;
import pk.com.obbemex.messages.OrderConfirmation;
import pk.com.obbemex.messages.OrderData;
import pk.com.obbemex.messages.OrderPropertyRequest;
import pk.com.obbemex.messages.OrderTypeRequest;
import pk.com.obbemex.messages.PendingOrderRequest;
import pk.com.obbemex.messages.ProgramsRequest;
import pk.com.obbemex.messages.ServerTimeRequest;
import pk.com.obbemex.messages.TradeData;
import pk.com.obbemex.messages.TradeLogRequest;
import pk.com.obbemex.messages.Vwap;
import pk.com.obbemex.messages.WatchlistMenuRequest;
import pk.com.obbemex.tradingterminal.TradingTerminalPlugin;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ObservableList;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderSide;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.OrderType;
import pk.com.obbemex.tradingterminal.core.db.OrderValidity;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.LiveAnnouncementsDialog;
import pk.com.obbemex.tradingterminal.core.ui.internal.StatsThread;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.internal.SimpleAccount;

/**
 * Turns incoming order, pending order and trade messages into domain objects,
 * creates client accounts, sends reference and history data requests, and
 * handles startup announcements and the update URL.
 */
public class MessageCollector implements Runnable
{
	public static boolean tempRegSymbol=false;
	public static boolean tempOdlSymbol=false;
	public static boolean tempExchange=false;
	
	private Log logger=LogFactory.getLog(getClass());
	
	public static String link=null;
	
	
	// Updates the VWAP entry of the security from its previous feed.
	private void updateVWapValues(Security security) {
		Vwap v = (Vwap) Resources.vWapMap.get(String.valueOf(security.getSymbol())+"_"+security.getMarket());
		if(v==null)
			 v = new Vwap();
		v.updateByPreviousFeed(security);
		Resources.vWapMap.put(String.valueOf(security.getSymbol())+"_"+security.getMarket(), v);
	}

	
	private void startMemoryStatsThread()
	{
		try{
			StatsThread t = new StatsThread(120);
			t.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void checkForUpdate(final String eclipseVersionMS,final boolean forcefullyUpdate)
	{
		logger.info("Checking version Local="+Resources.eclipseVersion+", MS="+eclipseVersionMS);
		boolean update = false;
		if(eclipseVersionMS != null && eclipseVersionMS.length() > 0) {
			update = !(eclipseVersionMS.equals(Resources.eclipseVersion));
			
			if(update) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						String messageVer="";
						if(Resources.PRODUCT_NAME==ProductNames.ABBASI){
							messageVer="Your eclipse version is mismatch. ";
						}
						if(forcefullyUpdate){
							MessageDialog messagedialog = new MessageDialog(null
									, "Information", null
									, messageVer+"New version of this software is available. Your terminal will be updated"
									, 4, new String[] { "OK"}, 1);
							messagedialog.setBlockOnOpen(true);
							messagedialog.open();
							// Handle the return code of a MessageDialog.
							int rc = messagedialog.getReturnCode();
							System.out.println("RC : "+rc);
							if(rc == 0 || rc == -1){
									// Copy the terminal file from the update link and check for updates.
							TradingTerminalPlugin.getDefault().copyTerminalFile(link);
							TradingTerminalPlugin.getDefault().checkForUpdate();
								}
							else 
								CorePlugin.closeSockets();
							
						}
						else if(MessageDialog.openQuestion(null, "Information", messageVer+
							"Your eclipse version is mismatch. New version of this software is available. Do you want to update now?")) {
							// Copy the terminal file from the update link and check for updates.
							TradingTerminalPlugin.getDefault().copyTerminalFile( link);
							TradingTerminalPlugin.getDefault().checkForUpdate();
						}
					}
				}
				);
			}
		}
		logger.info("Update requiredd "+update);
	}

	
	
	private SimpleAccount createAccount(String clientId)
	{
		clientId = clientId==null ? "" : clientId;
		boolean accountExist = false;
		SimpleAccount account = null;
		List accounts = CorePlugin.getRepository().allAccounts();
		
		for( int i=0; i < accounts.size(); i++) {
			account = (SimpleAccount)accounts.get(i);
			if(clientId.equals(account.getDescription())) {	
				accountExist = true;
				break;
			}
		}

		if(!accountExist) {
			account = new SimpleAccount(clientId);
			account.setId(""+CorePlugin.getRepository().allAccounts().size());
			account.setDescription(clientId);
			account.setCurrency(Currency.getInstance("PKR"));
			account.setPluginId("pk.com.obbemex.tradingterminal.accounts.simple");
			CorePlugin.getRepository().allAccounts().add(account);
			CorePlugin.getRepository().save(account);
		}
		
		return account;
	}
	
	public Order buildOrder(OrderConfirmation orderConfirm) {
		System.out.println("BuildOrder");
		Order order = new Order();
		try
		{

			String exchange = Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(orderConfirm.getOrder().getStExCode())).toString();
			String market = orderConfirm.getOrder().getMarket();
			try{
				market = Resources.marketTypes.get(Resources.marketTypeCodes.indexOf(orderConfirm.getOrder().getMarket())).toString();
			}
			catch (Exception e) {}
			String symbol = orderConfirm.getOrder().getSymbol();
			order.setMarket(market);
			order.setPluginId(Resources.obbemexTradingProvider);
			order.setProvider(CorePlugin.createTradeSourcePlugin(Resources.obbemexTradingProvider));
			order.setOrderId(""+orderConfirm.getOrder().getHouseOrderNumber());
			order.setId(""+orderConfirm.getOrder().getHouseOrderNumber());
			order.setExpire( orderConfirm.getOrder().getExpiryDate() );
			order.setSide( new OrderSide(orderConfirm.getOrder().getSide()) );
			if(order.getStatus().equals(OrderStatus.QUEUED))
				order.setAfterHour(0);
			if((orderConfirm.getOrder().getAfterHourOrder()==1))
				order.setStatus( OrderStatus.AFTER_HOUR );
			if( orderConfirm.getAction() == OrderConfirmation.REJECT)
				order.setStatus( OrderStatus.REJECTED );
			order.setPrice( orderConfirm.getOrder().getPrice());
			order.setQuantity( orderConfirm.getOrder().getVolume() );
			order.setFilledQuantity(orderConfirm.getOrder().getExecutedVolume());
			order.setAveragePrice(orderConfirm.getOrder().getPrice() );
				
			order.setStopPrice(orderConfirm.getOrder().getTriggerPrice());
			order.setMessage(orderConfirm.getRemarks() );
			order.setType( new OrderType(orderConfirm.getOrder().getOrderType()) );
			order.setAfterHour(orderConfirm.getOrder().getAfterHourOrder());
			order.setGTC(orderConfirm.getOrder().getGoodTillCancel());
			order.setValidity( new OrderValidity(order.getGTC()) );
			order.setOrderProperty(orderConfirm.getOrder().getProperty());
			order.setDiscVol(orderConfirm.getOrder().getDisclosedVolume());
			order.setRefNumber(orderConfirm.getOrder().getReferenceNumber());
			if(Resources.isBloombergEnabled)
			{
				order.setParentOrderNumber(orderConfirm.getOrder().getParentSeqId());
				order.setExcSequence(orderConfirm.getOrder().getExchSeqId());
				order.setExcSequenceId(orderConfirm.getOrder().getExchSeqId());
			}
			
			if(orderConfirm.getOrder().getSide()==0)
			{
				order.setAccount( createAccount( orderConfirm.getOrder().getBuyClient()));
				order.setOrderClient(orderConfirm.getOrder().getBuyClient());
			}
			else if(orderConfirm.getOrder().getSide()==1)
			{
				order.setOrderClient(orderConfirm.getOrder().getSellClient());
				order.setAccount( createAccount( orderConfirm.getOrder().getSellClient()));				
			}
			order.setSubAccount(orderConfirm.getOrder().getClientUIN());
			order.setOrderSource(orderConfirm.getOrder().getOrderSource());
			
			order.setUserId(orderConfirm.getOrder().getUserId());
			Security security = CorePlugin.getRepository().getSecurity(exchange, market, symbol);
			
			if( security == null) {
				 security = CorePlugin.getRepository().getSecurity(exchange, "REG", symbol);
				 
				 if( security == null) {
				 	logger.info("Unable to set security "+exchange+"."+market+"."+symbol+" while building order "+order.getOrderId());
				 	return null;
				 }
				 logger.info("Set default security IO "+exchange+"."+market+"."+symbol+" while building order "+order.getOrderId());
			}
			order.setSecurity( security );
			order.setMarket(security.getMarket());
						
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		System.out.println("Order Status "+order.getStatus());
		return order;
	}
	
	
	public Order buildPendingOrder(OrderData orderData,boolean isSummaryRes) {
	
		Order order = new Order();
	
		String exchange = orderData.getExchange();
		String market = orderData.getMarket();
		String symbol = orderData.getSymbol();
				
		order.setMarket(market);
		order.setPluginId(Resources.obbemexTradingProvider);
		order.setProvider(CorePlugin.createTradeSourcePlugin(Resources.obbemexTradingProvider));
		order.setOrderId(""+orderData.getHouseOrderNumber());
		order.setId(""+orderData.getHouseOrderNumber() );
		order.setSide( new OrderSide(orderData.getSide()) );
		order.setType( new OrderType(orderData.getOrderType()) );
		order.setPrice(orderData.getPrice() );
		int vol = orderData.getVolume();
		if(isSummaryRes){
			if(orderData.getExecutedVolume()>0)
				vol+=orderData.getExecutedVolume();
		}
		order.setQuantity(vol);
		order.setFilledQuantity(orderData.getExecutedVolume());
		order.setStopPrice(orderData.getTriggerPrice());
		order.setAveragePrice(orderData.getPrice() );
		order.setMessage("");
		order.setDate(orderData.getTimeStamp());
		order.setExpire( orderData.getExpiryDate() );
		order.setValidity( new OrderValidity(orderData.getGoodTillCancel()) );
		order.setAfterHour(orderData.getAfterHourOrder());
		order.setGTC(orderData.getGoodTillCancel());
		order.setOrderProperty(orderData.getProperty());
		order.setDiscVol(orderData.getDisclosedVolume());
		order.setRefNumber(orderData.getRefNumber());
		order.setOrderSource(orderData.getOrderSource());
		
		
		order.setUserId(orderData.getUserId());

		if(orderData.getSide()==0){
			order.setAccount( createAccount( orderData.getBuyClient()));
			order.setOrderClient(orderData.getBuyClient());
		}
		else if(orderData.getSide()==1){
			order.setOrderClient(orderData.getSellClient());
			order.setAccount( createAccount( orderData.getSellClient()));				
		}
		order.setSubAccount(orderData.getclientUIN());
		
		if(orderData.getExecutedVolume()==0)	{
			if( order.getAfterHour()==1)
			order.setStatus(OrderStatus.AFTER_HOUR);
			else
			order.setStatus(OrderStatus.QUEUED);
		}
		else if(orderData.getExecutedVolume()<orderData.getVolume())
			order.setStatus(OrderStatus.PARTIAL);
		else order.setStatus(OrderStatus.FILLED);

		Security security = CorePlugin.getRepository().getSecurity(exchange, market, symbol);
		if( security == null) {
			 security = CorePlugin.getRepository().getSecurity(exchange, "REG", symbol);
			 
			 if( security == null) {
			 	logger.info("Unable to set security "+exchange+"."+market+"."+symbol+" while building order "+order.getOrderId());
			 	return null;
			 }
			 logger.info("Set default security IO "+exchange+"."+market+"."+symbol+" while building order "+order.getOrderId());
		}
		order.setSecurity( security );
		order.setMarket(security.getMarket());
		if(Resources.isBloombergEnabled)
		{
			order.setParentOrderNumber(orderData.getBbParentOrderId());
			order.setExcSequence(orderData.getExchOrgOrderId());
		}
		if(order.getExcSequenceId()!=null)
		{
			order.setParentOrderNumber(order.getParentOrderNumber());
			order.setExcSequenceId(order.getExcSequenceId());
			order.setExcSequence(order.getExcSequence());
		}
		
		return order;
	}

	public Trade buildTradeOrder(TradeData tradeData) {
		Trade trade = new Trade();
		
		String exchange = tradeData.getExchangeCode();
		String market = tradeData.getMarket();
		String symbol = tradeData.getSymbol();
				
		trade.setMarket(market);
		trade.setDate(tradeData.getTradeTime());
		trade.setPluginId(Resources.obbemexTradingProvider);
		trade.setProvider(CorePlugin.createTradeSourcePlugin(Resources.obbemexTradingProvider));
		
		trade.setOrderId(""+tradeData.getOrderNumber());
		trade.setId(""+tradeData.getOrderNumber());
		trade.setTradeNumber(tradeData.getNumber());
		trade.setType( new OrderType(0) );
		trade.setSide( new OrderSide(tradeData.getSide()) );
		trade.setPrice(tradeData.getPrice() );
		trade.setQuantity(tradeData.getOriginalOrderVolume());
		trade.setFilledQuantity(tradeData.getVolume());
		trade.setAveragePrice(tradeData.getPrice() );
		trade.setValidity(OrderValidity.DAY);
		trade.setMessage("");
		trade.setRefNumber(tradeData.getRefNumber());
		
		if(tradeData.getSide()==0){
			trade.setAccount( createAccount( tradeData.getBuyClient()));
			trade.setOrderClient(tradeData.getBuyClient());
		}
		else if(tradeData.getSide()==1){
			trade.setAccount( createAccount( tradeData.getSellClient()));
			trade.setOrderClient(tradeData.getSellClient());
		}
		trade.setSubAccount(tradeData.getclientUIN());
		
		if(trade.getFilledQuantity()<trade.getQuantity())
			trade.setStatus(OrderStatus.PARTIAL);
		else trade.setStatus(OrderStatus.FILLED);

		Security security = CorePlugin.getRepository().getSecurity(exchange, market, symbol);
		if( security == null) {
			 security = CorePlugin.getRepository().getSecurity(exchange, "REG", symbol);
			 
			 if( security == null) {
			 	logger.info("Unable to set security "+exchange+"."+market+"."+symbol+" while building trade "+trade.getOrderId());
			 	return null;
			 }
			 logger.info("Set default security IO "+exchange+"."+market+"."+symbol+" while building trade "+trade.getOrderId());
		}
		trade.setSecurity( security );
		trade.setMarket(security.getMarket());
		trade.setOrderNature(tradeData.getOrderNature());
		
		return trade;
	}
	

	public static boolean getTempLoaded(){
		if(MessageCollector.tempRegSymbol&&
				MessageCollector.tempOdlSymbol&&
				MessageCollector.tempExchange)
			return true;
		else
				return false;
	}
	public Order findOrder( String id) {
		Order order=null;
		
		ObservableList observableList = CorePlugin.getRepository().allOrders();
		
		for( Iterator<Order> iter =  observableList.iterator(); iter.hasNext(); ) {
			order = iter.next();
			if( order.getOrderId().equals(id))
				return order;
		}
		return null;
	}

	public void populateExchangeCodes(String exchangeCodes){
		Resources.exchangeCodes = new Vector<String>();
		Resources.exchangeNames = new Vector<String>();
		
		if(!(exchangeCodes.equals("")))
		{
			String[] exchangeRecords = exchangeCodes.split(";");
			for(int i=0; i<exchangeRecords.length; i++)
			{
				String[] nameAndCode = exchangeRecords[i].split(",");		
				Resources.exchangeNames.add(nameAndCode[0]);
				Resources.exchangeCodes.add(nameAndCode[1]);
			}
		}	
	}
	  
	/**
	 * Requests the static reference data over the trade link.
	 */
	private void sendRefDataRequest() 
	{
		logger.info("Sending RefDataRequest");		
		WatchlistMenuRequest watchReq = new WatchlistMenuRequest();
		Resources.tradeLink.writeData(watchReq);
		
		MarketRequest mktRequest = new MarketRequest();
		Resources.tradeLink.writeData(mktRequest);
		
		OrderPropertyRequest ordPropertyRequest = new OrderPropertyRequest();
		Resources.tradeLink.writeData(ordPropertyRequest);
		
		OrderTypeRequest ordTypeRequest = new OrderTypeRequest();
		Resources.tradeLink.writeData(ordTypeRequest);
		
		ClearingTypeRequest clearingTypeRequest = new ClearingTypeRequest();
		Resources.tradeLink.writeData(clearingTypeRequest);
		
		BranchRequest branchRequest = new BranchRequest();
		Resources.tradeLink.writeData(branchRequest);
		
		ClientGroupRequest clientGroupRequest = new ClientGroupRequest();
		Resources.tradeLink.writeData(clientGroupRequest);
		
		MarketStateRequest marketStateRequest = new MarketStateRequest();
		Resources.tradeLink.writeData(marketStateRequest);
		
		ServerTimeRequest req = new ServerTimeRequest();
		Resources.tradeLink.writeData(req);
		
		if(Resources.systemClient==25)
		{
			ProgramsRequest programReq = new ProgramsRequest();
			Resources.tradeLink.writeData(programReq);
		}
	}
	
	/**
	 * Sends TradeLog, PendingOrders and, when Bloomberg is enabled, BBPendingOrders requests.
	 */
	private void sendHistoryDataRequest() {
		
		CorePlugin.getRepository().allTrades().clear();
    	logger.info("Sending tradeLog Request for exchange " +Utility.getClientExchanges(Resources.exchangeCodes));
    	TradeLogRequest trdLogRequest = new TradeLogRequest();
    	trdLogRequest.setStExCode(Utility.getClientExchanges(Resources.exchangeCodes));
    	Resources.sendToAllMS(trdLogRequest);

		CorePlugin.getRepository().allOrders().clear();
    	logger.info("Sending pendOrd Request for exchange " +Utility.getClientExchanges(Resources.exchangeCodes));
    	PendingOrderRequest pendOrdRequest = new PendingOrderRequest(2);
    	pendOrdRequest.setStExCode(Utility.getClientExchanges(Resources.exchangeCodes));
    	Resources.sendToAllMS(pendOrdRequest);

		if(Resources.isBloombergEnabled)
		{
			BBPendingOrderRequest bbPendingOrderRequest = new BBPendingOrderRequest();
			if(Resources.sendToAllMS(bbPendingOrderRequest))
				logger.info("Sending BBOrders Request");
			
		}
	}
	
	/**
	 * Opens the live announcements dialog when it is enabled in the preferences.
	 */
	private void showAnnouncementsOnStartup() {
		
		if(CorePlugin.getDefault().getPreferenceStore().getBoolean("PREFS_SHOW_ANNOUNCEMENTS")) {
			try {
				LiveAnnouncementsDialog dlg = new LiveAnnouncementsDialog();
				dlg.open();
			} catch(Exception e) {
				e.printStackTrace();
				logger.info("Exception while opening view LIVE_ANNOUNCEMENTS : "+ e );
			}
		}
		
	}

	private void getUpdateUrl() {
		try {
			if(!Resources.ignoreAutoUpdateUrl) {
				String pattern = "([\\w\\d\\.-]+,[(\\w)+/.:/]+;?)+";
				
				if(Resources.autoUpdateUrl != null && !(Resources.autoUpdateUrl.trim()).equals("")) {
					if(Resources.autoUpdateUrl.matches(pattern)) {
						String[] links = Resources.autoUpdateUrl.split("\\;");
						logger.info("Total Links : "+ Arrays.toString(links) );
						for(int i=0; i<links.length; i++) {
							String[] lnk = links[i].split("\\,");
							logger.info(i+"-Set link : "+ lnk[1] );
							if(i==0) {
								link = lnk[1];
							}
						}
					}
					else logger.error(pattern+", Invalid AutoUpdate URL pattern : "+ Resources.autoUpdateUrl);
				}
			}
		} catch (Exception e) {
			logger.info("Exception in AutoUpdate URL : "+ e );
		}
	}
	
	
	
	
}
