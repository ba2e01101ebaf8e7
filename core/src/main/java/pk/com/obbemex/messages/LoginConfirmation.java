/*
 * Reply to LoginMessage: action 0 accepted (with the user's session settings), else rejected with remarks.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Carries everything the client needs after a login attempt: the result and its reason, the user's
 * identity and rights, security flags, exchange settings, feed and server endpoints, update
 * settings and data-service credentials. All values are plain fields moved by Java serialization.
 * Setters store what they are given and getters return it unchanged, with no checks and no derived
 * values. Several fields have only getters, so they hold values only when the instance comes from
 * deserialization. The int action starts at 0, so a locally built instance reads as accepted until
 * setAction is called with another value.
 */
public class LoginConfirmation implements Serializable {
	/**
	 * Java serialization checks this value on both ends. While it stays 1L, peers whose classes
	 * have gained or lost fields can still exchange confirmations, with missing fields left at
	 * their defaults. Changing it makes older peers reject the stream.
	 */
	private static final long serialVersionUID = 1L;
	/** 0 = accepted, else rejected */
	private int action;
	/** rejection reason */
	private String remarks;
	/**
	 * The identity strings are null unless set; nothing here requires them for either an accepted
	 * or a rejected login.
	 */
	private String userId;
	/**
	 * An int code held without a range check; its meaning comes only from the sender.
	 */
	private int userType;
	private String client;
	private String clientAccCode;
	private String clientAccTitle;
	private String trader;
	private String member;
	private String memberIdentificationID;
	/**
	 * traderMemberOption and traderReportsOption have getters only, so they read 0 unless the
	 * instance was deserialized with values.
	 */
	private int traderMemberOption;
	private int traderReportsOption;
	/**
	 * pinCode travels as a String next to the pinCodeOption and changePinCode flags; an unset flag
	 * reads false.
	 */
	private String pinCode;
	private boolean pinCodeOption;
	private boolean changePinCode;
	/** true to make the user change the password now */
	private boolean changePwd;
	/**
	 * The second-level password is a String written out with the other fields when the object is
	 * serialized. The generate and show flags read false unless set.
	 */
	private String secondLevelPassword;
	private boolean generateSecondLevelPassword;
	private boolean showSecondLevelPassword;
	private boolean virtualServer;
	private String serverCode;
	private String regularMarketCode;
	/**
	 * A mutable Date that is stored and returned by reference; calling setTime on the returned
	 * value changes this confirmation's date.
	 */
	private Date systemDate;
	/** broker id that selects broker-specific behaviour */
	private int systemClient;
	private String payReqMsgText;
	/** ms of inactivity before the lock; <= 0 disables it */
	private int inactiveTimeout;
	/** "NAME,CODE;NAME,CODE" */
	private String applicableStockExchanges;
	/** exchange CODE */
	private String defaultStockExchange;
	/** feature codes the user may use ("OO12", "OV30", ...) */
	private List<String> trnCodes;
	/**
	 * The main feed address and port are separate from the level-2 pair. An unset int port reads
	 * 0, which is not a usable destination port.
	 */
	private String feedIP;
	private int feedPort;
	/**
	 * A plain flag; nothing here clears the level-2 address or port when it is false.
	 */
	private boolean level2FeedEnabled;
	private String subLevel2FeedIP;
	/**
	 * The field name uses a lower-case l, unlike subLevel2FeedIP. Default serialization matches
	 * fields by name, so renaming it would drop the value when talking to peers that still use
	 * this name.
	 */
	private int sublevel2FeedPort;
	private boolean feedProfilingEnable;
	/**
	 * Integer rather than int, so these ports can be null; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer profilingPort;
	private Integer profilingLevel2Port;
	/**
	 * The support server address and port have getters only, so they read null and 0 unless the
	 * instance was deserialized with values.
	 */
	private String supportServerIP;
	private int supportServerPort;
	/** "name,url;name,url" */
	private String autoUpdateUrl;
	/** null or "" = no update */
	private String eclipseVersion;
	/**
	 * Independent of eclipseVersion; nothing here checks that a version is present when this flag
	 * is true.
	 */
	private boolean forcefullyUpdateEclipse;
	private String applicationTitle;
	private boolean modifyOrderOption;
	/**
	 * fileUploadTokens and every finData field have only getters, so they are filled only by
	 * deserialization.
	 */
	private String fileUploadTokens;
	private String finDataUserName;
	/**
	 * Held as a String in this serializable object, so it is written out with the rest of the
	 * fields.
	 */
	private String finDataPassword;
	private String finDataIP;
	private String finDataClient;
	private String finDataUrl;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getClientAccCode() {
		return clientAccCode;
	}

	public void setClientAccCode(String clientAccCode) {
		this.clientAccCode = clientAccCode;
	}

	public String getClientAccTitle() {
		return clientAccTitle;
	}

	public void setClientAccTitle(String clientAccTitle) {
		this.clientAccTitle = clientAccTitle;
	}

	public String getTrader() {
		return trader;
	}

