/*
 * The session's shared state, all static: the link and queue to the message server, what the login
 * confirmation tells about the user and the servers, the reference data (exchanges, markets, order
 * types), replies that dialogs wait for, and permission and state flags. MessageCollector writes
 * most of it on its own thread; views and dialogs read it on the UI thread.
 */
package pk.com.obbemex.tradingterminal.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pk.com.obbemex.messages.BypassPasswordResponse;
import pk.com.obbemex.messages.CashWithdrawlResponse;
import pk.com.obbemex.messages.ChangePasswordResponse;
import pk.com.obbemex.messages.ChangePinCodeResponse;
import pk.com.obbemex.messages.ChangeSecondLevelPasswordResponse;
import pk.com.obbemex.messages.ForgetPasswordResponse;
import pk.com.obbemex.messages.ForgetPinResponse;
import pk.com.obbemex.messages.PaymentResponse;
import pk.com.obbemex.messages.ProgramData;
import pk.com.obbemex.messages.SquareUpStdPositionResponse;
import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.messages.TransferCashResponse;
import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.internal.FeedSubscriptionHandler;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.util.Clock;
import pk.com.obbemex.util.TradingStregy;

public class Resources {

	/**
	 * The product this terminal is built as. IBROKER takes the plain path everywhere: the only
	 * code that tests for it is the "Forgot Pin?" link handler, and that link only gets a text
	 * (and so can only be clicked) for BIPL_DIRECT and IMTRADE.
	 */
	public static ProductNames PRODUCT_NAME = ProductNames.IBROKER;
	/** The terminal's own version, compared with the one the message server announces at login. */
	public static String eclipseVersion = "1.0.0";
	/** True skips the update check, the idle timer and other steps meant for a real installation. */
	public static boolean isDevelopment = false;

	// --- Session, login and identity (set from the LoginConfirmation) ---

	public static volatile boolean loginStatus;
	public static volatile boolean loginRejected;
	public static String loginRejReason;
	public static volatile boolean logoutStatus;
	public static volatile boolean isReconnecting;
	public static AccessControl accessControl = new AccessControl();

	public static String userId;
	/** The password the user logged in with; the lock dialog unlocks only with it. */
	public static String password;
	/** 1 = a client; 0, 2, 3, 6 and 8 are broker-side users (3 = trader). */
	public static int userType = -1;
	public static String clientId = "";
	public static String clientAccCode = "";
	public static String clientAccTitle = "";
	public static String traderId;
	public static String memberId;
	public static String memberIdentificationId;
	public static int traderMemberOption;
	public static int traderReportsOption;
	public static String pinCode;
	/** Characters a PIN may have (the PIN fields' text limit). */
	public static int pinCodeLength = 4;
	public static boolean pinCodeOption;
	public static boolean changePincode;
	public static String secondLevelPassword;
	public static boolean generateSecondLevelPassword;
	public static boolean showSecondLevelPassword;
	public static volatile boolean secondLevelPasswordVerified;
	public static int systemClient;
	public static Date systemDate;
	/** Codes of the features the user may use ("OO12", "OV32", ...). */
	public static List<String> trnCode = new ArrayList<String>();
	public static String server;
	public static String regMarketCode;
	public static String applicationTitle;
	public static String payReqMsgText = "";
	public static String chequeDepositURL;
	public static String autoUpdateUrl;
	public static boolean ignoreAutoUpdateUrl;
	public static boolean isForcefullyUpdateEclipse;
	public static boolean isVirtualServer;
	public static int maxReportDaysLimit;
	public static String finDataUserName, finDataPassword, finDataIP, finDataClient, finDataUrl;
	public static String fileUploadTokens;

	// --- Links, queues, feeds and timers ---

