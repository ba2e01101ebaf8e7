/*
 * Takes server messages off a queue on a dedicated thread and sends each one, by its runtime type,
 * to the client-side state it affects. That state is the static fields of Resources, the
 * repository's observable lists (orders, trades, securities, Bloomberg orders, reports, misc
 * messages) and any open workbench views. messageProcessor runs on the collector thread and
 * reaches SWT and views only through Display.asyncExec or syncExec. Reference data arrives as a
 * chain. A SymbolResponse stages securities in tempSecurities and sends statistics and feed
 * requests; the regular-market feed reply sends an ExchangeRequest; the ExchangeResponse commits
 * the staged set to the repository and asks for ETF data.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

import notification.INotification;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.messages.AdminNewsResponse;
import pk.com.obbemex.messages.AnnouncementData;
import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.BBOriginalOrderResponse;
import pk.com.obbemex.messages.BBPendingOrderRequest;
import pk.com.obbemex.messages.BBPendingOrderResponse;
import pk.com.obbemex.messages.BranchResponse;
import pk.com.obbemex.messages.BypassPasswordResponse;
import pk.com.obbemex.messages.COTConfirmation;
import pk.com.obbemex.messages.COTPositionResponse;
import pk.com.obbemex.messages.CancelOrderResponse;
import pk.com.obbemex.messages.CashWithdrawlResponse;
import pk.com.obbemex.messages.ChangePasswordResponse;
import pk.com.obbemex.messages.ChangePinCodeResponse;
import pk.com.obbemex.messages.ChangeSecondLevelPasswordResponse;
import pk.com.obbemex.messages.ChartData;
import pk.com.obbemex.messages.ClearingTypeResponse;
import pk.com.obbemex.messages.ClientAccountResponse;
import pk.com.obbemex.messages.ClientDlgInfo;
import pk.com.obbemex.messages.ClientDlgResponse;
import pk.com.obbemex.messages.ClientGroupResponse;
import pk.com.obbemex.messages.ClientProfileResponse;
import pk.com.obbemex.messages.ClientsCustodyResponse;
import pk.com.obbemex.messages.CombinedAccountResponse;
import pk.com.obbemex.messages.ConnectedUsersResponse;
import pk.com.obbemex.messages.ConsolidateWatchData;
import pk.com.obbemex.messages.ConsolidateWatchResponse;
import pk.com.obbemex.messages.CustodianMembersResponse;
import pk.com.obbemex.messages.DayReportResponse;
import pk.com.obbemex.messages.DontKnowTradeMessage;
import pk.com.obbemex.messages.ETFSymbolResponse;
import pk.com.obbemex.messages.ExchangeData;
import pk.com.obbemex.messages.ExchangeRequest;
import pk.com.obbemex.messages.ExchangeResponse;
import pk.com.obbemex.messages.ExposureResponse;
import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.messages.FIXLogMessageResponse;
import pk.com.obbemex.messages.FeedbackResponse;
import pk.com.obbemex.messages.ForgetPasswordResponse;
import pk.com.obbemex.messages.ForgetPinResponse;
import pk.com.obbemex.messages.GenerateSecondLevelPasswordResponse;
import pk.com.obbemex.messages.GenerateUserResponse;
import pk.com.obbemex.messages.GetReportConfigResponse;
import pk.com.obbemex.messages.GraphData;
import pk.com.obbemex.messages.HousePerformanceResponse;
import pk.com.obbemex.messages.INAV;
import pk.com.obbemex.messages.ImportUserResponse;
import pk.com.obbemex.messages.IndexGraphResponse;
import pk.com.obbemex.messages.KseAnnouncementResponse;
import pk.com.obbemex.messages.LiquidateHoldingResponse;
import pk.com.obbemex.messages.LockedSymbolResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.LogoutMessage;
import pk.com.obbemex.messages.MBO;
import pk.com.obbemex.messages.MBOData;
import pk.com.obbemex.messages.MBP;
import pk.com.obbemex.messages.MBPData;
import pk.com.obbemex.messages.MarginNotificationsResponse;
import pk.com.obbemex.messages.MarginResponse;
import pk.com.obbemex.messages.MarkMFSResponse;
import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.messages.MarketResponse;
import pk.com.obbemex.messages.MarketState;
import pk.com.obbemex.messages.MarketStateResponse;
import pk.com.obbemex.messages.MarketSummaryResponse;
import pk.com.obbemex.messages.NetOffMarginResponse;
import pk.com.obbemex.messages.NotificationResponse;
import pk.com.obbemex.messages.OrderConfirmation;
import pk.com.obbemex.messages.OrderData;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.OrderPropertyResponse;
import pk.com.obbemex.messages.OrderTypeResponse;
import pk.com.obbemex.messages.PaymentResponse;
import pk.com.obbemex.messages.PendingOrderResponse;
import pk.com.obbemex.messages.PortfolioResponse;
import pk.com.obbemex.messages.PortfolioWatchData;
import pk.com.obbemex.messages.PortfolioWatchResponse;
import pk.com.obbemex.messages.ProgramsResponse;
import pk.com.obbemex.messages.ReportConfigData;
import pk.com.obbemex.messages.ReportResponse;
import pk.com.obbemex.messages.RiskWatchResponse;
import pk.com.obbemex.messages.SMSChatResponse;
import pk.com.obbemex.messages.SectorPerformanceResponse;
import pk.com.obbemex.messages.ServerTimeResponse;
import pk.com.obbemex.messages.SharesDividendResponse;
import pk.com.obbemex.messages.SpotSymbolResponse;
import pk.com.obbemex.messages.SquareUpStdPositionResponse;
import pk.com.obbemex.messages.StudentPortfolioResponse;
import pk.com.obbemex.messages.SupportServerData;
import pk.com.obbemex.messages.SymbolChartResponse;
import pk.com.obbemex.messages.SymbolData;
import pk.com.obbemex.messages.SymbolFeedData;
import pk.com.obbemex.messages.SymbolFeedRequest;
import pk.com.obbemex.messages.SymbolFeedResponse;
import pk.com.obbemex.messages.SymbolPositionsResponse;
import pk.com.obbemex.messages.SymbolResponse;
import pk.com.obbemex.messages.SymbolStatisticsData;
import pk.com.obbemex.messages.SymbolStatisticsRequest;
import pk.com.obbemex.messages.SymbolStatisticsResponse;
import pk.com.obbemex.messages.TextMessage;
import pk.com.obbemex.messages.TradeConfirmation;
import pk.com.obbemex.messages.TradeData;
import pk.com.obbemex.messages.TradeHistoryResponse;
import pk.com.obbemex.messages.TradeLogResponse;
import pk.com.obbemex.messages.TradeMessage;
import pk.com.obbemex.messages.TradeSummaryResponse;
import pk.com.obbemex.messages.TradingPowerResponse;
import pk.com.obbemex.messages.TransferCashResponse;
import pk.com.obbemex.messages.TransferCustodyResponse;
import pk.com.obbemex.messages.UserChangeResponse;
import pk.com.obbemex.messages.UserListingResponse;
import pk.com.obbemex.messages.UserRemarksResponse;
import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.messages.WatchlistMenuResponse;
import pk.com.obbemex.messages.WebLinksResponse;
import pk.com.obbemex.messages.WithdrawalSummaryResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ObservableList;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.AnnouncementItem;
import pk.com.obbemex.tradingterminal.core.db.Bar;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.History;
import pk.com.obbemex.tradingterminal.core.db.Level2Ask;
import pk.com.obbemex.tradingterminal.core.db.Level2Bid;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.PersistentObject;
import pk.com.obbemex.tradingterminal.core.db.PopupEvent;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.feed.FeedSource;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;
import pk.com.obbemex.tradingterminal.core.internal.XMLRepository;
import pk.com.obbemex.tradingterminal.core.notificationimpl.AnnouncementNotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.OrderNotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.PopupNotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.TradeNotification;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.SecondLevelPasswordDialog;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.actions.OpenWatchlistAction;
import pk.com.obbemex.tradingterminal.trading.bloomBerg.BBManualOrderConfirmation;
import pk.com.obbemex.tradingterminal.trading.views.ConsolidatedView;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;
import pk.com.obbemex.tradingterminal.trading.views.PortfolioWatch;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePasswordDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ChangePasswordWizard;
import pk.com.obbemex.util.Clock;
import pk.com.obbemex.messages.BranchRequest;
import pk.com.obbemex.messages.ClearingTypeRequest;
import pk.com.obbemex.messages.ClientGroupRequest;
import pk.com.obbemex.messages.MarketRequest;
import pk.com.obbemex.messages.MarketStateRequest;
import pk.com.obbemex.messages.OrderPropertyRequest;
import pk.com.obbemex.messages.OrderTypeRequest;
import pk.com.obbemex.messages.PendingOrderRequest;
import pk.com.obbemex.messages.ProgramsRequest;
import pk.com.obbemex.messages.ServerTimeRequest;
import pk.com.obbemex.messages.TradeLogRequest;
import pk.com.obbemex.messages.Vwap;
import pk.com.obbemex.messages.WatchlistMenuRequest;
import pk.com.obbemex.tradingterminal.TradingTerminalPlugin;
import pk.com.obbemex.tradingterminal.core.db.OrderSide;
import pk.com.obbemex.tradingterminal.core.db.OrderType;
import pk.com.obbemex.tradingterminal.core.db.OrderValidity;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.LiveAnnouncementsDialog;
import pk.com.obbemex.tradingterminal.core.ui.internal.StatsThread;
import pk.com.obbemex.tradingterminal.trading.internal.SimpleAccount;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import pk.com.obbemex.messages.ClearingTypeData;
import pk.com.obbemex.messages.ETFSymbolRequest;
import pk.com.obbemex.messages.OrderPropertyData;
import pk.com.obbemex.messages.OrderTypeData;
import pk.com.obbemex.messages.SymbolRequest;
import pk.com.obbemex.messages.WebLinksRequest;
import pk.com.obbemex.tradingterminal.core.FeedJob;
import pk.com.obbemex.tradingterminal.core.FeedMonitor;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.core.internal.FeedSubscriptionHandler;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.LockApplicationDialog;

/**
 * Takes incoming server messages from a queue on its own thread; messageProcessor
 * dispatches each one by type to update resources, orders, trades, securities and views.
 *
 * Turns incoming order, pending order and trade messages into domain objects,
 * creates client accounts, sends reference and history data requests, and
 * handles startup announcements and the update URL.
 */
public class MessageCollector implements Runnable{
	/**
	 * Source of incoming messages; run() takes one object at a time from it and hands it to
	 * messageProcessor, so messages are handled strictly one after another in queue order.
	 */
	private FIFOQueue tcpQueue;
	/**
	 * Loop condition for run(); the constructor sets it true before starting the thread, so the
	 * loop is live from the first pass.
	 */
	private boolean bRunFlag;
	/**
	 * Second-level password dialog opened by the login branch. The
	 * GenerateSecondLevelPasswordResponse branch reuses it to show remarks and hide its generate
	 * button, and skips that step while it is still null.
	 */
	private SecondLevelPasswordDialog dlgSecondLevel;
	/**
	 * Static staging table of securities keyed as "exchange.symbol(market)", the format every
	 * lookup in this class builds. The symbol, feed, statistics and exchange replies read or add
	 * to it before the ExchangeResponse branch copies its contents into the repository. It is
	 * created on the first SymbolResponse when still null.
	 */
	public static Hashtable tempSecurities=null;	
	/**
	 * Raised when a feed reply for the regular market arrives, at the same point the
	 * ExchangeRequest for that exchange is sent.
	 */
	public static boolean tempRegSymbol=false;	
	public static boolean tempOdlSymbol=false;
	public static boolean tempExchange = false;
	private Log logger = LogFactory.getLog(getClass());
	/**
	 * Daemon timer driving the server clock once a second; each ServerTimeResponse cancels it and
	 * creates a new one.
	 */
	private Timer timer;
	public static String link = null;	
	/**
	 * Set by loadProfiling; each call starts a new thread and replaces this reference.
	 */
	private Thread feedSubscriptionThread;

	/**
	 * The thread is started inside the constructor, so messages are consumed as soon as the object
	 * exists; the queue passed in must already be usable at that point.
	 */
	public MessageCollector(FIFOQueue q) {
		this.tcpQueue = q;
		bRunFlag = true;
		Thread thrd= new Thread(this);
		thrd.start();
	}	
	
	/**
	 * Exceptions are caught per message, so a failure in one handler is printed and the loop moves
	 * on to the next object. A null taken from the queue is skipped without dispatch.
	 */
	public void run(){
		while (bRunFlag) {			
			try {
				Object obj = tcpQueue.remove();
				if (null != obj) {
					messageProcessor(obj);
				}
			} catch (Exception ex) {
					ex.printStackTrace();
			}
		} // while

	}
	
