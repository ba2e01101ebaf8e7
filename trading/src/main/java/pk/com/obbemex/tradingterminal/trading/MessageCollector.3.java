/*
 * Turns the trading server's reference data into the shared static collections on Resources,
 * builds saved watchlists, creates Security objects and starts the per-session background work.
 * startSession sends the reference, history and security requests, then starts the idle-timeout
 * and memory threads and the UI-thread steps outside development mode, and schedules the FeedJob
 * last. The extract methods rebuild the Resources vectors from server arrays.
 * generateSystemWatches turns a flat WatchlistData list into a tree and saves each watchlist to
 * the repository. createSecuriy stores new securities in tempSecurities and strikes their ids from
 * the repository's prefetched map, so removeExtraSecurities can then delete whatever the server
 * did not send again.
 */
package pk.com.obbemex.tradingterminal.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import pk.com.obbemex.messages.ClearingTypeData;
import pk.com.obbemex.messages.ETFSymbolRequest;
import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.OrderPropertyData;
import pk.com.obbemex.messages.OrderTypeData;
import pk.com.obbemex.messages.PortfolioWatchData;
import pk.com.obbemex.messages.SymbolData;
import pk.com.obbemex.messages.SymbolRequest;
import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.messages.WebLinksRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.FeedJob;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.core.db.feed.FeedSource;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;
import pk.com.obbemex.tradingterminal.core.internal.FeedSubscriptionHandler;
import pk.com.obbemex.tradingterminal.core.internal.XMLRepository;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.LiveAnnouncementsDialog;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.LockApplicationDialog;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;

public class MessageCollector implements Runnable {
	
	/**
	 * Holds securities built by createSecuriy, keyed by ids of the form "EXCH.SYM(MARKET)". It
	 * starts null, so a table must be assigned before createSecuriy runs, or the put there throws
	 * a NullPointerException.
	 */
	public static Hashtable tempSecurities = null;
	private Log logger = LogFactory.getLog(this.getClass());
	/**
	 * Set by loadProfiling; each call starts a new thread and replaces this reference.
	 */
	private Thread feedSubscriptionThread;