	/** Every message the message server sends, in arrival order, for the MessageCollector. */
	public static FIFOQueue tradeQueue = new FIFOQueue();
	/** The link to the message server that the login dialog opens. */
	public static TCPLink tradeLink;
	/** True once tradeLink is connected. */
	public static volatile boolean tcpLink;
	/**
	 * Further message-server links by server code. This terminal has one message server, so the
	 * map stays empty and the login link serves every code; MessageCollector then handles the
	 * first LoginConfirmation (it skips size-1 of them).
	 */
	public static Map msLinks = new HashMap();
	public static int connectionCount;

	public static String feedServerIP;
	public static int feedServerPort;
	public static boolean level2feed;
	public static String level2feedIP;
	public static int level2feedPort;
	public static String supportServerIP;
	public static int supportServerPort;
	public static boolean isLevelINettyEnabled, isLevelIINettyEnabled, isLevelIMQTTEnabled, isLevelIIMQTTEnabled;
	public static boolean isProfilingEnabled;
	public static FeedSubscriptionHandler FEED_SUB_HANDLER;
	public static boolean feedRunning;

	/** The idle timer: locks the terminal after idleInterval ms without use. */
	public static javax.swing.Timer timer;
	public static int idleInterval;
	public static volatile boolean lockDialogOpened;

	private static Clock serverClock;

	// --- Exchanges, markets and order reference data (index i of names matches index i of codes) ---

	public static Vector<String> exchangeNames = new Vector<String>();
	public static Vector<String> exchangeCodes = new Vector<String>();
	public static String defaultStExCode;
	public static Vector marketTypes = new Vector();
	public static Vector marketTypeCodes = new Vector();
	/** Market name to its MarketData. */
	public static Hashtable marketsData = new Hashtable();
	public static Vector orderTypes = new Vector();
	public static Vector orderTypeCodes = new Vector();
	public static Vector orderProperties = new Vector();
	public static Vector orderPropertyCodes = new Vector();
	public static Vector<String> clearingTypes = new Vector<String>();
	public static Vector<String> clearingTypeCodes = new Vector<String>();
	public static Vector branchData = new Vector();
	public static Vector clientGroups = new Vector();
	/** Whether the SHORT SELL order type (code 8) the server offers is kept. */
	public static boolean shortSellAllow = true;
	/** The plug-in whose trading provider orders and trades from the message server carry. */
	public static String obbemexTradingProvider = "pk.com.obbemex.tradingterminal.trading";
	/** The currency portfolio values are shown in (PKR unless a security says otherwise). */
	public static Currency getParentCurrency = Currency.getInstance("PKR");
	/** True when every value is in the parent currency, so nothing is converted. */
	public static boolean isDefaultCurrency = true;

	// --- Replies that a dialog waits for: the sender clears the slot, MessageCollector fills it ---

	public static volatile BypassPasswordResponse respBypassPwd;
	public static volatile TransferCashResponse respCashTransffer;
	public static volatile CashWithdrawlResponse respCashWithdrawal;
	public static volatile PaymentResponse respPayemnt;
	public static volatile ChangePasswordResponse respChangePassword;
	public static volatile ChangePinCodeResponse respChangePinCode;
	public static volatile ChangeSecondLevelPasswordResponse respChangeSecondLevelPassword;
	public static volatile ForgetPinResponse respForgotPinResponse;
	public static volatile ForgetPasswordResponse respForgotPasswordResponse;
	public static volatile SquareUpStdPositionResponse respSquareUpStdPositionResponse;
	/** How long a dialog waits for its reply, in ms. */
	public static long replyWait = 30000;
	public static volatile ProgramData[] progResponse;
	public static volatile TopSymbolData[] marketSummary;
	public static WatchlistData sysWatch;
	public static WatchlistData sectorWatch;
	public static List<String> sectorKeys = new ArrayList<String>();
	public static Watchlist MyWatch;
	/** Support calls: MessageCollector sets the client code a call is about, views observe it. */
	public static ClientCode supportServerMessage = new ClientCode();

	// --- Permission and state flags ---

	public static boolean buyOrderOption = true;
	public static boolean sellOrderOption = true;
	public static boolean cancelOrderOption = true;
	public static boolean modifyOrderOption;
	public static volatile boolean orderConfRecieved;
	public static volatile boolean refDataComplete;
	/** Announcement replies are handled only while this is set. */
	public static boolean kseAnnouncement = true;
	public static boolean isBloombergEnabled;