	/**
	 * Single dispatcher built as an instanceof chain: the first matching branch handles the
	 * message and no later branch is tried. It runs on the collector thread; anything that touches
	 * widgets or views is posted to the display thread. Most reply types are only appended to a
	 * repository list such as miscMessagesList, allOrderFormList or allReportList, or stored in a
	 * Resources slot, where the view or dialog that sent the request picks them up.
	 */
	@SuppressWarnings("deprecation")
	public void messageProcessor(Object obj) {

		if (obj instanceof LoginConfirmation) {
			// One confirmation arrives per link in msLinks and only the last one is processed.
			// Example: with three links, the first two confirmations raise connectionCount from 0
			// to 1 and from 1 to 2 and return; the third finds 2 not below 2 and falls through to
			// the real handling.
			if(Resources.connectionCount<Resources.msLinks.keySet().size()-1){
				Resources.connectionCount++;
				return;
			}
			// Cleared here and set true again by the PendingOrderResponse and ServerTimeResponse
			// branches, so reference data counts as still loading from every processed login until
			// one of those replies arrives.
			Resources.refDataComplete = false;
			LoginConfirmation loginConfirm = (LoginConfirmation) obj;
			logger.info("Login Confirmation Received " + loginConfirm.getUserId());
			// Action 0 is the accepted path; any other value goes to the else branch, which
			// records the rejection reason and drops the TCP link flag.
			if (loginConfirm.getAction()==0) {
				// Everything in this try copies the confirmation into static Resources fields. An
				// exception part way through is printed, and the handler still goes on to publish
				// the login state and run the second-level password steps below with whatever was
				// set before the failure.
				try {
					Resources.isVirtualServer = loginConfirm.isVirtualServer();
					Resources.secondLevelPassword = loginConfirm.getSecondLevelPassword();
					Resources.generateSecondLevelPassword = loginConfirm.isGenerateSecondLevelPassword();
					Resources.showSecondLevelPassword = loginConfirm.isShowSecondLevelPassword();

					Resources.userType = loginConfirm.getUserType();
					Resources.userId = loginConfirm.getUserId();
					// Client id, account code and account title keep their previous values when
					// the confirmation carries null for them.
					if(loginConfirm.getClient()!=null) {
						Resources.clientId = loginConfirm.getClient();
					}
					if(loginConfirm.getClientAccCode()!=null) {
						Resources.clientAccCode = loginConfirm.getClientAccCode();
					}
					if(loginConfirm.getClientAccTitle()!=null) {
						Resources.clientAccTitle = loginConfirm.getClientAccTitle();
					}
					Resources.traderId = loginConfirm.getTrader();
					Resources.memberId = loginConfirm.getMember();
					Resources.memberIdentificationId = loginConfirm.getMemberIdentificationID();
					Resources.traderMemberOption = loginConfirm.getTraderMemberOption();
					Resources.pinCode = loginConfirm.getPinCode();
					Resources.pinCodeOption = loginConfirm.isPinCodeOption();
					Resources.changePincode = loginConfirm.isChangePinCode();

					System.out.println("ForceFully Change Pin Code : "+Resources.changePincode);
					Resources.server = loginConfirm.getServerCode();
					Resources.regMarketCode = loginConfirm.getRegularMarketCode();
					Resources.systemDate = loginConfirm.getSystemDate();
					logger.info("System Date is "+Resources.systemDate);
					Resources.systemClient = loginConfirm.getSystemClient();
					logger.info("System Client is "+Resources.systemClient);
					Resources.payReqMsgText = loginConfirm.getPayReqMsgText();
					Resources.traderReportsOption = loginConfirm.getTraderReportsOption();
					Resources.idleInterval = loginConfirm.getInactiveTimeout();
					logger.info("Inactive Timeout "+Resources.idleInterval);
					Resources.feedServerIP = loginConfirm.getFeedIP();
					Resources.feedServerPort = loginConfirm.getFeedPort();
					Resources.level2feed= loginConfirm.getLevel2FeedEnabled();
					Resources.level2feedIP = loginConfirm.getSubLevel2FeedIP();
					Resources.level2feedPort = loginConfirm.getSublevel2FeedPort();
					Resources.supportServerIP = loginConfirm.getSupportServerIP();
					Resources.supportServerPort = loginConfirm.getSupportServerPort();
					Resources.autoUpdateUrl = loginConfirm.getAutoUpdateUrl();
					logger.info("AutoUpdate Link "+Resources.autoUpdateUrl );
					logger.info("Support Server "+Resources.supportServerIP+" : "+Resources.supportServerPort);
					Resources.applicationTitle = loginConfirm.getApplicationTitle();
					Resources.defaultStExCode = loginConfirm.getDefaultStockExchange();
					Resources.trnCode = loginConfirm.getTrnCodes();
					logger.info(Resources.trnCode);
					logger.info(loginConfirm.getUserId()+" : "+loginConfirm.getUserType()+" , Level 2 feed="+loginConfirm.getLevel2FeedEnabled());
					logger.info("** TimeZone : "+TimeZone.getDefault());
					
					// The TRN code list is logged with its brackets stripped; a null list only
					// produces an error log and the login continues.
					if (Resources.trnCode != null) {
						logger.info("TRN code in login "+loginConfirm.getTrnCodes().toString().replaceAll("\\[", "").replaceAll("\\]", ""));
					} else {
						logger.error("Null Trn Codes in login confirmation");
					}
					
					System.out.println("Default exchange names: "+loginConfirm.getApplicableStockExchanges());
					// Exchange tables are populated before loginStatus is set, so they are in
					// place by the time the UI is told below that the user is logged in.
					populateExchangeCodes(loginConfirm.getApplicableStockExchanges());
					Resources.loginStatus = true;
						
					if(loginConfirm.isFeedProfilingEnable()) {
						if(Resources.PRODUCT_NAME == ProductNames.FOUNDATION) {
							if(Resources.isLevelINettyEnabled) {
								if(loginConfirm.getProfilingPort() != null) {
									Resources.feedServerPort = loginConfirm.getProfilingPort();
								}else {
									logger.error("Profiling ports are null.");
								}
							}
							
							if(Resources.isLevelIINettyEnabled) {
								if(loginConfirm.getProfilingLevel2Port() != null) {
									Resources.level2feedPort = loginConfirm.getProfilingLevel2Port();
								}else {
									logger.error("Profiling Level 2 ports are null.");
								}
							}
							
							if(Resources.isLevelIMQTTEnabled) {
								if(loginConfirm.getProfilingPort() != null) {
									Resources.feedServerPort = loginConfirm.getProfilingPort();
								}else {
									logger.error("Profiling ports are null.");
								}
							}
							
							if(Resources.isLevelIIMQTTEnabled) {
								if(loginConfirm.getProfilingLevel2Port() != null) {
									Resources.level2feedPort = loginConfirm.getProfilingLevel2Port();
								}else {
									logger.error("Profiling Level 2 ports are null.");
								}
							}
							
						}else {
							if(loginConfirm.getProfilingPort() != null) {
								Resources.feedServerPort = loginConfirm.getProfilingPort();
								Resources.isProfilingEnabled = true;
								if(Resources.FEED_SUB_HANDLER == null) {
									loadProfiling();
								}
							}else {
								logger.error("Profiling ports are null.");
							}
						}
					}
					
					// Each FinData setting and the upload tokens are copied only when non-null and
					// non-empty, and are trimmed. An empty value leaves whatever Resources already
					// held. A NullPointerException anywhere in this block is swallowed so the rest
					// of the login handling continues.
					try {
						String finUserName=loginConfirm.getFinDataUserName();
						if(finUserName!=null && !"".equalsIgnoreCase(finUserName))
						{
							Resources.finDataUserName=finUserName.trim();		
						}
						
						String uploadFileTT = loginConfirm.getFileUploadTokens();
						if(uploadFileTT !=null && !"".equalsIgnoreCase(uploadFileTT)) {
							Resources.fileUploadTokens = uploadFileTT.trim();
						}
						
						String finPwd=loginConfirm.getFinDataPassword();
						if(finPwd!=null && !"".equalsIgnoreCase(finPwd))
						{
							Resources.finDataPassword=finPwd.trim();	
						}
						
						String finIp=loginConfirm.getFinDataIP();
						if(finIp!=null && !"".equalsIgnoreCase(finIp))
						{
							Resources.finDataIP=finIp.trim();	
						}
						
						String finClient=loginConfirm.getFinDataClient();
						if(finClient!=null && !"".equalsIgnoreCase(finClient))
						{
							Resources.finDataClient=finClient.trim();	
						}
						
						String finUrl=loginConfirm.getFinDataUrl();
						if(finUrl!=null && !"".equalsIgnoreCase(finUrl))
						{
							Resources.finDataUrl=finUrl.trim();	
						}
					} 
					catch(NullPointerException ex) 
					{
						
					}
					
					Resources.modifyOrderOption = loginConfirm.getModifyOrderOption();
					
					// clear the saved pin code
					TradingPlugin.getDefault().getPreferenceStore().setValue("PIN_CODE", "");
					TradingPlugin.getDefault().getPreferenceStore().setValue("SAVE_PIN_CODE", "false");
					
					// When the server demands a password change, an information box and then the
					// change dialog are shown on the display thread. A return code of 1, the JFace
					// cancel code, closes the sockets and ends the session.
					if(loginConfirm.getChangePwd())
						{
						Display.getDefault().asyncExec(new Runnable()
						{
							@Override
							public void run() 
							{
								MessageDialog.openInformation(null, "Password Expire", "Dear Customer, Please change your Password!");
							    ChangePasswordDlg dialog = new ChangePasswordDlg( Display.getDefault().getActiveShell(), new ChangePasswordWizard() );
							    dialog.setBlockOnOpen( true );
							    if( dialog.open() == 1 )
							    {
								CorePlugin.closeSockets();
							    }
							}
						});
					    }
					    // A login event is added to the event log, and the confirmation itself is
					    // posted to miscMessagesList for any listener waiting on it.
					    Event e1 = new Event();
					    e1.setMessage(Resources.userId+" logged in "+("successfully")+" at "+CorePlugin.getDateTimeFormatLong().format(new Date()));
					    CorePlugin.getRepository().allEvents().add(e1);
					    CorePlugin.getRepository().miscMessagesList().add(loginConfirm);
					
				} catch (Exception exc) {
					System.out.println("Simple acount exception "+exc);
					exc.printStackTrace();
				}
				
				// syncExec blocks this thread until accessControl holds the new login state, so
				// every step below runs after the UI has been told.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						logger.info("Set login status : "+Resources.loginStatus);
							Resources.accessControl.setLoggedIn(Resources.loginStatus);
					}
				});
						
				// Showing the second-level password on a fresh login resets verification to false,
				// and a reconnect keeps the earlier result. When the password is not shown at all,
				// the user is marked verified.
				if(Resources.showSecondLevelPassword && !Resources.isReconnecting) {
					Resources.secondLevelPasswordVerified = false;
				}else if(!Resources.showSecondLevelPassword) {
					Resources.secondLevelPasswordVerified = true;
				}
				