	/**
	 * Requests symbols only when PREFS_UPDATE_SECURITY is on. When PREFS_UPDATE_SECURITY_ONCE is
	 * also on, it skips the request if the stored last-refresh date falls on today's calendar day,
	 * comparing day, month and year.
	 */
	private void sendSecurityRequest() 
	{
		SimpleDateFormat dateFormat = CorePlugin.getDateFormat(); 
		if(CorePlugin.getDefault().getPreferenceStore().getBoolean("PREFS_UPDATE_SECURITY"))
		{
			if(CorePlugin.getDefault().getPreferenceStore().getBoolean("PREFS_UPDATE_SECURITY_ONCE"))
			{
				Calendar today = Calendar.getInstance();
				Calendar last = Calendar.getInstance();
				try 
				{
					logger.info("Security Refresh Last time "+CorePlugin.getDefault().getPreferenceStore().getString("PREFS_UPDATE_SECURITY_LAST"));
					// An unparsable stored value raises a ParseException, which is swallowed, so
					// control falls through to recording today and sending the requests.
					last.setTime(dateFormat.parse(CorePlugin.getDefault().getPreferenceStore().getString("PREFS_UPDATE_SECURITY_LAST")));
					// Securities were already refreshed today
					if(today.get(Calendar.DAY_OF_MONTH)==last.get(Calendar.DAY_OF_MONTH)
							&& today.get(Calendar.MONTH)==last.get(Calendar.MONTH)
							&& today.get(Calendar.YEAR)==last.get(Calendar.YEAR))
						return;
				} 
				catch (ParseException e) {}
				// Today's date is stored before any request is written, so a later call on the
				// same day returns early even if writing the requests fails.
				CorePlugin.getDefault().getPreferenceStore().setValue("PREFS_UPDATE_SECURITY_LAST", dateFormat.format(today.getTime()));
			}
			
			// Sends one SymbolRequest per exchange code, in list order; an empty code list sends
			// nothing.
			for(int i=0; i<Resources.exchangeCodes.size();i++)
			{
				SymbolRequest req = new SymbolRequest();
				req.setStExCode(Resources.exchangeCodes.get(i).toString());
				Resources.tradeLink.writeData(req);
				logger.info("SYMBOL REQUEST IS SENT for ..."+Resources.exchangeCodes.get(i).toString());
			}					
		}		
	}
	//send ETF Security Request
	public void sendETFSecurityRequest() 
	{
		ETFSymbolRequest req = new ETFSymbolRequest();
		Resources.tradeLink.writeData(req);
		logger.info("ETFSymbolRequest REQUEST IS SENT ...");
	}


	
	/**
	 * Replaces all three market collections with new objects, so references obtained earlier keep
	 * the old contents. Codes and names are appended in step, so index i of marketTypeCodes
	 * matches index i of marketTypes. marketsData is keyed by name, and a duplicate name keeps the
	 * last entry. A null array is caught after the new empty collections are already assigned.
	 */
	private void extractMarkets(MarketData[] marketData) {
		try {
			Resources.marketsData = new Hashtable();
			Resources.marketTypes = new Vector();
			Resources.marketTypeCodes = new Vector();
		
			MarketData mkt = null;
			for (int i = 0; i < marketData.length; i++) {
				mkt = marketData[i];

				Resources.marketTypeCodes.add(mkt.getCode());
				Resources.marketTypes.add(mkt.getName());
				Resources.marketsData.put(mkt.getName(), marketData[i]);
				logger.debug("Market = " + marketData[i].getName() + " , LL=" + marketData[i].getLowerLimit() + " , UL=" + marketData[i].getUpperLimit());
			}
			// A pseudo-market "EXCH" goes at the end of both vectors but is never added to
			// marketsData.
			Resources.marketTypeCodes.add("EXCH");
			Resources.marketTypes.add("EXCH");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two Resources vectors are recreated on each call, while each clearing type is also
	 * appended to the repository's allClearingTypes() collection.
	 */
	private void extractClearingTypes(ClearingTypeData[] clearingData) {
		try {
			Resources.clearingTypeCodes = new Vector();
			Resources.clearingTypes = new Vector();

			for (int i = 0; i < clearingData.length; i++) {
				CorePlugin.getRepository().allClearingTypes().add(clearingData[i].getClearingType());
				Resources.clearingTypes.add(clearingData[i].getClearingCode());
				Resources.clearingTypeCodes.add(clearingData[i].getClearingType());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters codes before adding them. Code 8 is kept only when short selling is allowed;
	 * otherwise it reaches the final else and is added. Codes 9, 11, 12, 13 and 14 are kept only
	 * when trnCode contains their matching entry. For example, code 11 without "OO17" fails every
	 * earlier test, hits the catch-all branch and is skipped. Any other code is always added.
	 */
	private void extractOrderTypes(OrderTypeData[] orderTypeData) {
		try {
			int orderTypeCode = -1;

			Resources.orderTypeCodes = new Vector();
			Resources.orderTypes = new Vector();
			for (int i = 0; i < orderTypeData.length; i++) {
				orderTypeCode = orderTypeData[i].getCode();

				// ShortSell 
				if (orderTypeCode == 8 && !Resources.shortSellAllow)
					continue;
				else if (orderTypeCode == 9 && Resources.trnCode.contains("OO12")) {
					addOrderCodes(orderTypeCode);
				} else if (orderTypeCode == 11 && Resources.trnCode.contains("OO17")) {
					addOrderCodes(orderTypeCode);
				} else if (orderTypeCode == 12 && Resources.trnCode.contains("OO19")) {
					addOrderCodes(orderTypeCode);
				} else if (orderTypeCode == 13 && Resources.trnCode.contains("OO20")) {
					addOrderCodes(orderTypeCode);
				}else if (orderTypeCode == 14 && Resources.trnCode.contains("OV32")) {
					addOrderCodes(orderTypeCode);
				}
				else if (orderTypeCode == 9 || orderTypeCode == 11
						|| orderTypeCode == 12 || orderTypeCode == 13 || orderTypeCode == 14)
					continue;
				else
					addOrderCodes(orderTypeCode);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the code and its name from OrderMessage.propertyNames, using the code as the array
	 * index, so both vectors stay index-aligned.
	 */
	private void addOrderCodes(int orderTypeCode) {
		Resources.orderTypeCodes.add(new Integer(orderTypeCode));
		String propName = OrderMessage.propertyNames[orderTypeCode];
		Resources.orderTypes.add(propName);
	}

	/**
	 * Same pattern as the order types, but without filtering; each property code also indexes
	 * OrderMessage.propertyNames.
	 */
	private void extractOrderProperties(OrderPropertyData[] orderPropertyData) {
		try {
			int orderPropertyCode = -1;
			
			Resources.orderPropertyCodes = new Vector();
			Resources.orderProperties = new Vector();
			for (int i = 0; i < orderPropertyData.length; i++) {
				orderPropertyCode = orderPropertyData[i].getCode();
				Resources.orderPropertyCodes.add(new Integer(orderPropertyCode));
				Resources.orderProperties.add(OrderMessage.propertyNames[orderPropertyCode]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Generate System Watches
	 */
	private void generateSystemWatches(List<WatchlistData> list) {
		// Resets sysWatch and sectorWatch to fresh empty roots. The root's id, name and ticker
		// flag come from the first entry with a null parent, and later null-parent entries are
		// ignored. If no entry has a null parent, sysWatch stays empty.
		logger.info("generating systems watches");
		try {
			WatchlistData dest = new WatchlistData("", "", null, false);
			Resources.sysWatch = dest;
			Resources.sectorWatch = new WatchlistData("", "", null, false);
			for (int i = 0; i < list.size(); i++) {
				WatchlistData temp = (WatchlistData) list.get(i);
				if (temp.getParentID() == null) {
					dest.setId(temp.getId());
					dest.setName(temp.getName());
					dest.setTicker(temp.isTicker());
					generateWatchlistObject(dest , list);
					break;
				}
			}
			
		}
		
		catch (Exception e) {
			logger.error("Exception in Generate System Watches : " + e);
			logger.info("Exception in Generate System Watches : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Generate Watchlist object
	 */
	private void generateWatchlistObject(WatchlistData dest , List<WatchlistData> list) {
		try {
			WatchlistData temp2 = null;
			// Depth-first: each entry whose parent id equals dest's id is attached, saved, then
			// used as the parent for the next level. Example: R, then A with parent R, then B with
			// parent A; A is attached to R and saved, then the recursion attaches B to A. Every
			// level rescans the whole list.
			for (int j = 0 ; j < list.size() ; j++) {
				temp2 = (WatchlistData) list.get(j);
				if (dest.getId().equals(temp2.getParentID())) {
					dest.addSubWatch(temp2);
					// Children of a watch named "Sector Watch" (case-insensitive) are also copied
					// into sectorWatch. The sectorKeys check keeps each sector id there only once.
					if (dest.getName().equalsIgnoreCase("Sector Watch") && !Resources.sectorKeys.contains(temp2.getId())) {
						Resources.sectorWatch.addSubWatch(temp2);
						Resources.sectorKeys.add(temp2.getId());
					}
					createWatchlist(temp2);
					generateWatchlistObject(temp2 , list);
				}
			}
			// Runs after every level of the recursion, so sectorKeys is sorted in natural order
			// whenever the method returns.
			Collections.sort(Resources.sectorKeys);	
		}
		catch (Exception e) {
			logger.error("generateWatchlistObject : " + e);
			logger.info("generateWatchlistObject : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Create Watchlist
	 */
	private void createWatchlist(WatchlistData temp2) {
		try {
			// Entries without a symbol list are only grouping nodes in the tree and are not
			// persisted.
			if(temp2.getSymbolList() != null) {
				// An existing watchlist with the same id is loaded and overwritten, so each
				// refresh replaces its description, symbols and columns instead of creating a
				// duplicate.
				Watchlist watchlist = (Watchlist) CorePlugin.getRepository().load(Watchlist.class, temp2.getId());
				if (watchlist == null)
					watchlist = new Watchlist(temp2.getId());

				watchlist.setWatchlistType(1);
				watchlist.setDescription(temp2.getName());
				watchlist.setSymbols(temp2.getSymbolList());				
				creatColumnList(watchlist);
				CorePlugin.getRepository().save(watchlist);
			}				
	 
		}
		catch (Exception e) {
			System.out.println("createWatchlist  " + e);
			logger.info("createWatchlist  " + e);
			e.printStackTrace();
		}
	}
	
	
	private void createPortfolioWatch(PortfolioWatchData[] data , List<String> symbolListPortfolio) {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("pk.com.obbemex.tradingterminal.trading.portfolioWatch");
		}
		
		catch (Exception e) {
		}
	}
	
	public void setWebLinks(){
        // Writes the request only when the server link reports itself connected; startSession
        // calls this on the UI thread via syncExec.
        if(Resources.isServerConnected("", false, true))
			Resources.getServerLink("", false, true).writeData(new WebLinksRequest());
	}

	/**
	 * Create Watchlist column list
	 */
	private void creatColumnList(Watchlist watchlist) {
		// A watchlist whose id equals "indexWatch", ignoring case, gets the index column set. All
		// others get the full quote column set. Columns are added in the order shown, replacing
		// any saved ones.
		if (watchlist.getId().equalsIgnoreCase("indexWatch")) {
			try {
				List columns = new ArrayList();
				columns.add(new WatchlistColumn("watchlist.symbol"));
				columns.add(new WatchlistColumn("watchlist.currentIndex"));
				columns.add(new WatchlistColumn("watchlist.highPrice"));
				columns.add(new WatchlistColumn("watchlist.lowPrice"));
				columns.add(new WatchlistColumn("watchlist.change"));
				columns.add(new WatchlistColumn("watchlist.changePercent"));
				columns.add(new WatchlistColumn("watchlist.lastPrice"));
				columns.add(new WatchlistColumn("watchlist.totalTurnover"));
				columns.add(new WatchlistColumn("watchlist.monetaryValue"));
				watchlist.setColumns(columns);
			}
			catch (Exception e) {
				logger.info("Exception in creatColumnList :" + e);
			}
		}
		else {
			try {
				List columns = new ArrayList();
				columns.add(new WatchlistColumn("watchlist.market"));
				columns.add(new WatchlistColumn("watchlist.symbol"));				
				columns.add(new WatchlistColumn("watchlist.bidSize"));
				columns.add(new WatchlistColumn("watchlist.bidPrice"));
				columns.add(new WatchlistColumn("watchlist.askPrice"));
				columns.add(new WatchlistColumn("watchlist.askSize"));
				columns.add(new WatchlistColumn("watchlist.change"));
				columns.add(new WatchlistColumn("watchlist.changePercent"));
				columns.add(new WatchlistColumn("watchlist.totalTurnover"));
				columns.add(new WatchlistColumn("watchlist.volume"));
				columns.add(new WatchlistColumn("watchlist.lastPrice"));
				columns.add(new WatchlistColumn("watchlist.totalTrades"));
				columns.add(new WatchlistColumn("watchlist.closePrice"));
				columns.add(new WatchlistColumn("watchlist.highPrice"));
				columns.add(new WatchlistColumn("watchlist.lowPrice"));
				columns.add(new WatchlistColumn("watchlist.average"));
				columns.add(new WatchlistColumn("watchlist.lowerLimit"));
				columns.add(new WatchlistColumn("watchlist.upperLimit"));
				columns.add(new WatchlistColumn("watchlist.spot"));				
				columns.add(new WatchlistColumn("watchlist.time"));
				watchlist.setColumns(columns);
			}
			catch (Exception e) {
				logger.info("Exception in creatColumnList :" + e);
			}
		}
		
	}
	
	// Locks the application or logs out after the configured idle interval
	private void startInactiveTimeoutThread() {
		// Does nothing unless idleInterval is positive. A helper thread creates a Swing Timer with
		// that delay in milliseconds. When it fires, the handler moves to the SWT display thread
		// via asyncExec, because opening the dialog and scheduling the job are done from there.
		if (Resources.idleInterval > 0) {
			logger.info("Inactive Timeout thread started");
			Thread timerThread = new Thread(new Runnable() {
				public void run() {
					Resources.timer = new javax.swing.Timer(Resources.idleInterval, new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									// Skips the action when a lock dialog is already open or the
									// user is not logged in. For the ASKARI product with userType
									// other than 2 it schedules a logout job; otherwise it opens
									// the lock dialog.
									if(!Resources.lockDialogOpened && Resources.loginStatus)
									{
										if(Resources.PRODUCT_NAME==ProductNames.ASKARI && Resources.userType!=2) {
											Job j = new Job("Logout") {
												protected IStatus run(
														IProgressMonitor monitor) {
													monitor.beginTask("Disconnecting Terminal",1);
													monitor.subTask("Disconnecting Terminal");
													Resources.logoutStatus = true;
													LiveAnnouncementsDialog.stop();
													CorePlugin.closeSockets();
													// Waits 2000 ms after closing the sockets before
													// reporting the job done; interruptions are ignored.
													try {Thread.sleep(2000);}catch (Exception e) {}
													monitor.worked(1);
													monitor.done();
													return Status.OK_STATUS;
												}};
												j.setUser(true);
												j.schedule();											
										} else {
											LockApplicationDialog lockdialog= new LockApplicationDialog(Display.getDefault().getActiveShell());
											lockdialog.open();										
										}
									}								
								 }
							});
						}
					});
					// Cleared before the timer starts, so a flag left from an earlier session does
					// not suppress the first firing.
					Resources.lockDialogOpened = false;
					Resources.timer.start();
					// Called after start, but the timer has not fired yet, so it fires once.
					Resources.timer.setRepeats(false);
					// Keeps this helper thread alive, polling each second, while the timer in
					// Resources.timer is non-null and still running.
					while (Resources.timer != null && Resources.timer.isRunning()) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
						}
					}
				}
			});
			
			timerThread.start();
		}
	}
	
	// Wraps every line longer than 70 characters into chunks of 70
	public String changeLongMessages(String msg){
		String str = msg;
		String sep = "\r\n";
		String[] temp = str.split(sep);
		for (int i = 0;i<temp.length;i++){
			if (temp[i].length()>70){
				StringBuffer buf = new StringBuffer();
				int len = 70;
				int length = temp[i].length(); 
				// The length>j+70 test picks a full 70-character slice or the remaining tail, so
				// substring never runs past the end of the line.
				for (int j = 0;j<length;j+=len){
					if (length>j+70)
						buf.append(temp[i].substring(j,j+len));
					else
						buf.append(temp[i].substring(j,length));
					buf.append("\r\n");
				}
				temp[i] = buf.toString();
			}
		}
		StringBuffer finalBufer = new StringBuffer();
		for (int i = 0;i<temp.length;i++){
			finalBufer.append(temp[i]);
			finalBufer.append("\r\n");
		}
		msg = finalBufer.toString();
		return msg;
	}	
	
	private void loadProfiling(){
		// Sets the profiling flag, stores a new FeedSubscriptionHandler in Resources and runs it
		// on its own thread.
		Resources.isProfilingEnabled = true;
		logger.info("Profiling Enable For Feed Subscription"+Resources.ignoreAutoUpdateUrl);
		Resources.FEED_SUB_HANDLER = new FeedSubscriptionHandler();
		feedSubscriptionThread = new Thread(Resources.FEED_SUB_HANDLER);
		feedSubscriptionThread.start();
	}
	
	public void startSession()
	{
		// Requests are sent first. syncExec then blocks this thread until each UI step finishes,
		// so web links and announcements complete before the FeedJob is scheduled.
		sendRefDataRequest();
		sendHistoryDataRequest();		
		sendSecurityRequest();
		if(!Resources.isDevelopment) {			
			startInactiveTimeoutThread();
			startMemoryStatsThread();
			
			Display.getDefault().syncExec(
					new Runnable() {public void run() { setWebLinks();}
					});
			
				Display.getDefault().syncExec(new Runnable(){
					public void run() {
							showAnnouncementsOnStartup();
					}
				});	
			
		}
		
		Display.getDefault().syncExec(new Runnable(){
			public void run() {				
				FeedJob job = new FeedJob();
				job.setUser(true);
				job.schedule();
			}
		});
	}
	
	private void removePreFetchedSecurity(final String id)
	{
		// Queued on the display thread, so this removal runs in order with removeExtraSecurities'
		// deletion pass and before it when queued earlier. Failures are ignored.
		Display.getDefault().asyncExec(new Runnable(){
			public void run() {				
				try{
					Map<String, Security> TempOldSecuritiesMap = ((XMLRepository)CorePlugin.getRepository()).getAllSecuritiesMap();
					TempOldSecuritiesMap.remove(id);
				}catch (Exception e) {}
				
			}
		});		
	}
	
	private void removeExtraSecurities()
	{
		// Whatever is left in the prefetched map was not struck out by createSecuriy and is
		// deleted from the repository. The pass runs only when the map is non-null and non-empty.
		final Map<String, Security> TempOldSecuritiesMap = ((XMLRepository)CorePlugin.getRepository()).getAllSecuritiesMap();
		if(TempOldSecuritiesMap != null && TempOldSecuritiesMap.size()>0){
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {					
					try
					{
						for (Iterator<Map.Entry<String, Security>> iterator = TempOldSecuritiesMap.entrySet().iterator(); iterator.hasNext();) {
							Map.Entry<String, Security> elem = iterator.next();						
							Security oldSec = elem.getValue();
							if(Resources.isDevelopment)
								logger.info("Remove Old Security: "+oldSec.getId());
							if (oldSec != null)
								((XMLRepository)CorePlugin.getRepository()).delete(oldSec);
						}					
					}catch (Exception e) {}
					finally
					{					
						// Runs even if a delete throws, so entries left in the map are dropped
						// without being deleted and a later pass will not revisit them.
						TempOldSecuritiesMap.clear();					
					}
				}
			});
		}
	}
	
	public void createSecuriy(SymbolData data,String symbol,String marketName,String exchangeName,Date date)
	{
			// The id joins exchange, symbol and market; for example "KSE", "ABC" and "REG" give
			// "KSE.ABC(REG)". The same string is rebuilt below for the prefetch removal.
			Security security = new Security(exchangeName+"."+data.getSymbol()+"("+marketName+")");
			security.setExchange(exchangeName);
			security.setSymbol(data.getSymbol());
			security.setMarket(marketName);
			security.setDescription(data.getName());
			try
			{
				// A currency code that Currency cannot resolve, or a null one, throws an
				// exception, and the security falls back to PKR.
				security.setCurrency(Currency.getInstance(data.getCurrency()));
			}catch (Exception e) {
				security.setCurrency(Currency.getInstance("PKR"));
			}
			security.setBeginTime(0);
			security.setEndTime(0);
			security.setWeekDays(62);
			security.setKeepDays(1);
			security.setEnableDataCollector(true);
			security.setOpen(0.0);
			security.setHigh(0.0);
			security.setLow(0.0);
			security.setClose(new Double(data.getClosingPrice()));
			security.setChange(0.0);
			security.setChangePerc(0.0);
			security.setUpperLimit(data.getUpperLimit());
			security.setLowerLimit(data.getLowerLimit());
			security.setLotSize(data.getLotSize());
			security.setMaximumValue(data.getMaxOrderValue());
			security.setMaximumVolume(data.getMaxOrderVolume());
			
			try{
				// A null sector throws inside the try and leaves the sector unset instead of
				// aborting the security.
				security.setSector(data.getSector().trim());
				
			}catch (Exception e) {
			}
			// The starting quote takes the closing price as last, with zero bid, ask, sizes and
			// volume, dated with the caller's date.
			Quote quote = new Quote();
			quote.setDate(date);
			quote.setLast(data.getClosingPrice());
			quote.setAsk(0.0);
			quote.setBid(0.0);
			quote.setBidSize(0);
			quote.setAskSize(0);
			quote.setVolume(0L);
			
			security.setQuote(quote);
			//Setting Symbol Feed source
			FeedSource feed = new FeedSource();
			feed.setSymbol(data.getSymbol());
			feed.setExchange(exchangeName);
			feed.setId("pk.com.obbemex.tradingterminal.kseServer");
			security.setQuoteFeed(feed);
			
			//Setting Level2 Feed source
			feed = new FeedSource();
			feed.setSymbol(data.getSymbol());
			feed.setExchange(exchangeName);
			feed.setId("pk.com.obbemex.tradingterminal.kseServer");
			security.setLevel2Feed(feed);
			
			//Setting History Feed source
			feed = new FeedSource();
			feed.setSymbol(data.getSymbol());
			feed.setExchange(exchangeName);
			feed.setId("pk.com.obbemex.tradingterminal.kseServer");
			security.setHistoryFeed(feed);
		
			tempSecurities.put(security.getId(), security);
			
			// getParentCurrency is taken from the first security created and is never overwritten
			// here.
			if(Resources.getParentCurrency == null)
				Resources.getParentCurrency = security.getCurrency();
		
			String id = exchangeName+"."+data.getSymbol()+"("+marketName+")";
			try{
				removePreFetchedSecurity(id);
			}catch (Exception e) {}
	}
}