	// --- Maps ---

	/** Web link label to its URL; menu maps hold "item,item," lists (values may be null). */
	public static Map<String, String> linksURL = new LinkedHashMap<String, String>();
	public static Map<String, String> linksMenuLevel1 = new LinkedHashMap<String, String>();
	public static Map<String, String> linksMenuLevel2 = new LinkedHashMap<String, String>();
	public static Map<String, String> faqMenuLevel1 = new LinkedHashMap<String, String>();
	public static Map<String, String> faqMenuLevel2 = new LinkedHashMap<String, String>();
	/** Bloomberg parent orders: order number to volume, available and executed volume. */
	public static Map<Integer, Integer> volumeMap = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> AvailableVolume = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> executedCVolumeMap = new HashMap<Integer, Integer>();
	/** symbol + "_" + market to that security's Vwap. */
	public static Map vWapMap = new HashMap();
	public static TradingStregy comboBBAlgoAction = TradingStregy.MANUAL;

	/**
	 * The link that serves the given client, trader or user code. There is one message server,
	 * so that is the login link whatever the code, or null while it is not connected.
	 */
	public static TCPLink getServerLink(String code, boolean byCode, boolean any) {
		if (tradeLink != null && tradeLink.isConnected())
			return tradeLink;
		return null;
	}

	public static boolean isServerConnected(String code, boolean byCode, boolean any) {
		return getServerLink(code, byCode, any) != null;
	}

	/** True while the reply to a request sent at the given time may still come: the link is up and the wait is not over. */
	public static boolean awaitingReply(long sent) {
		return isServerConnected("", false, true) && System.currentTimeMillis() - sent < replyWait;
	}

	/** Writes the message to every message-server link; true when it was written. */
	public static boolean sendToAllMS(Object message) {
		return tradeLink != null && tradeLink.writeData(message);
	}

	/** Keeps the server clock (started by the caller's timer) and returns it. */
	public static Clock setServerTime(Clock clock) {
		serverClock = clock;
		return clock;
	}

	/** The server's time as "HH:mm:ss"; the local time until the server clock is set. */
	public static String getServerTime() {
		Date time = serverClock == null ? new Date() : serverClock.getTime();
		return new SimpleDateFormat("HH:mm:ss").format(time);
	}

	/** A client login: the client-code fields are fixed to clientId. */
	public static boolean isClientType() {
		return userType == 1;
	}

	/** A support user of the ABBASI product: client-code fields start with clientId but stay editable. */
	public static boolean isClientTypeAbbasiSupport() {
		return PRODUCT_NAME == ProductNames.ABBASI && userType == 2;
	}

	/** A member's terminal, which shows the sub-code fields of the summary views. */
	public static boolean isMemberTerminal() {
		return traderMemberOption == 1;
	}

	public static boolean isPinCodeRequired() {
		return pinCodeOption;
	}

	/**
	 * The change as a percentage of the previous price (last - change). For example last 105 and
	 * change 5 give 5.0. It is 0 when last or the previous price is 0.
	 */
	public static double getChangePercentage(double last, double change) {
		double open = last - change;
		if (last == 0 || open == 0)
			return 0.0;
		return change / open * 100.0d;
	}

	/**
	 * How far the high lies above the last price, as a percentage of the high: high 105 and last
	 * 100 give about 4.76. It is 0 when there is no last price yet or the high is 0.
	 */
	public static double getHighPercentage(double last, double high) {
		if (last == 0 || high == 0)
			return 0.0;
		return (high - last) / high * 100;
	}

	/**
	 * How far the low lies from the last price, as a percentage of the low (negative when the last
	 * price is above it). It is 0 when there is no last price yet or the low is 0.
	 */
	public static double getLowPercentage(double last, double low) {
		if (last == 0 || low == 0)
			return 0.0;
		return (low - last) / low * 100;
	}
}