				Resources.isForcefullyUpdateEclipse=loginConfirm.isForcefullyUpdateEclipse();
				// A reconnect whose second-level password is already verified skips all dialogs
				// and goes straight to the update check and startSession. Any other case clears
				// isReconnecting, and the product and user type then decide which dialog, if any,
				// is shown before the session starts.
				if(Resources.isReconnecting && Resources.secondLevelPasswordVerified) {
					if(!Resources.isDevelopment) {
						getUpdateUrl();
						checkForUpdate(loginConfirm.getEclipseVersion(),loginConfirm.isForcefullyUpdateEclipse());
					}
					startSession();
				}else {
					
					Resources.isReconnecting = Boolean.FALSE;
					// For ZAFFAR and OMNI users of type 1 or 3, the shared dialog from getInstance
					// is used. The update check is skipped in development builds, but startSession
					// always runs.
					if((Resources.PRODUCT_NAME == ProductNames.ZAFFAR || Resources.PRODUCT_NAME == ProductNames.OMNI) 
							&& (loginConfirm.getUserType() == 1 || loginConfirm.getUserType() ==3 )) {
						if(Resources.showSecondLevelPassword && !Resources.secondLevelPasswordVerified) {
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									dlgSecondLevel = SecondLevelPasswordDialog.getInstance(Display.getDefault().getActiveShell());
									if(dlgSecondLevel.open()!=0){
										dlgSecondLevel.open();
									}
								}
							});
						}
						
						if(!Resources.isDevelopment) {
							getUpdateUrl();
							checkForUpdate(loginConfirm.getEclipseVersion(),loginConfirm.isForcefullyUpdateEclipse());
						}
						startSession();
					}else {
						// For other products the dialog appears only for user type 1 and only
						// outside development builds, and a new dialog instance is created each
						// time. startSession runs in every case.
						if (!Resources.isDevelopment) {
							
							if (Resources.showSecondLevelPassword && !Resources.secondLevelPasswordVerified && loginConfirm.getUserType() == 1 ){
								Display.getDefault().asyncExec(new Runnable() {
									public void run() {
										dlgSecondLevel = new SecondLevelPasswordDialog(Display.getDefault().getActiveShell());
										dlgSecondLevel.open();
									}
								});
							}
							getUpdateUrl();
							checkForUpdate(loginConfirm.getEclipseVersion(),loginConfirm.isForcefullyUpdateEclipse());
						}
						startSession();
					}
				}
				
			} else {
				// The rejection reason is left in Resources for the login UI to read, and tcpLink
				// false marks the link as down.
				Resources.loginRejected = true;
				Resources.loginRejReason = loginConfirm.getRemarks();
				Resources.tcpLink = false;
			}
			// Written after both accepted and rejected confirmations, though not after the early
			// return for extra links, so USER_STATUS mirrors loginStatus.
			IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
			prefs.setValue(CorePlugin.USER_STATUS, Resources.loginStatus);
			logger.info("Login Confirmation Handled for "+loginConfirm.getUserId());

		}  else if (obj instanceof CombinedAccountResponse) {
			CombinedAccountResponse data = (CombinedAccountResponse) obj;
			logger.debug("Margin rsp rcv...");
			System.out.println("Margin rsp rcv...");
			CorePlugin.getRepository().miscMessagesList().add(data);
		} else if (obj instanceof MarketResponse) {
			// Market, clearing type, order type and order property replies are each passed to
			// their extract helper first, then posted to allOrderFormList for order-form
			// listeners.
			MarketData[] marketData = ((MarketResponse) obj).getrows();
			extractMarkets(marketData);
			CorePlugin.getRepository().allOrderFormList().add(obj);
	
		}else if(obj instanceof ClearingTypeResponse) { 
			// A failure while extracting clearing types is printed, and the response is then not
			// posted to allOrderFormList.
			try {
				extractClearingTypes(((ClearingTypeResponse) obj).getrows());
				CorePlugin.getRepository().allOrderFormList().add(obj);
				}catch(Exception e1) {
					e1.printStackTrace(); 
				}	
		} else if (obj instanceof OrderTypeResponse) {
			extractOrderTypes(((OrderTypeResponse) obj).getrows());
			CorePlugin.getRepository().allOrderFormList().add(obj);
		}
		else if (obj instanceof OrderPropertyResponse) {
			extractOrderProperties(((OrderPropertyResponse) obj).getrows());
			CorePlugin.getRepository().allOrderFormList().add(obj);
		}
		else if (obj instanceof TradingPowerResponse) {
			TradingPowerResponse res = (TradingPowerResponse) obj;
			CorePlugin.getRepository().miscMessagesList().add(res);
		}
		else if (obj instanceof MarkMFSResponse) {
			MarkMFSResponse res = (MarkMFSResponse) obj;
			CorePlugin.getRepository().miscMessagesList().add(res);
		}
		else if (obj instanceof GetReportConfigResponse) {
			GetReportConfigResponse res = (GetReportConfigResponse) obj;
			// A negative limit leaves maxReportDaysLimit unchanged. Config rows are appended to
			// allReportConfigTypes without clearing it, so every response adds its rows again.
			int size = res.getMaxReportDaysLimit();
			if(size >= 0) {
				Resources.maxReportDaysLimit = res.getMaxReportDaysLimit();
			}
			List<ReportConfigData> reportTypesList = res.getConfigs();
			if (reportTypesList != null && reportTypesList.size() > 0) {
				for (ReportConfigData item : reportTypesList) {
					CorePlugin.getRepository().allReportConfigTypes().add(item);
				}
			}
		} else if (obj instanceof DayReportResponse) {
			DayReportResponse res = (DayReportResponse) obj;
			CorePlugin.getRepository().miscMessagesList().add(res);
		}
		else if (obj instanceof OrderConfirmation) {
			// Order confirmations update the client-side copy of an order in allOrders. order and
			// event_type are filled in by whichever status branch below matches; event_type stays
			// -1 and order stays null when none does.
			OrderConfirmation orderConfirm = (OrderConfirmation) obj;
			Order order = null;
			int event_type = -1;
			// RECEIVED, REJECT and SAVED confirmations are handed to the order form view so it can
			// show the result. Without that view, an active shell titled "Trade" is closed
			// instead. This is posted asynchronously and does not wait for the list updates below.
			if(orderConfirm.getAction()==OrderConfirmation.RECEIVED || orderConfirm.getAction()==OrderConfirmation.REJECT
					|| orderConfirm.getAction()==OrderConfirmation.SAVED){
				Resources.orderConfRecieved=true;
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						try{
						IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("pk.com.obbemex.tradingterminal.trading.buytrade");
						 if(view!=null) {
							 ((OrderFormView)view).receiveOrderInfo(orderConfirm);  
						 }
						 else {
							 logger.info("Order Form View is null");
							 Shell active = PlatformUI.getWorkbench().getDisplay().getActiveShell();
							 String title = active.getText();
							 logger.info("Title : "+title);
							 if(title.equalsIgnoreCase("Trade")) {
								 logger.info("Recieve order info : "+orderConfirm.getRemarks());
								 active.close();
							 }
						 }
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			} 
			// For orders with an exchange sequence id or external sequence, a queued or accepted
			// confirmation looks for the Bloomberg order with the same parent sequence id. When
			// both the confirmation's action and that order's action are 0, 1 or 2, one
			// BBPendingOrderRequest(2) is sent for the parent and the runnable returns. At most
			// one request goes out per confirmation.
			if(Resources.isBloombergEnabled && (orderConfirm.getOrder().getExchSeqId()!=null || orderConfirm.getOrder().getExtExchSeq()!=null )) {				
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						try {
							logger.info("BB Order Confirmation Step :1 Received");
							OrderMessage oData=orderConfirm.getOrder();
							if(oData!=null && (orderConfirm.getAction() == OrderConfirmation.QUEUE || orderConfirm.getAction() ==  OrderConfirmation.ACCEPT)) {
								// Order queued or accepted for Bloomberg. Fire a BBPending Order request to get the Bloomberg order message
								ObservableList observableList=CorePlugin.getRepository().allBBOrders();
								if(observableList!=null && observableList.size()>0) {
									logger.info("Order Confirmation Step :2 Updating Existed Item Symbol: "+oData.getSymbol());
									Iterator<BBOrderMessage> itr=observableList.iterator();
									OrderMessage parentOrder=null;
									while(itr.hasNext()){
										BBOrderMessage tempBBOrder=itr.next();
										if(tempBBOrder.getParentOrder().getParentSeqId().compareTo(oData.getParentSeqId())==0){
											parentOrder=tempBBOrder.getParentOrder();
											int orderConfirmAction = oData.getAction();
											if(((orderConfirmAction == 0 || orderConfirmAction == 1 
													|| orderConfirmAction == 2)
											&& (tempBBOrder.getAction() == 0 || tempBBOrder.getAction() == 1 || tempBBOrder.getAction() == 2))) {
												BBPendingOrderRequest req=new BBPendingOrderRequest(2);
												req.setOrderNumber(parentOrder.getParentSeqId()+"");
												req.setSymbol(parentOrder.getSymbol());
												req.setExchOrderNumber(parentOrder.getExchOrderNumber());
												boolean retVal=Resources.getServerLink("", false, true).writeData(req);
												if(retVal) {
													logger.info("Order Confirmation Step :3 Sending Update Request Symbol: "+req.getSymbol());
												}
												return ;
											}
										}									
									}
								}
							}
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			
			logger.info(Resources.getServerTime().toString()+" Order confirmation received "
					+ "Exchange " + orderConfirm.getOrder().getStExCode() +
					" : Market " + orderConfirm.getOrder().getMarket() +  
					" : Symbol " + orderConfirm.getOrder().getSymbol() + " , Type : " + orderConfirm.getAction());
			// The status branches are tried in order and keyed on the confirmation action plus the
			// order's own action. The RECEIVED and ACCEPT branches for order action 2 come after
			// the general branch that excludes action 2, so they are still reachable.
			ObservableList<Order> observableList=CorePlugin.getRepository().allOrders();
			// A rejected confirmation whose order action is 0 removes any entry with the same
			// house order number and adds an order freshly built from the confirmation, with
			// event_type 4.
			if(orderConfirm.getAction()==OrderConfirmation.REJECT && orderConfirm.getOrder().getAction()==0) {

				logger.info("ORDER TYPE   REJECT AND NEW");
				
					//remove old order if it is in the list
					order= findOrder(String.valueOf(orderConfirm.getOrder().getHouseOrderNumber()));
					if (null!= order) {
						observableList.remove(order);
					}

					order = buildOrder(orderConfirm);
					if (null != order) {
						observableList.add(order);
						event_type = 4;
					}

			} else if (orderConfirm.getAction()==OrderConfirmation.REJECT ) {
			// rejected request on an existing order: restore its status
				logger.info("ORDER TYPE   REJECT");
				order = findOrder(String.valueOf(orderConfirm.getOrder().getHouseOrderNumber()));
				if (null!= order) {
					// With nothing filled, the order goes back to AFTER_HOUR when afterHour is 1
					// and to QUEUED otherwise; any fill makes it PARTIAL. When the order is not
					// found, event_type stays -1.
					if(order.getFilledQuantity()==0)
					{
						if(order.getAfterHour()==1)
						{
							order.setStatus(OrderStatus.AFTER_HOUR);
						}
						else
						{
							order.setStatus(OrderStatus.QUEUED);
						}
					}
					else
					{
						order.setStatus(OrderStatus.PARTIAL);
					}
					order.notifyObservers();
					event_type = 4;
				} 
			} 
			else if((orderConfirm.getAction()==OrderConfirmation.ACCEPT || 
							orderConfirm.getAction()==OrderConfirmation.ACTIVATE || 
							orderConfirm.getAction()==OrderConfirmation.RECEIVED ) 
							&& 
						(orderConfirm.getOrder().getAction()!=2)) {
			// if order accepted or received, add to allOrders table
				logger.info("ORDER TYPE   ACCEPT OR RECEIVED");
				// A fresh order is built from the confirmation, but price, stop price, quantity
				// and filled quantity are carried over from the existing entry, which is then
				// removed. event_type is 0 for side value 0 and 1 for any other side.
				order = buildOrder(orderConfirm);
				if (null != order) {
					Order oldOrder = findOrder(String.valueOf(orderConfirm.getOrder().getHouseOrderNumber()));
					if(oldOrder!=null){
						order.setPrice(oldOrder.getPrice());
						order.setStopPrice(oldOrder.getStopPrice());
						order.setQuantity(oldOrder.getQuantity());
						order.setFilledQuantity(oldOrder.getFilledQuantity());
						observableList.remove(oldOrder);
					}
					observableList.add(order);
					if(order.getSide().getValue() == 0)
						event_type = 0;
						else
							event_type = 1;
				}
			}
			else if (orderConfirm.getAction()==OrderConfirmation.QUEUE || orderConfirm.getAction()==OrderConfirmation.SAVED) {
			// if order queued or saved, update the existing order or add a new one
				logger.info("ORDER TYPE QUEUED OR SAVED");
				order = findOrder(String.valueOf(orderConfirm.getOrder().getHouseOrderNumber()));
				if (null != order) {

					// For order actions 0 and 1, every mutable field is copied from the
					// confirmation and the status is recomputed from the executed volume. A volume
					// of 0 gives AFTER_HOUR or QUEUED depending on afterHour, and anything else
					// gives PARTIAL. Action 2 marks the order CANCELED with event_type 5.
					if( (orderConfirm.getOrder().getAction()==0) || (orderConfirm.getOrder().getAction()==1) ) {
						order.setOrderClient(orderConfirm.getOrder().getOrderClient());
						order.setAccount(createAccount(orderConfirm.getOrder().getOrderClient()));
						order.setPrice(orderConfirm.getOrder().getPrice());
						order.setQuantity(orderConfirm.getOrder().getVolume());
						order.setFilledQuantity(orderConfirm.getOrder().getExecutedVolume());
						order.setStopPrice(orderConfirm.getOrder().getTriggerPrice());
						order.setAveragePrice(orderConfirm.getOrder().getPrice());
						order.setExpire(orderConfirm.getOrder().getExpiryDate());
						order.setOrderSource(orderConfirm.getOrder().getOrderSource());
						order.setParentOrderNumber(orderConfirm.getOrder().getParentSeqId());
						order.setExcSequenceId(orderConfirm.getOrder().getExchSeqId());
						order.setExcSequence(orderConfirm.getOrder().getExtExchSeq());
						
						if(orderConfirm.getOrder().getExecutedVolume()==0)
						{
							if(order.getAfterHour()==1)
							{
								order.setStatus(OrderStatus.AFTER_HOUR);
							}
							else
							{
								order.setStatus(OrderStatus.QUEUED);
							}
						}
						else
						{
							order.setStatus(OrderStatus.PARTIAL);
						}
					} else if (orderConfirm.getOrder().getAction()==2 ) {
						order.setStatus(OrderStatus.CANCELED);
						event_type = 5;
					}
					order.notifyObservers();
				} else {
					//build new order for trader initiated orders
					order = buildOrder(orderConfirm);
					// An order built in NEW status is listed as QUEUED, because this branch only
					// handles queued or saved confirmations.
					if(order != null && order.getStatus().equals(OrderStatus.NEW)) {
						order.setStatus(OrderStatus.QUEUED);
					}
					
					if(order != null) observableList.add(order);
				}
				// Only a branch that did not already set the cancel type 5 falls back to the
				// side-based type, 0 or 1.
				if(event_type == -1 && order != null) {
					if(order.getSide().getValue() == 0)
						event_type = 0;
						else
							event_type = 1;
				}
			}
			
			else if (orderConfirm.getAction()==OrderConfirmation.RECEIVED && orderConfirm.getOrder().getAction()==2) {
			// cancel request received: mark the order as pending cancel
				logger.info("ORDER TYPE   RECEIVED AND CANCELED");
				order = findOrder(String.valueOf(orderConfirm.getOrder().getHouseOrderNumber()));
				if (null != order) {
					order.setStatus(OrderStatus.PENDING_CANCEL);	
					order.notifyObservers();
					event_type = 5;
				}
			} 
			else if (orderConfirm.getAction()==OrderConfirmation.ACCEPT && 
					orderConfirm.getOrder().getAction()==2) {
				// If order cancel request accepted then update order status and set to canceled
				logger.info("ORDER TYPE   ACCEPT AND CANCELED");
				order = findOrder(String.valueOf(orderConfirm.getOrder().getHouseOrderNumber()));
				if (null != order) {
					order.setStatus(OrderStatus.CANCELED);
					order.notifyObservers();
					event_type = 5;
				}
			}
			
			logger.debug(orderConfirm.getOrder().formatString());
			Event event = null;
			
			// The ORDER_POPUP_BOOL preference chooses between a popup event and a plain one;
			// either way the event carries the event_type picked above.
			if (CorePlugin.getDefault().getPreferenceStore().getBoolean("ORDER_POPUP_BOOL")) {
			    event = new PopupEvent(event_type);
			} else {
			    event = new Event(event_type);
			}	
			// order is still null when no branch matched or the lookup failed. Catching the
			// failure here lets the event be saved without a security.
			try {
				event.setSecurity(order.getSecurity());
			} catch (Exception e1) {
				logger.info("Exception inn order event security "+e1.getMessage());
			}
			event.setMessage(orderConfirm.getRemarks());

			event.setLongMessage(orderConfirm.getRemarks());
			event.setMessage_Type(12);
			CorePlugin.getRepository().save(event);
			logger.info("Order confirmation remarks "+orderConfirm.getRemarks());
			
			INotification notification=new OrderNotification("Order Confirmation","Remarks : "+ orderConfirm.getRemarks());
			CorePlugin.getDefault().triggerNofication(notification);
		} else if(obj instanceof BBOriginalOrderResponse) {
			final BBOriginalOrderResponse order=(BBOriginalOrderResponse)obj;

			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try{
						BBManualOrderConfirmation view = (BBManualOrderConfirmation) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.trading.bloomBerg.BloombergManualOrderView");
						if(view!=null){
							view.recieveOrderFilterResponse(order);
						}
					}catch(Exception e){
						logger.info("Exception in BBOriginal Order Response "+e.getMessage());
					}
				}
			});
			
		}else if (obj instanceof TradeConfirmation) {
			// if trade confirmation, update trade details against relevant order
			logger.info("Trade confirmation received ");
			TradeConfirmation trade=(TradeConfirmation) obj;
			OrderMessage orderMsg = trade.getHouseOrder();
			TradeMessage tradeMsg = trade.getTrade();
			
			// A trade confirmation is applied only when its house order is already in allOrders.
			// Otherwise the fill, the trade row, the event and the notification are all skipped.
			Order order = findOrder(String.valueOf(orderMsg.getHouseOrderNumber()));
			if (null != order) {
				
				if(Resources.isBloombergEnabled) {
					
					// The buyer side is taken first, and the seller side replaces it when the
					// buyer's parent sequence id is 0. Requests are sent only when the chosen
					// side's parent id is non-zero and its action is 0 or 1. One request goes out
					// per listed Bloomberg order with that parent id.
					OrderMessage bbOrderMsg=null;
					bbOrderMsg = trade.getTrade().getBuyer();
					if(bbOrderMsg!=null && bbOrderMsg.getParentSeqId().compareTo(0)==0) {
						bbOrderMsg=trade.getTrade().getSeller();
					}

					if(bbOrderMsg!=null && bbOrderMsg.getParentSeqId().compareTo(0)!=0) {
					final Integer parentSeqId=bbOrderMsg.getParentSeqId();
					final Integer tradedVol=bbOrderMsg.getVolume();
					final int bbAction = bbOrderMsg.getAction();
						
						// Trade Confirmation Received for Bloomberg Order. Fire a BBPending Order request to get the Bloomberg order message
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								try {
									ObservableList<BBOrderMessage> observableList=CorePlugin.getRepository().allBBOrders();
									for (int i = 0; i < observableList.size(); i++) {
										BBOrderMessage order=(BBOrderMessage) observableList.get(i);
										OrderMessage parentOrder=(OrderMessage)order.getParentOrder();
										if(parentOrder.getParentSeqId().compareTo(parentSeqId)==0 && (bbAction == 0 || bbAction == 1)) {
											BBPendingOrderRequest req=new BBPendingOrderRequest(2);
											req.setOrderNumber(parentOrder.getParentSeqId()+"");
											req.setSymbol(parentOrder.getSymbol());
											req.setClient(order.getClient());
											req.setExchOrderNumber(parentOrder.getExchOrderNumber());
											boolean retVal=Resources.getServerLink("", false, true).writeData(req);
											if(retVal) {
												logger.info("Sending BBParent Order request ");
											}
										}
									}
									
								}catch(Exception e) {
									logger.error("TradeConfirmation Error", e);
								}
							}
						});

					}
				}
				
				logger.info("Updating order against Ord # = " + orderMsg.getHouseOrderNumber()+" : Trd # = "+tradeMsg.getTradeNumber());
				order.setTradeNumber(tradeMsg.getTradeNumber());
				
				logger.info("Vol="+order.getQuantity()+" Old fillVol = "+order.getFilledQuantity()+" : tradeVol "+tradeMsg.getVolume());
				// weighted average of the previous fills and this trade
				order.setAveragePrice(((order.getAveragePrice()*order.getFilledQuantity())+(tradeMsg.getRate()*tradeMsg.getVolume()))/
									  (order.getFilledQuantity()+tradeMsg.getVolume()));
				// Example of the average above: an average of 10.0 over 100 filled plus a trade of
				// 50 at 12.0 gives (1000 + 600) / 150 = 10.67, and the filled quantity becomes
				// 150.
				order.setFilledQuantity(order.getFilledQuantity()+tradeMsg.getVolume());
				
				// Reaching or passing the order quantity caps the filled amount at the quantity,
				// marks the order FILLED and sets its price to this trade's rate. A smaller total
				// leaves it PARTIAL.
				if(order.getFilledQuantity()>=order.getQuantity()) {
					order.setFilledQuantity(order.getQuantity());
					order.setStatus(OrderStatus.FILLED);
					order.setPrice(tradeMsg.getRate());
				} else {
					order.setStatus(OrderStatus.PARTIAL);
				}
				order.notifyObservers();
				
				// One Trade row is added per confirmation, carrying this fill's volume, rate and
				// timestamp rather than the order totals. orderNature is a numeric string used as
				// an index into OrderMessage.propertyNames.
				Trade trd=new Trade(order);
				trd.setFilledQuantity(tradeMsg.getVolume());
				trd.setPrice(tradeMsg.getRate());
				trd.setDate(tradeMsg.getTimeStamp());
				System.out.println("trade ******** "+order.getOrderNature());
				if(order.getOrderNature()!=null)
					trd.setOrderNature(OrderMessage.propertyNames[Integer.parseInt(order.getOrderNature())]);
				CorePlugin.getRepository().allTrades().add(trd);
				
				// Trade events use type 2 for side value 0 and 3 for any other side, and
				// TRADE_POPUP_BOOL picks a popup or a plain event.
				Event event = null;
				int event_type=0;
				if(order.getSide().getValue() == 0)
				event_type = 2;
				else
					event_type = 3;
				
				if (CorePlugin.getDefault().getPreferenceStore().getBoolean("TRADE_POPUP_BOOL")) {
				    event = new PopupEvent(event_type);
				} else {
				    event = new Event(event_type);
				}
				try {
					event.setSecurity(order.getSecurity());
				} catch (Exception e1) {
					logger.info("Exception in trade event security "+e1.getMessage());
				}
				event.setMessage(trade.getRemarks());
				event.setLongMessage(trade.getRemarks());
				event.setMessage_Type(13);
				CorePlugin.getRepository().save(event);
			logger.info("Trade confirmation remarks "+trade.getRemarks());
			
			INotification notification = new TradeNotification("Trade Confirmation","Remarks : "+ trade.getRemarks());
			CorePlugin.getDefault().triggerNofication(notification);
			}
		} else if (obj instanceof PendingOrderResponse) {
				// Response type 1 is treated as a summary. A summary is also posted to
				// miscMessagesList, and its orders are added only when no equal order is already
				// listed. Any other type replaces an equal order with the newly built one. Each
				// row is built and added in its own try, so one bad row does not drop the rest.
				Resources.refDataComplete = true;
				PendingOrderResponse response = (PendingOrderResponse) obj;
				boolean isSummaryRes = false;
				if (response.getResponseType() == 1) {
					CorePlugin.getRepository().miscMessagesList().add(response);
					isSummaryRes = true;
				}
				ObservableList orders = CorePlugin.getRepository().allOrders();
				OrderData[] orderData = response.getrows();
				if(orderData != null) {
					logger.info("PendingOrderResponse received..."+orderData.length);
					for(int i = 0; i < orderData.length; i++) {
						if(orderData[i] != null) {
							try {
								Order order = buildPendingOrder(orderData[i] , isSummaryRes);
								boolean isOrderExist=false;
								if(order != null) {
									if(orders.contains(order)) {
										isOrderExist = true;
										if(!isSummaryRes) {
											System.out.println("Remove old order "+order.getOrderId());
											orders.remove(order);
										}
									}
									if(!isSummaryRes) {
										orders.add(order);
									}
									else if(isSummaryRes && !isOrderExist) {
										orders.add(order);
									}
								}
 							} catch(Exception exc) {
								System.out.println("Exception in adding pending order..."+Utility.captureStackTrace(exc));
								exc.printStackTrace();
							}
						}	
					}
				}
		} 
		else if (obj instanceof BBPendingOrderResponse) {
				// For each row, the first Bloomberg order with the same parent sequence id is
				// removed, and the row is then added, both on the display thread.
				// syncExec makes the add finish before the next row is handled, so a parent
				// already listed is replaced rather than listed twice.
				final BBPendingOrderResponse bbdata = (BBPendingOrderResponse) obj;
				logger.info("Bloomberg Pending Order response recieved");
				final ObservableList observableList=CorePlugin.getRepository().allBBOrders();
				
				final BBOrderMessage[] rows = bbdata.getrows();
				if(rows != null && rows.length > 0) {
					logger.info("Step: 2 Rows > 0");
					for(final BBOrderMessage order : rows) {
						if(order != null) {
							logger.info("Step: 3 Order: "+order.getClient());
							Display.getDefault().syncExec(
								new Runnable() {
									public void run() {
							// remove an existing entry with the same parent order
							if(observableList!=null && observableList.size()>0) {
								Iterator<BBOrderMessage> itr=observableList.iterator();
								while(itr.hasNext()){
									BBOrderMessage tempBBOrder=itr.next();
									OrderMessage tempParentOrder = tempBBOrder.getParentOrder();
									OrderMessage parentOrder = order.getParentOrder();
									if(parentOrder!=null  && tempParentOrder!=null) {
										logger.info("Parent :"+parentOrder.getParentSeqId()+" Received Parent Order: "+tempParentOrder.getParentSeqId());
										if(parentOrder.getParentSeqId().compareTo(tempParentOrder.getParentSeqId())==0){
											itr.remove();
											break;
										}
									}
								}
							}
					
										ObservableList<BBOrderMessage> observableList=CorePlugin.getRepository().allBBOrders();
										observableList.add(order);
									}
								});
						} else {
							logger.info("Bloomberg Pending Order Empty");
						}
					}
				} else {
					logger.info("Bloomberg Pending Order response Empty");
				}
		}else if (obj instanceof BBOrderMessage) {
			final BBOrderMessage bbdata = (BBOrderMessage) obj;
			logger.info("Bloomberg Order Message Step :1 Received Id: "+bbdata.getParentOrder().getParentSeqId());
			ObservableList<BBOrderMessage> observableList=CorePlugin.getRepository().allBBOrders();
			if(observableList!=null && observableList.size()>0) {
				
                //Variable will be used in sync. This should be final or accessible
                final boolean isExisted;
                //Variable will be used in sync. This should be final or accessible
                final int elemIndex;
				boolean isExistBefore = false;
				int indexOfElem = -1;
				// The search stops at the first entry with the same parent sequence id. Its index
				// is copied into final variables so the display-thread runnable can use it.
				for (int i = 0; i < observableList.size(); i++) {
					BBOrderMessage tempBBOrder=(BBOrderMessage) observableList.get(i);
					OrderMessage order=(OrderMessage)tempBBOrder.getParentOrder();
					if(order.getParentSeqId().compareTo(bbdata.getParentOrder().getParentSeqId())==0){
						isExistBefore = true;
						indexOfElem = i;
						break;
					}else{
						isExistBefore = false;
						indexOfElem = -1;
					}
				}
				
                isExisted = isExistBefore;
                elemIndex = indexOfElem;
                
                // A match is replaced in place with updateElem, keeping its position in the list.
                // With no match, or with an empty list, the message is appended. Every change goes
                // through syncExec, so the collector waits for it before taking the next message.
                if(isExisted && elemIndex!=-1) {
					final int indexToChange = elemIndex;
				Display.getDefault().syncExec(
					new Runnable() {
						public void run() {
							try {
								ObservableList observableList=CorePlugin.getRepository().allBBOrders();
								observableList.updateElem(indexToChange, bbdata);
								logger.info("Bloomberg Order Message Step :2 Updated Id: "+bbdata.getParentOrder().getParentSeqId());
							}catch(Exception e){
								logger.error("Exception in BBOriginal Order Response "+e.getMessage());
							}
						}
					});		
			}else{
				Display.getDefault().syncExec(
						new Runnable() {
							public void run() {
								ObservableList<BBOrderMessage> observableList=CorePlugin.getRepository().allBBOrders();
								observableList.add(bbdata);
								logger.info("BBOrderMessage Status: Not Exist Before Received ");
							}
						});
			}
			}else{
				Display.getDefault().syncExec(
						new Runnable() {
							public void run() {
								ObservableList<BBOrderMessage> observableList=CorePlugin.getRepository().allBBOrders();
								observableList.add(bbdata);
								logger.info("BBOrderMessage Status: New Received");
							}
						});
			}
	}
	
	else if (obj instanceof FIXLogMessageResponse) {
		FIXLogMessageResponse res = (FIXLogMessageResponse) obj;
		FIXLogMessage[] fixMsgCollection = res.getRows();
		// A missing or empty row set leaves the previous FIX log entries untouched; a non-empty
		// one replaces them all.
		if(fixMsgCollection != null && fixMsgCollection.length > 0) {
			ObservableList<FIXLogMessage> observableList=CorePlugin.getRepository().allBBFixLogMsgs();
			observableList.clear();
			for (FIXLogMessage fixLogMsgs : fixMsgCollection) {
				observableList.add(fixLogMsgs);
			}				
		} 
	} 
	else if (obj instanceof DontKnowTradeMessage) {
			DontKnowTradeMessage res = (DontKnowTradeMessage) obj;
			OrderMessage orderMsg = res.getOrder();
			// The same value, 11, is used as both event type and message type. The short message
			// is prefixed with the order's exchange sequence id, while the long message holds only
			// the remarks.
			int event_type = 11;
			Event event = new Event(event_type);
			event.setMessage(orderMsg.getExchSeqId() + " -  " +res.getRemarks());
			event.setLongMessage(res.getRemarks());
			event.setMessage_Type(event_type);
			CorePlugin.getRepository().save(event);
			
	}  
	else if (obj instanceof TradeLogResponse) {
			// Each trade row is built with buildTradeOrder and either replaces an equal entry in
			// allTrades or is appended; null rows are skipped.
			TradeData[] tradeData = ((TradeLogResponse) obj).getrows();
			ObservableList trades = CorePlugin.getRepository().allTrades();
			if(tradeData != null) {
				logger.info("Trade log response received..."+tradeData.length);
				for(int i = 0; i < tradeData.length; i++) {
					if(tradeData[i] != null) {
						Order trd = buildTradeOrder(tradeData[i]);
						if (null != trd) {
							if (trades.contains(trd)) {
								System.out.println("Remove old Trade "+trd.getTradeNumber());
								trades.remove(trd);
							}
							trades.add(trd);
						}
					}	
				}
			}else {
				logger.info("Trade log response received...null");
			}
		} 
	else if (obj instanceof COTPositionResponse) {		
			CorePlugin.getRepository().miscMessagesList().add(obj);
		
		} else if (obj instanceof COTConfirmation) {
			CorePlugin.getRepository().miscMessagesList().add(obj);
	
		} else if (obj instanceof PaymentResponse) {
			
			// Payment, withdrawal and transfer replies are not queued. Each one overwrites its
			// Resources slot, so only the latest reply of each kind is kept for the waiting
			// dialog.
			Resources.respPayemnt = (PaymentResponse) obj;
		} else if (obj instanceof CashWithdrawlResponse) {
	
			Resources.respCashWithdrawal = (CashWithdrawlResponse) obj;
		} else if (obj instanceof TransferCashResponse) {
	
			Resources.respCashTransffer = (TransferCashResponse) obj;
		} else if (obj instanceof MarginResponse) {
			// Margin, exposure and general report replies all go to allReportList, where report
			// views pick them up.
			CorePlugin.getRepository().allReportList().add(obj);
			
		} else if (obj instanceof ExposureResponse) {
			CorePlugin.getRepository().allReportList().add(obj);
			
		} else if (obj instanceof ReportResponse) {
			ReportResponse rsp = (ReportResponse) obj;
			logger.info("report received from server " +
					rsp.getReportType());
			CorePlugin.getRepository().allReportList().add(obj);
		} else if (obj instanceof HousePerformanceResponse){
			HousePerformanceResponse res = (HousePerformanceResponse) obj;
			logger.info("Target Sale View Response received from server ");
			CorePlugin.getRepository().miscMessagesList().add(res);
		}else if(obj instanceof SharesDividendResponse){
			SharesDividendResponse res=(SharesDividendResponse)obj;
			logger.info("Share Divident Payout Response received from server ");
			CorePlugin.getRepository().miscMessagesList().add(res);		
		}else if(obj instanceof LiquidateHoldingResponse){
			LiquidateHoldingResponse res=(LiquidateHoldingResponse)obj;
			logger.info("Liquidate Holding Response Response received from server ");
			CorePlugin.getRepository().miscMessagesList().add(res);
		}else if(obj instanceof SymbolResponse) {
						
			// Starts the reference-data chain. Each symbol of the exchange is staged through
			// createSecuriy under its exchange name and market name. A market code that cannot be
			// mapped leaves the market name at REG.
			SymbolResponse rsp = (SymbolResponse) obj;
			if (rsp.getStExCode() != null
					&& rsp.getSymbols() != null) {
				logger.info("Symbol response received of exchange is " + rsp.getStExCode()+" = "+rsp.getSymbols().length);
			}
			if(tempSecurities==null) {
				tempSecurities=new Hashtable();
			}
					
			// Codes map to names by position: the index of the code in exchangeCodes selects the
			// entry in exchangeNames, so the two lists must stay in the same order.
			// marketTypeCodes and marketTypes are used the same way below.
			String exchangeName = (String)Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(rsp.getStExCode()));
			java.util.Date date = new java.util.Date();
			
			String marketName="REG";
			for (SymbolData data : rsp.getSymbols() ) {
				String symbol = data.getSymbol();
               // convert market code to market name
				marketName = "REG";
				try {
                marketName = (String) ((Resources.marketTypes.get(Resources.marketTypeCodes.indexOf(data.getMarket()))).toString());
				} catch (Exception e1) {
				}
				createSecuriy(data,symbol,marketName,exchangeName,date);				
			}
			// For every REGULAR or FUTURE market, a statistics request and a feed request are sent
			// for this exchange, and their replies update the staged securities. Nothing is sent
			// when tradeLink or marketsData is null.
			if(Resources.tradeLink!=null && Resources.marketsData!=null) {
				Enumeration en = Resources.marketsData.elements();
				while(en.hasMoreElements()) { 
					MarketData market = (MarketData) en.nextElement();
					logger.warn("Sending stats/Feed request for "+market.getType());
					if(market.getType()==MarketData.REGULAR || market.getType()==MarketData.FUTURE){
						SymbolStatisticsRequest req = new SymbolStatisticsRequest(market.getCode(),null);
						req.setStExCode(rsp.getStExCode());
						Resources.tradeLink.writeData(req);	
						logger.info("Sending SymbolStatsRequest of exch = -"+rsp.getStExCode()+"-, Market = -"+market.getCode()+"--");
						
						SymbolFeedRequest request=new SymbolFeedRequest(null,market.getCode().trim());
						request.setStExCode(rsp.getStExCode());
						Resources.tradeLink.writeData(request);
						logger.info("Sending SymbolFeed Request of exch = "+rsp.getStExCode()+", Market = "+market.getCode() );
					}
				}
			}
		}else if(obj instanceof ETFSymbolResponse){
			// Only a response with a true action flag is applied. For each INAV row, an existing
			// REG security on that exchange receives a shallow copy of its quote with the INAV
			// value, volume and time set, installed with setETFQuote, and its quote monitor is
			// notified. When no security exists, one is created with zero prices and a quote
			// holding only the INAV data, and added to the repository without a notification.
			ETFSymbolResponse res = (ETFSymbolResponse) obj;
			if(res !=null && res.isAction()){
				List<INAV> DataList = res.getSymbols();
				if(DataList!=null && DataList.size()>0){
					XMLRepository repository = (XMLRepository) CorePlugin.getRepository();
					for(INAV item :DataList){
						Security existSec=null;
						Date calculationTime = item.getNavCalculationTime();
						String symbol = item.getEftCode();
						String exchange = item.getExchange();
						String exMarket = "REG";
						existSec = CorePlugin.getRepository().getSecurity(exchange,exMarket,symbol);
						if(existSec!=null){
							Quote tempQuote = existSec.getQuote();
							Quote newQuote = Quote.getQuoteShallow(tempQuote);
							
							newQuote.setInavValue(item.getInav());
							newQuote.setInavVolume(item.getVolume());
							try{
								newQuote.setInavCalculationTime(calculationTime);
							}catch(Exception e1){}
							
							existSec.setETFQuote(newQuote);
							
						}else{
							logger.info("ETFSymbolResponse: ETF Security not find.");
							Quote quote = new Quote();
							quote.setInavValue(item.getInav());
							quote.setInavVolume(item.getVolume());
							try{
							quote.setInavCalculationTime(calculationTime);
							}catch(Exception e1){}
							try{
								quote.setDate(calculationTime);
							}catch(Exception e1){}
							String id = exchange + "." + symbol + "(" + exMarket + ")";
							Security security = new Security(id);
							security.setSymbol(symbol);
							security.setQuote(quote);
							security.setExchange(exchange);
							security.setMarket(exMarket);
							
							security.setDescription("");
							security.setBeginTime(0);
							security.setEndTime(0);
							security.setWeekDays(62);
							security.setKeepDays(1);
							security.setEnableDataCollector(true);							
							security.setOpen(0.0);
							security.setHigh(0.0);
							security.setLow(0.0);
							security.setClose(0.0);
							security.setChange(0.0);
							security.setChangePerc(0.0);
							security.setUpperLimit(0.0);
							security.setLowerLimit(0.0);
							security.setLotSize(0);
							security.setMaximumValue(0.0d);
							security.setMaximumVolume(0);
							
							FeedSource feed = new FeedSource();
							feed.setSymbol(symbol);
							feed.setExchange("");
							feed.setId("pk.com.obbemex.tradingterminal.kseServer");
							security.setQuoteFeed(feed);
							
							repository.addSecurity(security);
							
						}
						if(existSec!=null){
							existSec.getQuoteMonitor().notifyObservers(existSec);
						}
							
					}							
				}
			}else{
				logger.error("ETFSymbolResponse Status: Empty");
			}				
		}
		else if(obj instanceof SymbolFeedResponse)
		{
			logger.debug("Received SymbolFeed Response");
			// Updates staged securities with the day's prices. Every row is looked up under the
			// first row's market, so a single response is handled as belonging to one market. Rows
			// with no staged security are ignored.
			SymbolFeedResponse rsp = (SymbolFeedResponse) obj;
			SymbolFeedData[] data=rsp.getrows();
			logger.info("Feed Response Size:  "+data.length);
			if (rsp.getStExCode() != null && data != null && data.length>0) {
				logger.info("Received SymbolFeed Response of exch = "+rsp.getStExCode()+", Market = "+data[0].getMarket()+" = "+ rsp.getrows().length);
			}
			String exchangeName = (String)Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(rsp.getStExCode()));

			Security security=null;
			for(int i=0;i<data.length;i++)
			{
				security = (Security) tempSecurities.get(exchangeName + "." + data[i].getSymbol() + "(" + data[0].getMarket() + ")");
				
				if (security!=null) {
					security.setOpen(data[i].getOpen());
					security.setHigh(data[i].getHigh());
					security.setLow(data[i].getLow());
					security.setSpot(data[i].getSpot());
					security.setSpotFrom(data[i].getSpotFrom());
					security.setSpotTo(data[i].getSpotTo());
					// A last trade price of 0 forces the change to 0.0. The change, high and low
					// percentages are all computed from the last trade price by Resources helpers.
					if(data[i].getLastTradePrice() == 0)
						security.setChange(0.0);
					else
						security.setChange(data[i].getChange());
					
					security.setChangePerc(Resources.getChangePercentage(data[i].getLastTradePrice(), data[i].getChange()));
					security.setHighPerc(Resources.getHighPercentage(data[i].getLastTradePrice(), data[i].getHigh()));
					security.setLowPerc(Resources.getLowPercentage(data[i].getLastTradePrice(), data[i].getLow()));

					security.setTotalTrades(data[i].getTotalTrades());
					security.setTotalTurnover(data[i].getTotalTurnover());
					security.setAverage(data[i].getAverage());
					
					security.getQuote().setDate(data[i].getLastTradeTimeStamp());
					security.getQuote().setLast(data[i].getLastTradePrice());
					security.getQuote().setLastDayClose(data[i].getLastDayClose());
					security.getQuote().setVolume(data[i].getLastTradeVolume());
					security.getQuote().setAsk(data[i].getSellPrice());
					security.getQuote().setBid(data[i].getBuyPrice());
					security.getQuote().setBidSize(data[i].getBuyVolume());
					security.getQuote().setAskSize(data[i].getSellVolume());
					security.setCurrentIndex(data[i].getLastTradePrice());
					// Face value, dividend, bonus, right share and premium are set after these
					// notifications, so observers only see them on the next update.
					security.notifyObservers();
					security.getQuoteMonitor().notifyObservers();
					security.getLevel2Monitor().notifyObservers();
				security.setFaceValue(data[i].getFaceValue());
				security.setDividend(data[i].getDividend());
				security.setBonusShare(data[i].getBonusShare());
				security.setRightShare(data[i].getRightShare());
				security.setPremium(data[i].getPremium());
				}
				
			}
			// A feed for the regular market moves the chain on: tempRegSymbol is raised and an
			// ExchangeRequest is sent for this exchange. Feeds for any other market stop here.
			String marketName=((MarketData)Resources.marketsData.get(MarketData.marketNames[MarketData.REGULAR])).getName();
			logger.info(data[0].getMarket()+"  :  "+ marketName);
			if(data[0].getMarket().equals(marketName))
				{
				tempRegSymbol=true;
				ExchangeRequest request = new ExchangeRequest();
				request.setStExCode(rsp.getStExCode());
				Resources.tradeLink.writeData(request);
				logger.info("EXCHANGE REQUEST IS SENT for ..."+rsp.getStExCode());
				}
		}
		else if(obj instanceof SymbolStatisticsResponse)
		{
			
			// Statistics rows are matched to staged securities by exchange name, symbol and the
			// response's market name (REG if the code is not mapped), and each match stores the
			// whole row through setSymbolStatistics.
			SymbolStatisticsResponse rsp = (SymbolStatisticsResponse) obj;	
			SymbolStatisticsData[] data=rsp.getrows();
			
			if (rsp.getStExCode() != null && data != null && data.length > 0 )
			{
				logger.info("Received SymbolStatisticsResponse of exch = "+rsp.getStExCode()+", Market = "+rsp.getMarket()+" = "+ rsp.getrows().length);
			}
			else
			{
				logger.info("Received SymbolStatisticsResponse of exch = "+rsp.getStExCode()+", Market = "+rsp.getMarket()+" with no rows");
			}
			String exchangeName = (String)Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(rsp.getStExCode()));
			String marketName="REG";
			try {
	            marketName = (String) ((Resources.marketTypes.get(Resources.marketTypeCodes.indexOf(rsp.getMarket()))).toString());
				} catch (Exception e1) {
				}
			Security security=null;
			for(int i=0;data!=null && i<data.length;i++)
			{
				security = (Security) tempSecurities.get(exchangeName + "." + data[i].getSymbol() + "(" + marketName + ")");
				if (security!=null) {
					security.setSymbolStatistics(data[i]);
				}
			}
		}
		else if(obj instanceof ExchangeResponse) 
		{
			// Each index row becomes an EXCH-market security in PKR with sector "EXCHANGE INDEX".
			// It carries the index values, the up, down and equal counts, and a fresh quote whose
			// last value is the last index. The quote, level 2 and history feeds each get their
			// own FeedSource instance with the same symbol and feed id. All of these securities
			// are staged in tempSecurities alongside the symbols.
			ExchangeResponse rsp = (ExchangeResponse) obj;
			if (rsp.getStExCode() != null && rsp.getrows() != null) {
				logger.info("Received ExchangeResponse of exchange  " + rsp.getStExCode()+" = "+rsp.getrows().length);

			}
			String exMarket = "EXCH";
			String exchange = (String) Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(rsp.getStExCode()));
			
			Security security=null;
			for (ExchangeData data : rsp.getrows()) {
				security= new Security();
				String id = exchange + "." + data.getSymbol() + "(" + exMarket + ")";
				security.setId(id);
				security.setExchange(exchange);
				security.setSymbol(data.getSymbol());
				security.setMarket(exMarket);	
				security.setDescription(data.getSymbol());
				security.setCurrency(Currency.getInstance("PKR"));
				security.setSector("EXCHANGE INDEX");
				security.setBeginTime(0);
				security.setEndTime(0);
				security.setWeekDays(62);
				security.setKeepDays(1);
				security.setOpen(0.0);
				security.setHigh(new Double(data.getHighIndex()));
				security.setLow(new Double(data.getLowIndex()));
				security.setClose(0.0);
				security.setCurrentIndex(new Double(data.getCurrentIndex()));
				security.setUp(new Long(data.getUp()));
				security.setDown(new Long(data.getDown()));
				security.setEqual(new Long(data.getEqual()));
				security.setTotalTrades(new Long(data.getTotalTrades()));
				security.setTotalTurnover(new Long(data.getTotalTurnover()));
				security.setMonetaryValue(data.getMonitoryVolume());
				
				Quote quote = new Quote();
				quote.setDate(new Date());
				quote.setLast(new Double(data.getLastIndex()));
				quote.setAsk(0.0);
				quote.setBid(0.0);
				quote.setBidSize(0);
				quote.setAskSize(0);
				quote.setVolume(0L);
				security.setQuote(quote);
				
				security.setChange(data.getChange());
				security.setChangePerc(Resources.getChangePercentage(data.getCurrentIndex(), data.getChange()));
				
				FeedSource feed = new FeedSource();
				feed.setSymbol(data.getSymbol());
				feed.setExchange("");
				feed.setId("pk.com.obbemex.tradingterminal.kseServer");
				security.setQuoteFeed(feed);
				
				feed = new FeedSource();
				feed.setSymbol(data.getSymbol());
				feed.setExchange("");
				feed.setId("pk.com.obbemex.tradingterminal.kseServer");
				security.setLevel2Feed(feed);
				
				feed=new FeedSource();
				feed.setSymbol(data.getSymbol());
				feed.setExchange("");
				feed.setId("pk.com.obbemex.tradingterminal.kseServer");
				security.setHistoryFeed(feed);
				
				tempSecurities.put(id, security);
			}
			logger.info("Exchange Loading Completes of exch " + rsp.getStExCode());
			logger.info("Updated Securities size :  old "+CorePlugin.getRepository().allSecurities().size()+", new "+tempSecurities.size());
			
			// Commit step. Staged securities not yet in the repository are added, and existing
			// ones are updated in place with updateValues, so the repository keeps the same
			// objects. Each committed id is passed to removePreFetchedSecurity, and then
			// removeExtraSecurities runs; failures in either are ignored.
			long estimatedTime=0;
			long startTime = System.currentTimeMillis();
			logger.info("Start writing Securities Repository");
			try{
				
				Enumeration enm = tempSecurities.elements();
				while(enm.hasMoreElements()){
					Security sec = (Security)enm.nextElement();
					if(sec!=null){
						if(Resources.isDevelopment)
							logger.info("Receive Security"+sec.getSymbol());
						if(!CorePlugin.getRepository().allSecurities().contains(sec)){
							((XMLRepository) CorePlugin.getRepository()).addSecurity(sec);
						}else{
							Security oldSec = CorePlugin.getRepository().getSecurity(sec.getExchange(),sec.getMarket(),sec.getSymbol());
							if(oldSec!=null){
								String symbolID=oldSec.getId();
								oldSec.updateValues(sec);
							}
						}
						String id = sec.getExchange()+"."+sec.getSymbol()+"("+sec.getMarket()+")";
						try{removePreFetchedSecurity(id);}catch(Exception e1){}						
					}
				}
				
				try{removeExtraSecurities();}catch(Exception e1){}
				// The feed's first reply came before these securities were in the repository.
				FeedMonitor.refresh();
				
				// request ETF data once symbol loading is complete
				if(!Resources.isDevelopment){
					// Outside development builds the ETF request is sent from the display thread,
					// and this thread waits for it, once the repository holds the full symbol set.
					// The final symbol count is then added as an event.
					Display.getDefault().syncExec(new Runnable(){
						public void run() {
							sendETFSecurityRequest();
						}
					});
					
				}
				
				estimatedTime=System.currentTimeMillis() - startTime;
				logger.info("End writing Securities Repository in ms "+estimatedTime);
				int size=CorePlugin.getRepository().allSecurities().size();
				logger.info("final securities size "+size);
					Event e1 = new Event();
					e1.setMessage(size +" Symbols synced with server ");
					CorePlugin.getRepository().allEvents().add(e1);
			}catch(Exception exc){
				exc.printStackTrace();
				logger.info("exception in updating securities : "+exc);
			}
		}
		else if(obj instanceof SymbolChartResponse) {
			try {
				// Chart type 1 refills the security's intraday history, and any other type refills
				// its daily history. The history is cleared before bars are added, so each reply
				// replaces the earlier data. It is then saved and posted to miscMessagesList for
				// the chart view.
				SymbolChartResponse resp = (SymbolChartResponse) obj;
				logger.info("SymbolChartResponse response received " + resp.getChartType());
				String exchange = (String) ((Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(resp.getStExCode()))).toString());
				String market = (String) ((Resources.marketTypes.get(Resources.marketTypeCodes.indexOf(resp.getMarket()))).toString());
				Security security = CorePlugin.getRepository().getSecurity(exchange, market, resp.getSymbol());
				if(security != null) {
					History history = null;
					PersistentObject intradayHistory = null;
					if (resp.getChartType()==1) {
						intradayHistory = security.getIntradayHistory();
					} else {
						intradayHistory = security.getHistory();
					}
					history = (History)intradayHistory;
					history.clear();
					
					Bar bar;
					ChartData[] data = resp.getrows();
					if(data != null) {
						logger.info("No of Rows =  " + data.length);
						for (int i=0; i < data.length; i++) {
							bar = new Bar();
							bar.setDate(data[i].getTimeStamp());
							bar.setOpen(data[i].getOpen());
							bar.setHigh(data[i].getHigh());
							bar.setLow(data[i].getLow());
							bar.setClose(data[i].getClose());
							bar.setVolume(data[i].getVolume());
							history.add(bar);
						}
					} else {
						logger.info("No data found for symbol = " + resp.getSymbol() + " market = " + market + 
								" and exCode = " + resp.getStExCode());							
					}
					((XMLRepository) CorePlugin.getRepository()).save(intradayHistory);
					CorePlugin.getRepository().miscMessagesList().add(intradayHistory);
				}else {
					logger.info("No security found for symbol = " + resp.getSymbol() + " market = " + market + 
							" and exCode = " + resp.getStExCode());
					
				}
			}catch(Exception e) {
				e.printStackTrace();
			}	
		}  else if(obj instanceof IndexGraphResponse) {
			try {
				// Works like the symbol chart reply, except the security is found by index name in
				// the EXCH market and bar volume is taken from turnover.
				IndexGraphResponse resp = (IndexGraphResponse) obj;
				logger.info("IndexGraphResponse response received " + resp.getChartType());
				Security security = CorePlugin.getRepository().getSecurity(resp.getIndexName(), "EXCH");
				if(security != null) {
					History history = null;
					PersistentObject intradayHistory = null;
					if (resp.getChartType()==1) {
						intradayHistory = security.getIntradayHistory();
					} else {
						intradayHistory = security.getHistory();
					}
					history = (History)intradayHistory;
					history.clear();
					
					Bar bar;
					GraphData[] data = resp.getrows();
					if(data != null) {
						logger.info("No of Rows =  " + data.length);
						if (resp.getChartType()==1) {
							for (int i=0; i < data.length; i++) {
								bar = new Bar();
								bar.setDate(data[i].getTimeStamp());
								bar.setOpen(data[i].getOpen());
								bar.setHigh(data[i].getHigh());
								bar.setLow(data[i].getLow());
								bar.setClose(data[i].getClose());
								bar.setVolume(data[i].getTurnover());
								history.add(bar);

							}
						} else {
							for (int i=0; i < data.length; i++) {
								bar = new Bar();
								bar.setDate(data[i].getTimeStamp());
								bar.setOpen(data[i].getOpen());
								bar.setHigh(data[i].getHigh());
								bar.setLow(data[i].getLow());
								bar.setClose(data[i].getClose());
								bar.setVolume(data[i].getTurnover());
								history.add(bar);
							}
						}
						
					} 
					else 
					{
						history.clear();
						logger.info("No data available for symbol = " + resp.getIndexName() + " and exCode = " + 
								resp.getStExCode() + " in database");
							
					}
					((XMLRepository) CorePlugin.getRepository()).save(intradayHistory);
					CorePlugin.getRepository().miscMessagesList().add(intradayHistory);
				}
				else {
					logger.info("No security found for symbol = " + resp.getIndexName() 
													+ " and exCode = " + resp.getStExCode() + " in database"); 
				}
			}catch(Exception e) {
				e.printStackTrace();
			}	
		} else if(obj instanceof ChangePasswordResponse) {
			// Password, second-level password and square-up replies overwrite their Resources
			// slots for the dialog that sent the request.
			Resources.respChangePassword = (ChangePasswordResponse) obj;
				logger.info("change password response received");
		}
	    else if(obj instanceof ChangeSecondLevelPasswordResponse) {
		Resources.respChangeSecondLevelPassword = (ChangeSecondLevelPasswordResponse) obj;
		logger.info("change Second Level password response received");
	    }
	    else if(obj instanceof SquareUpStdPositionResponse) {
	    	Resources.respSquareUpStdPositionResponse = (SquareUpStdPositionResponse) obj;
			
			logger.info("Client Square Position response received");
	}else if (obj instanceof LogoutMessage) {
	    	// The flags are set before the sockets are closed, so code reacting to the closed
	    	// connection sees logoutStatus raised and the second-level password unverified.
	    	Resources.logoutStatus = true;
	    	Resources.secondLevelPasswordVerified = false;
			logger.info("Disconnected by Admin");
		    CorePlugin.closeSockets();
	}else if (obj instanceof MBO) {
		MBO mbo = (MBO) obj;
		
		// MBO builds bid and ask ladders from price and volume; the MBP branch below also records
		// the order count per level. Both are installed on the security only when it exists in the
		// repository.
		MBOData[] bidData = mbo.getBuyQueue();
		Level2Bid bid = new Level2Bid();
		for(int i = 0; i < bidData.length; i++) {
			MBOData temp = bidData[i];
			logger.info("************************************* Level2 Feed Received :  "+ temp +"*********************************");
			bid.add(temp.getPrice(),temp.getVolume());
		}
		MBOData[] askData = mbo.getSellQueue();
		Level2Ask ask = new Level2Ask();
		for(int i = 0; i < askData.length; i++) {
			MBOData temp = askData[i];
			ask.add(temp.getPrice(),temp.getVolume());
		}
		
		Security sec = CorePlugin.getRepository().getSecurity(mbo.getExchange(), mbo.getMarketType(), mbo.getSymbol());
		if(sec != null) {
			sec.setLevel2MBO(bid,ask);
		}
		
	}else if (obj instanceof MBP) {
		MBP mbp = (MBP) obj;
		
		MBPData[] bidData = mbp.getBuyQueue();
		Level2Bid bid = new Level2Bid();
		for(int i = 0; i < bidData.length; i++) {
			MBPData temp = bidData[i];
			bid.add(temp.getPrice(),temp.getVolume(),temp.getOrders());
		}
		MBPData[] askData = mbp.getSellQueue();
		Level2Ask ask = new Level2Ask();
		for(int i = 0; i < askData.length; i++) {
			MBPData temp = askData[i];
			ask.add(temp.getPrice(),temp.getVolume(),temp.getOrders());
		}
		
		Security sec = CorePlugin.getRepository().getSecurity(mbp.getExchange(), mbp.getMarketType(), mbp.getSymbol());
		if(sec != null) {
			sec.setLevel2MBP(bid,ask);
		}
		
	}else if (obj instanceof TradeSummaryResponse) {
		TradeSummaryResponse resp = (TradeSummaryResponse) obj;
		logger.info("TradeSummmary response received from server ");
     	CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if (obj instanceof SpotSymbolResponse) {
		logger.info("Spot Symbol response received from server ");
		SpotSymbolResponse data = (SpotSymbolResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(data);
	}else if (obj instanceof LockedSymbolResponse) {
		logger.info("Locked Symbol response received from server ");
		LockedSymbolResponse data = (LockedSymbolResponse) obj;
		System.out.println("Locked symbol "+data.getFilled());
		CorePlugin.getRepository().miscMessagesList().add(data);
	}else if (obj instanceof MarketStateResponse) {
		logger.info("MarketStateResponse received from server ");
		MarketStateResponse data = (MarketStateResponse) obj;
		// Each market state in the list becomes a repository event with no security attached.
		if(data != null && data.getMarketStates() != null && data.getMarketStates().length != 0) {
			for(int i = 0; i < data.getMarketStates().length; i++) {
				MarketState state = data.getMarketStates()[i];
				Event event = new Event();
				event.setSecurity(null);
				
				event.setMessage(state.getDescription());
				event.setLongMessage(state.getDescription());
				CorePlugin.getRepository().save(event);
			}
		}	
	}else if (obj instanceof MarketState) {
		logger.info("MarketState received from server : ");
		MarketState marketState = (MarketState) obj;
		logger.info("MarketState "+marketState.getDescription());
		Event event = new Event();

		event.setSecurity(null);
		event.setMessage(marketState.getDescription());
		event.setLongMessage(marketState.getDescription());
		
		CorePlugin.getRepository().save(event);

		if(marketState.getMarket().equals(MarketData.marketNames[MarketData.REGULAR]) && marketState.getState() == 8) {
			// on market close, all unfilled orders of the exchange are marked cancelled
			ObservableList<Order> observableList=CorePlugin.getRepository().allOrders();
			// The loop walks from the end and only changes statuses. Each order's exchange is
			// compared with the name mapped from the state's exchange code, and FILLED orders are
			// left unchanged.
			for(int i = observableList.size()-1; i > -1; i--) {
				Order temp = (Order)observableList.get(i);
				String exchange = (String) ((Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(marketState.getStExCode()))).toString());
				if(temp.getSecurity().getExchange().equals(exchange) && !temp.getStatus().equals(OrderStatus.FILLED))
				{
					temp.setStatus(OrderStatus.CANCELED);
					temp.notifyObservers();
				}
			}
		}
	}else if (obj instanceof KseAnnouncementResponse) {	
		// Nothing happens when KSE announcements are switched off. Each row's id is its date text
		// joined with its subject. The date is formatted and parsed back, so it keeps only what
		// the date-time format holds. Only items not already listed are added and counted, and a
		// notification with that count, or a "none" text, is always triggered.
		if(!Resources.kseAnnouncement) return; 
		logger.info("Kse Announcement Response received ");
		AnnouncementNotification notify = new AnnouncementNotification("");
		KseAnnouncementResponse resp = (KseAnnouncementResponse) obj;
		int temp=0;
		AnnouncementItem newsItem;
		if(resp!=null && resp.getrows()!=null && resp.getrows().length>0) {
			logger.info("KSE Announcement Response received "+ resp.getrows().length);
			AnnouncementData rows[] = resp.getrows();
			ObservableList list = CorePlugin.getRepository().allAnnouncements();
			for(int i=0;i<rows.length;i++) {
				newsItem = new AnnouncementItem(rows[i].getDate()+rows[i].getSubject());
				try{
					newsItem.setDate(CorePlugin.getDateTimeFormat().parse(CorePlugin.getDateTimeFormat().format(rows[i].getDate())));
				}catch(Exception e1){}
				newsItem.setTitle(rows[i].getSubject());
				newsItem.setSource(rows[i].getSource());
				newsItem.setUrl(rows[i].getUrl());
				if(!list.contains(newsItem)){
					temp++;
					newsItem.setRecent(false);
					CorePlugin.getRepository().allAnnouncements().add(newsItem);
				}
			}
		}

		if(temp!=0)
			notify.setDescription(temp + " KSE Notification(s) received from server.");
		else 
			notify.setDescription(" No new KSE Notification(s) received from server.");
		CorePlugin.getDefault().triggerNofication(notify);
	} else  if(obj instanceof ClientDlgResponse) {
		ClientDlgResponse resp = (ClientDlgResponse) obj;
		// A reply with at least one row replaces the whole client list; an empty reply leaves the
		// list unchanged.
		if(resp!=null && resp.getRows().length>0) {
			CorePlugin.getRepository().allClientList().clear();
			for(int i=0;i<resp.getRows().length;i++) {
				ClientDlgInfo clientInfo=resp.getRows()[i];
				CorePlugin.getRepository().allClientList().add(clientInfo);
			}
		}


	} else if (obj instanceof CustodianMembersResponse) {
		CustodianMembersResponse resp = (CustodianMembersResponse) obj;
		logger.info("Custodian Members Response received "+resp.toString());
     	CorePlugin.getRepository().miscMessagesList().add(resp);
	} else if (obj instanceof ServerTimeResponse) {
		Resources.refDataComplete = true;
		ServerTimeResponse resp = (ServerTimeResponse) obj;
		logger.info("Server time resp received "+resp.getTimeStamp());
		// Each reply restarts the clock. Any earlier timer is cancelled, and a new daemon timer
		// runs the Clock installed by Resources.setServerTime every 1000 ms, starting at once, so
		// only one clock ticks at a time.
		if(timer==null) {
			timer = new Timer(true);
			timer.scheduleAtFixedRate(Resources.setServerTime(new Clock(resp.getTimeStamp())), 0, 1000);
		}
		else {
			if(timer!=null) {
				timer.cancel();
			}
			timer = new Timer(true);
			timer.scheduleAtFixedRate(Resources.setServerTime(new Clock(resp.getTimeStamp())), 0, 1000);
		}
	}else if (obj instanceof TextMessage) {
		TextMessage txtMessage = (TextMessage)obj;
		System.out.println("Text Message Response Received: "+txtMessage.getMessage());
		
		if(txtMessage.equals("Reload Messages option have been initiated, Process may take 1-2 min approximately for completion depending upon number of transactions."))
			{
			  txtMessage.setPop(true);
			}
		
		Event event = null;
		// getPop chooses a popup or a plain event of type 9, saved with message type 15.
		if (txtMessage.getPop()) {
		    event = new PopupEvent(9);
		} else {
		    event = new Event(9);
		}
		event.setMessage(txtMessage.getMessage());
		event.setLongMessage(txtMessage.getMessage());
		event.setMessage_Type(15);
		CorePlugin.getRepository().save(event);
			if(txtMessage.getPop()) {
				String msg = txtMessage.getMessage();
				// Popup text is cut to 400 characters plus "....."; a 1000-character message
				// becomes 405 characters before changeLongMessages runs.
				if(msg != null && msg.length() > 400)
					msg = msg.substring(0,400)+".....";
				
				msg = changeLongMessages(msg);
				
				INotification notification = new PopupNotification("New Message received", msg );
				CorePlugin.getDefault().triggerNofication(notification);
			}
			
	} 
	else if(obj instanceof ConnectedUsersResponse) {
		ConnectedUsersResponse resp= (ConnectedUsersResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof NotificationResponse) {
		NotificationResponse resp= (NotificationResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof ClientDlgResponse) {
		ClientDlgResponse resp= (ClientDlgResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof NetOffMarginResponse) {
		NetOffMarginResponse resp= (NetOffMarginResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof MarginNotificationsResponse) {
		MarginNotificationsResponse resp= (MarginNotificationsResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof AdminNewsResponse) {
		AdminNewsResponse resp= (AdminNewsResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof UserListingResponse) {
		UserListingResponse resp= (UserListingResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof StudentPortfolioResponse) {
		StudentPortfolioResponse resp= (StudentPortfolioResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
		
	}else if(obj instanceof UserChangeResponse) {
		UserChangeResponse resp= (UserChangeResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof ClientAccountResponse) {
		ClientAccountResponse resp= (ClientAccountResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}else if(obj instanceof ChangePinCodeResponse) {
		Resources.respChangePinCode = (ChangePinCodeResponse) obj;
	}
	else if(obj instanceof ForgetPasswordResponse) {
		Resources.respForgotPasswordResponse=(ForgetPasswordResponse) obj;
	}
	else if(obj instanceof ForgetPinResponse) {
		Resources.respForgotPinResponse=(ForgetPinResponse) obj;
	}
	else if(obj instanceof SupportServerData) {
		final SupportServerData data=(SupportServerData) obj;
		
		int event_type=9;
		
		Event eventAlert=new Event(event_type);
		
		
		// A call initiation makes the support user's client code the current Resources.clientId
		// and supportServerMessage code. Any other type logs a termination naming the current
		// client and then clears both to "". Either way the message is also posted to
		// miscMessagesList.
		if(data.getMsgType()==SupportServerData.CALL_INITIATION){
			Resources.clientId=data.getClientCode();
			Resources.supportServerMessage.setClientCode(data.getClientCode());
			logger.info("Call initiation of "+Resources.clientId);
			eventAlert.setMessage("Call Initiated from Support User : " + Resources.clientId);
			eventAlert.setLongMessage("");
			eventAlert.setMessage_Type(event_type);
			CorePlugin.getRepository().save(eventAlert);
		}else{
			logger.info("Termination or disconnection "+Resources.clientId);
			eventAlert.setMessage("Call Terminated from Support User : " + Resources.clientId);
			eventAlert.setMessage_Type(event_type);
			eventAlert.setLongMessage("");
			CorePlugin.getRepository().save(eventAlert);
			Resources.clientId="";
			Resources.supportServerMessage.setClientCode("");
		}					
		CorePlugin.getRepository().miscMessagesList().add(obj);						
	} 
	//For handling Risk Watch Response
	else if(obj instanceof RiskWatchResponse) {
		
		logger.debug("RiskWatchResponse received ");
		CorePlugin.getRepository().miscMessagesList().add(obj);  
	}
	else if(obj instanceof BypassPasswordResponse) {
		Resources.respBypassPwd=(BypassPasswordResponse) obj;
	}
	else if(obj instanceof MarketSummaryResponse) {
		logger.debug("Market summary resp rec : " + obj);
		MarketSummaryResponse resp = (MarketSummaryResponse) obj;
		// marketSummary is replaced by this reply's rows before the reply is posted.
		Resources.marketSummary = resp.getrows();
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}
	else if(obj instanceof PortfolioResponse) {
		logger.debug("PortfolioResponseresp rec : " + obj);
		PortfolioResponse resp = (PortfolioResponse) obj;
		CorePlugin.getRepository().miscMessagesList().add(resp);
	}
else if(obj instanceof GenerateUserResponse) {
	GenerateUserResponse resp = (GenerateUserResponse) obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
	}
else if(obj instanceof ImportUserResponse){
	ImportUserResponse resp=(ImportUserResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
	
	}
else if(obj instanceof FeedbackResponse){
	FeedbackResponse resp=(FeedbackResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
	
	}
else if(obj instanceof UserRemarksResponse){
	UserRemarksResponse resp=(UserRemarksResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof SMSChatResponse){
	SMSChatResponse resp=(SMSChatResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof TransferCustodyResponse) {
	TransferCustodyResponse resp =(TransferCustodyResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof ClientProfileResponse) {
	ClientProfileResponse resp =(ClientProfileResponse)obj;
	logger.info("ClientProfileResponse received "+resp.toString());
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if (obj instanceof WebLinksResponse) {
	final WebLinksResponse resp = (WebLinksResponse)obj;
	// Each entry is split on ";" into a top menu and its items. Items are split on "|", a nested
	// submenu on "@" with its own items on "$", and each leaf on "," into a label and a URL.
	// Example: "Research;Reports@Daily,u1$Weekly,u2|Help,u3" maps Daily, Weekly and Help to their
	// URLs in linksURL. It also maps Reports to "Daily,Weekly," in linksMenuLevel2 and Research to
	// "Reports,Help," in linksMenuLevel1.
	if(resp.getUseWebLinks() && resp.getWebLinks()!=null) { 
		String[] webLinksURL = new String[resp.getWebLinks().length];
		webLinksURL = resp.getWebLinks();
		
			try{	
			 for(int i=0;i<webLinksURL.length;i++){
				 String menuLevel1="";
				 String menuLevel2= "";
			  	 String[] menus = webLinksURL[i].split(";");
			  	 if(menus.length > 1){
			  		String[] submenus = menus[1].split("\\|");
			  		for(int j=0; j<submenus.length; j++) {
			  			menuLevel2 = "";
						String[] menus1 = submenus[j].split("@");
						if(menus1.length > 1) {
							String[] submenus1 = menus1[1].split("\\$");
				  			for(int k=0; k<submenus1.length; k++) {
				  				String[] token = submenus1[k].split(",");
					    	  	 	if(token.length == 2) {
					    	  	 		Resources.linksURL.put(token[0], token[1]);
					    	  	 		menuLevel2 = menuLevel2 + token[0] + ",";
					    	  	 	}
				  			}
	
				  			Resources.linksMenuLevel2.put(menus1[0],menuLevel2);
				  			menuLevel1 = menuLevel1 + menus1[0] + ",";
						}
						else {
							String[] token = menus1[0].split(",");
			    	  	 	if(token.length == 2) {
			    	  	 		Resources.linksURL.put(token[0], token[1]);
			    	  	 		menuLevel1 = menuLevel1 + token[0] + ",";
			    	  	 	}
						}
	
			  		}
			  		
			  		Resources.linksMenuLevel1.put(menus[0], menuLevel1);
			  	 }
			  	 else if(menus.length == 1) {
			  		String[] token = menus[0].split(",");
		  	 		if(token.length == 2) {
		  	 			Resources.linksURL.put(token[0], token[1]);
		  	 			Resources.linksMenuLevel1.put(token[0],null);
		  	 		}
			  	 }
			 }
		}catch ( Exception e1 ) {
			logger.info("Exception in Web Links Response : "+e1);
		}
	}
		
	// FAQ entries use the same format and store their menus in faqMenuLevel1 and faqMenuLevel2.
	// Their URLs go into the same linksURL map as web links, so a label used in both keeps the URL
	// put last.
	if(resp.getUseFaqLinks() && resp.getFaqLinks()!=null) { 
		String[] faqLinksURL = new String[resp.getFaqLinks().length];
		faqLinksURL = resp.getFaqLinks();
		
		try {
			for(int i=0;i<faqLinksURL.length;i++){
				String menuLevel1="";
				String menuLevel2= "";
			  	String[] menus = faqLinksURL[i].split(";");
			  	if(menus.length > 1){
			  		String[] submenus = menus[1].split("\\|");
			  		for(int j=0; j<submenus.length; j++) {
			  			menuLevel2 = "";
			  			String[] menus1 = submenus[j].split("@");
							if(menus1.length > 1) {
								String[] submenus1 = menus1[1].split("\\$");
								for(int k=0; k<submenus1.length; k++) {
									String[] token = submenus1[k].split(",");
			    	  	 	if(token.length == 2) {
			    	  	 		Resources.linksURL.put(token[0], token[1]);
			    	  	 		menuLevel2 = menuLevel2 + token[0] + ",";
							}
								}
								Resources.faqMenuLevel2.put(menus1[0],menuLevel2);
								menuLevel1 = menuLevel1 + menus1[0] + ",";
								
							}
							else {
								String[] token = menus1[0].split(",");
			    	  	 	if(token.length == 2) {
			    	  	 		Resources.linksURL.put(token[0], token[1]);
			    	  	 		menuLevel1 = menuLevel1 + token[0] + ",";
			    	  	 	}
							}
			  		}
			  		
			  		Resources.faqMenuLevel1.put(menus[0],menuLevel1);
		  	 }
			  	 else if(menus.length == 1) {
		  		String[] token = menus[0].split(",");
	  	 		if(token.length == 2) {
	  	 			Resources.linksURL.put(token[0], token[1]);
	  	 			Resources.faqMenuLevel1.put(token[0],null);
	  	 		}
			  	 }
			 }
		}catch ( Exception e1 ) {
			logger.info("Exception in Faq Links Response : "+e1);
		}
	}
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof ClientsCustodyResponse) {
	logger.info("ClientsCustodyResponse received"); 
	ClientsCustodyResponse resp = (ClientsCustodyResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof WithdrawalSummaryResponse) {
	WithdrawalSummaryResponse resp = (WithdrawalSummaryResponse)obj;
	logger.info("WithdrawalSummaryResponse received"+resp.getPendingWithdrawal()+"  "+resp.getCashBalance());
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof SectorPerformanceResponse) {
	logger.info("SectorPerformanceResponse received");
	SectorPerformanceResponse resp = (SectorPerformanceResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof SymbolPositionsResponse) {
	logger.info("ClientsSymbolResponse received");
	SymbolPositionsResponse resp = (SymbolPositionsResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof TradeHistoryResponse) {
	logger.info("TradeHistoryResponse received");
	TradeHistoryResponse resp = (TradeHistoryResponse)obj;
	CorePlugin.getRepository().miscMessagesList().add(resp);
}
else if(obj instanceof ProgramsResponse) {
	ProgramsResponse data = (ProgramsResponse) obj;
	// progResponse is replaced by the latest rows.
	Resources.progResponse =  data.getRows();
}
else if(obj instanceof GenerateSecondLevelPasswordResponse) {
	final GenerateSecondLevelPasswordResponse data = (GenerateSecondLevelPasswordResponse) obj;
	// Only a reply that carries a password is acted on. Action 0 stores it in Resources and, when
	// the dialog exists, hides the dialog's generate button. A null remark is replaced with a
	// default text before it is shown.
	if(data.getSecondLevelPwd()!=null){
		if(data.getAction() == 0) {
			Resources.secondLevelPassword = data.getSecondLevelPwd();
		}
		if(data.getRemarks() == null) {
			data.setRemarks("Your password has been generated succesfully. Please check your registered Email.");
		}
		if(dlgSecondLevel!=null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					MessageDialog.openInformation(null, "Information", data.getRemarks());
					if(data.getAction() == 0) {
						dlgSecondLevel.hideGenerateButton();
					}
				}
			});
		}
	}
}
	else if(obj instanceof BranchResponse) {
		// Each reply replaces branchData with a new Vector holding only its rows and is then
		// posted to allOrderFormList. Client groups below follow the same pattern.
		Resources.branchData = new Vector();
		BranchResponse branchResp = (BranchResponse) obj;
		for(int i=0;i<branchResp.getRows().length;i++) {
			Resources.branchData.add(branchResp.getRows()[i]);
		}
		CorePlugin.getRepository().allOrderFormList().add(branchResp);
		
	}else if(obj instanceof ClientGroupResponse){
		Resources.clientGroups = new Vector();
		ClientGroupResponse clientGrpResp = (ClientGroupResponse) obj;
		for(int i=0;i<clientGrpResp.getrows().length;i++) {
			Resources.clientGroups.add(clientGrpResp.getrows()[i]);
		}
		CorePlugin.getRepository().allOrderFormList().add(clientGrpResp);
		
	}
	else if(obj instanceof WatchlistMenuResponse) {
	
		WatchlistMenuResponse resp = (WatchlistMenuResponse) obj;
		logger.info("WatchMenu resp recvd "+resp.getRequestType() );
		// Request type 0 carries system watchlists, built by generateSystemWatches. Any other type
		// holds user watchlists, each loaded by id and saved with the server's symbol list.
		if(resp.getRequestType() == 0) {
			if(resp.getrows()!=null) {
			// System Watchlists
				generateSystemWatches(Arrays.asList(resp.getrows()));
			}
		}
		else {
			if (resp.getrows()!=null) {
			// User Watchlists
			for(int i=0;i<resp.getrows().length;i++) {
				WatchlistData d= resp.getrows()[i];
				Watchlist watchlist=(Watchlist)CorePlugin.getRepository().load(Watchlist.class, d.getId());
				if(watchlist==null) continue;
				watchlist.setSymbols(d.getSymbolList());
				CorePlugin.getRepository().save(watchlist);
				}
			}
		}
		
		// After either kind, every OpenWatchlistAction registered as an observer of allWatchlists
		// rebuilds its system watch menu on the display thread; a failure in one action does not
		// stop the others.
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run() 
			{
				try{
			ObservableList watchMenuObservers=CorePlugin.getRepository().allWatchlists();
			if(watchMenuObservers.getObservers()!=null){
				for(int i=0;i<watchMenuObservers.getObservers().length;i++){
					
					if(watchMenuObservers.getObservers()[i] instanceof OpenWatchlistAction){
						try{
							OpenWatchlistAction action=(OpenWatchlistAction)watchMenuObservers.getObservers()[i]; 
							action.createSystemWatchs();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	}
	else if(obj instanceof CancelOrderResponse) {
		System.out.println("Response Received CancelOrderReapose");
		CorePlugin.getRepository().miscMessagesList().add(obj);  
	}
	
	else if(obj instanceof PortfolioWatchResponse) 
	{
		// The four shared portfolio lists are cleared first and then refilled only with rows whose
		// security is found. Holdings are looked up under the REG market, and opening positions
		// under the market given in the row. Rows without a security are left out of both the
		// shared lists and the view.
		ArrayList<Security> PortfolioWatchSecurities = new ArrayList<Security>();
		ArrayList<PortfolioWatchData> Portfoliosec= new ArrayList<PortfolioWatchData>();
		
		ArrayList<Security> PortfolioWatchPositionSecurities = new ArrayList<Security>();
		ArrayList<PortfolioWatchData> PortfolioPositionsec= new ArrayList<PortfolioWatchData>();
		Security sec = null;
		Security secPosition = null;
		
		System.out.println("Response Received PorfolioWatchResponse");
		final PortfolioWatchResponse rsp = (PortfolioWatchResponse) obj;
	
		PortfolioWatchData data[]=rsp.getrows();
		PortfolioWatchData dataPosition[] = rsp.getOpeningrows();
		ObservableList portfolioData=CorePlugin.getRepository().allPortfolioData();
		ObservableList securityData=CorePlugin.getRepository().allSecurityPortfolio();
		
		ObservableList portfolioPositionData = CorePlugin.getRepository().allPortfolioPositionData();
		ObservableList securityPositionData = CorePlugin.getRepository().allSecurityPositionPortfolio();
		
		portfolioData.clear();
		securityData.clear();
		
		portfolioPositionData.clear();
		securityPositionData.clear();
		
		for(int i=0;i<data.length;++i)
		{
			String exchange = String.valueOf(Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(data[i].getExchCode())));
			String market="REG";
			sec = CorePlugin.getRepository().getSecurity(exchange,market,data[i].getSymbol());
			
			if(sec != null)
			{
				PortfolioWatchSecurities.add(sec);
				portfolioData.add(data[i]);
				securityData.add(sec);
				Portfoliosec.add(data[i]);
			
			}		
		}
		
		for(int i=0;i<dataPosition.length;++i)
		{
			String exchange = String.valueOf(Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(dataPosition[i].getExchCode())));
			String market = dataPosition[i].getMarket();
			secPosition = CorePlugin.getRepository().getSecurity(exchange,market,dataPosition[i].getSymbol());
			
			if(secPosition != null)
			{
				PortfolioWatchPositionSecurities.add(secPosition);
				portfolioPositionData.add(dataPosition[i]);
				securityPositionData.add(secPosition);
				PortfolioPositionsec.add(dataPosition[i]);
			
			}		
		}
		
		// The view receives the local lists built above together with the response. They are never
		// reassigned, so the anonymous runnable can capture them after this method returns.
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run() 
			{
				try
				{
					IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("pk.com.obbemex.tradingterminal.trading.portfolioWatch");
					if(view!=null) 
					{
						((PortfolioWatch)view).recievePortfolioWatchResponse(PortfolioWatchSecurities,rsp,Portfoliosec, PortfolioWatchPositionSecurities, PortfolioPositionsec);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
	}
		
	else if(obj instanceof ConsolidateWatchResponse)
	{
		// Same flow as the portfolio watch reply, but the rows come as lists and the view also
		// receives the summary data.
		ArrayList<Security> custodySecurities = new ArrayList<Security>();
		ArrayList<ConsolidateWatchData> custodyWatchData = new ArrayList<ConsolidateWatchData>();
		
		ArrayList<Security> positionSecurities = new ArrayList<Security>();
		ArrayList<ConsolidateWatchData> positionWatchData = new ArrayList<ConsolidateWatchData>();
		Security sec = null;
		Security secPosition = null;
		
		System.out.println("Response Received ConsolidateWatchResponse");
		final ConsolidateWatchResponse rsp = (ConsolidateWatchResponse) obj;
		final List<ConsolidateWatchData> dataCustody = rsp.getCustodyRows();
		final List<ConsolidateWatchData> dataPosition = rsp.getOpeningrows();
		
		ObservableList portfolioData=CorePlugin.getRepository().allPortfolioData();
		ObservableList securityData=CorePlugin.getRepository().allSecurityPortfolio();
		ObservableList portfolioPositionData = CorePlugin.getRepository().allPortfolioPositionData();
		ObservableList securityPositionData = CorePlugin.getRepository().allSecurityPositionPortfolio();
		
		portfolioData.clear();
		securityData.clear();
		portfolioPositionData.clear();
		securityPositionData.clear();
		
		for(int i=0;i<dataCustody.size();++i)
		{
			String exchange = String.valueOf(Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(dataCustody.get(i).getExchCode())));
			String market="REG";
			sec = CorePlugin.getRepository().getSecurity(exchange,market,dataCustody.get(i).getSymbol());
			if(sec != null)
			{
				custodySecurities.add(sec);
				portfolioData.add(dataCustody.get(i));
				securityData.add(sec);
				custodyWatchData.add(dataCustody.get(i));
			}		
		}
		
		for(int i=0;i<dataPosition.size();++i)
		{
			String exchange = String.valueOf(Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(dataPosition.get(i).getExchCode())));
			String market = dataPosition.get(i).getMarket();
			String symbol = dataPosition.get(i).getSymbol();
			// Positions keep the FUT market, matched ignoring case; every other market is looked
			// up as REG.
			if(market.equalsIgnoreCase("FUT")) {}
			else {
				market = "REG";
			}
			secPosition = CorePlugin.getRepository().getSecurity(exchange,market,symbol);
			if(secPosition != null)
			{
				positionSecurities.add(secPosition);
				portfolioPositionData.add(dataPosition.get(i));
				securityPositionData.add(secPosition);
				positionWatchData.add(dataPosition.get(i));
			}		
		}
		
		// The view is given the summary twice: first to set up profit and loss, then together with
		// the four filtered lists.
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run() 
			{
				try
				{
					IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("pk.com.obbemex.tradingterminal.trading.ConsolidatedView");
					if(view!=null) {
						((ConsolidatedView)view).initializeProfitLosses(rsp.getSummaryData());
						((ConsolidatedView)view).recievePortfolioWatchResponse(custodySecurities,custodyWatchData,positionSecurities,positionWatchData,rsp.getSummaryData());
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
	}
	
}

	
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
				order.setExcSequence(orderConfirm.getOrder().getExtExchSeq());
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
			return null;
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