	public void setTrader(String trader) {
		this.trader = trader;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getMemberIdentificationID() {
		return memberIdentificationID;
	}

	public void setMemberIdentificationID(String memberIdentificationID) {
		this.memberIdentificationID = memberIdentificationID;
	}

	public int getTraderMemberOption() {
		return traderMemberOption;
	}

	public int getTraderReportsOption() {
		return traderReportsOption;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public boolean isPinCodeOption() {
		return pinCodeOption;
	}

	public void setPinCodeOption(boolean pinCodeOption) {
		this.pinCodeOption = pinCodeOption;
	}

	public boolean isChangePinCode() {
		return changePinCode;
	}

	public void setChangePinCode(boolean changePinCode) {
		this.changePinCode = changePinCode;
	}

	public boolean getChangePwd() {
		return changePwd;
	}

	public void setChangePwd(boolean changePwd) {
		this.changePwd = changePwd;
	}

	public String getSecondLevelPassword() {
		return secondLevelPassword;
	}

	public void setSecondLevelPassword(String secondLevelPassword) {
		this.secondLevelPassword = secondLevelPassword;
	}

	public boolean isGenerateSecondLevelPassword() {
		return generateSecondLevelPassword;
	}

	public void setGenerateSecondLevelPassword(boolean generateSecondLevelPassword) {
		this.generateSecondLevelPassword = generateSecondLevelPassword;
	}

	public boolean isShowSecondLevelPassword() {
		return showSecondLevelPassword;
	}

	public void setShowSecondLevelPassword(boolean showSecondLevelPassword) {
		this.showSecondLevelPassword = showSecondLevelPassword;
	}

	public boolean isVirtualServer() {
		return virtualServer;
	}

	public void setVirtualServer(boolean virtualServer) {
		this.virtualServer = virtualServer;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getRegularMarketCode() {
		return regularMarketCode;
	}

	public void setRegularMarketCode(String regularMarketCode) {
		this.regularMarketCode = regularMarketCode;
	}

	public Date getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}

	public int getSystemClient() {
		return systemClient;
	}

	public void setSystemClient(int systemClient) {
		this.systemClient = systemClient;
	}

	public String getPayReqMsgText() {
		return payReqMsgText;
	}

	public void setPayReqMsgText(String payReqMsgText) {
		this.payReqMsgText = payReqMsgText;
	}

	/**
	 * The value is an int of milliseconds, so the longest timeout is 2,147,483,647 ms, about 24.8
	 * days; 300,000 means five minutes.
	 */
	public int getInactiveTimeout() {
		return inactiveTimeout;
	}

	public void setInactiveTimeout(int inactiveTimeout) {
		this.inactiveTimeout = inactiveTimeout;
	}

	public String getApplicableStockExchanges() {
		return applicableStockExchanges;
	}

	public void setApplicableStockExchanges(String applicableStockExchanges) {
		this.applicableStockExchanges = applicableStockExchanges;
	}

	public String getDefaultStockExchange() {
		return defaultStockExchange;
	}

	public void setDefaultStockExchange(String defaultStockExchange) {
		this.defaultStockExchange = defaultStockExchange;
	}

	public List<String> getTrnCodes() {
		return trnCodes;
	}

	/**
	 * Keeps the caller's list itself and accepts null. Later adds or removes through either
	 * reference show in both.
	 */
	public void setTrnCodes(List<String> trnCodes) {
		this.trnCodes = trnCodes;
	}

	public String getFeedIP() {
		return feedIP;
	}

	public void setFeedIP(String feedIP) {
		this.feedIP = feedIP;
	}

	public int getFeedPort() {
		return feedPort;
	}

	public void setFeedPort(int feedPort) {
		this.feedPort = feedPort;
	}

	public boolean getLevel2FeedEnabled() {
		return level2FeedEnabled;
	}

	public void setLevel2FeedEnabled(boolean level2FeedEnabled) {
		this.level2FeedEnabled = level2FeedEnabled;
	}

	public String getSubLevel2FeedIP() {
		return subLevel2FeedIP;
	}

	public void setSubLevel2FeedIP(String subLevel2FeedIP) {
		this.subLevel2FeedIP = subLevel2FeedIP;
	}

	public int getSublevel2FeedPort() {
		return sublevel2FeedPort;
	}

	public void setSublevel2FeedPort(int sublevel2FeedPort) {
		this.sublevel2FeedPort = sublevel2FeedPort;
	}

	public boolean isFeedProfilingEnable() {
		return feedProfilingEnable;
	}

	public void setFeedProfilingEnable(boolean feedProfilingEnable) {
		this.feedProfilingEnable = feedProfilingEnable;
	}

	public Integer getProfilingPort() {
		return profilingPort;
	}

	public Integer getProfilingLevel2Port() {
		return profilingLevel2Port;
	}

	public String getSupportServerIP() {
		return supportServerIP;
	}

	public int getSupportServerPort() {
		return supportServerPort;
	}

	public String getAutoUpdateUrl() {
		return autoUpdateUrl;
	}

	public void setAutoUpdateUrl(String autoUpdateUrl) {
		this.autoUpdateUrl = autoUpdateUrl;
	}

	public String getEclipseVersion() {
		return eclipseVersion;
	}

	public void setEclipseVersion(String eclipseVersion) {
		this.eclipseVersion = eclipseVersion;
	}

	public boolean isForcefullyUpdateEclipse() {
		return forcefullyUpdateEclipse;
	}

	public void setForcefullyUpdateEclipse(boolean forcefullyUpdateEclipse) {
		this.forcefullyUpdateEclipse = forcefullyUpdateEclipse;
	}

	public String getApplicationTitle() {
		return applicationTitle;
	}

	public void setApplicationTitle(String applicationTitle) {
		this.applicationTitle = applicationTitle;
	}

	public boolean getModifyOrderOption() {
		return modifyOrderOption;
	}

	public void setModifyOrderOption(boolean modifyOrderOption) {
		this.modifyOrderOption = modifyOrderOption;
	}

	public String getFileUploadTokens() {
		return fileUploadTokens;
	}

	public String getFinDataUserName() {
		return finDataUserName;
	}

	public String getFinDataPassword() {
		return finDataPassword;
	}

	public String getFinDataIP() {
		return finDataIP;
	}

	public String getFinDataClient() {
		return finDataClient;
	}

	public String getFinDataUrl() {
		return finDataUrl;
	}
}
