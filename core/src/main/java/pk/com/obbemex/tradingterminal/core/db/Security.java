/*
 * A traded security or exchange index, identified by "EXCHANGE.SYMBOL(MARKET)" (exchange and
 * market names). It holds the reference data, the day's statistics, the current quote, the price
 * histories and the level-2 book. Observers of the security itself hear of statistics updates;
 * observers of getQuoteMonitor() and getLevel2Monitor() hear of quote and book changes, and are
 * always passed the security as the argument.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Currency;
import java.util.Date;
import java.util.Observable;

import pk.com.obbemex.messages.SymbolStatisticsData;
import pk.com.obbemex.tradingterminal.core.db.feed.FeedSource;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

public class Security extends PersistentObject {
	private String symbol;
	private String exchange;
	private String market;
	private String description;
	private String sector;
	private Currency currency;

	private Quote quote;
	private FeedSource quoteFeed;
	private FeedSource level2Feed;
	private FeedSource historyFeed;

	private double open;
	private Double high;
	private Double low;
	private double close;
	private double change;
	private double changePerc;
	private double highPerc;
	private double lowPerc;
	private double currentIndex;
	private double upperLimit;
	private double lowerLimit;
	private int lotSize;
	private double maximumValue;
	private long maximumVolume;
	private long totalTrades;
	private long totalTurnover;
	private long up;
	private long down;
	private long equal;
	private long monetaryValue;
	private double average;
	private boolean spot;
	private Date spotFrom;
	private Date spotTo;
	private double faceValue;
	private double dividend;
	private double bonusShare;
	private double rightShare;
	private double premium;
	private SymbolStatisticsData symbolStatistics;

	private int beginTime;
	private int endTime;
	private int weekDays;
	private int keepDays;
	private boolean enableDataCollector;

	private History history;
	private History intradayHistory;
	private Level2Bid mboBid;
	private Level2Ask mboAsk;
	private Level2Bid mbpBid;
	private Level2Ask mbpAsk;

	private Monitor quoteMonitor = new Monitor(this);
	private Monitor level2Monitor = new Monitor(this);

	public Security() {
	}

	public Security(String id) {
		setId(id);
	}

	/**
	 * Copies the fresh values of src (a security just received for the same id) into this one,
	 * so the objects others hold stay current, then notifies the observers and the quote monitor.
	 */
	public void updateValues(Security src) {
		description = src.description;
		sector = src.sector;
		currency = src.currency;
		if (src.quote != null)
			quote = src.quote;
		if (src.quoteFeed != null)
			quoteFeed = src.quoteFeed;
		if (src.level2Feed != null)
			level2Feed = src.level2Feed;
		if (src.historyFeed != null)
			historyFeed = src.historyFeed;
		open = src.open;
		high = src.high;
		low = src.low;
		close = src.close;
		change = src.change;
		changePerc = src.changePerc;
		highPerc = src.highPerc;
		lowPerc = src.lowPerc;
		currentIndex = src.currentIndex;
		upperLimit = src.upperLimit;
		lowerLimit = src.lowerLimit;
		lotSize = src.lotSize;
		maximumValue = src.maximumValue;
		maximumVolume = src.maximumVolume;
		totalTrades = src.totalTrades;
		totalTurnover = src.totalTurnover;
		up = src.up;
		down = src.down;
		equal = src.equal;
		monetaryValue = src.monetaryValue;
		average = src.average;
		spot = src.spot;
		spotFrom = src.spotFrom;
		spotTo = src.spotTo;
		faceValue = src.faceValue;
		dividend = src.dividend;
		bonusShare = src.bonusShare;
		rightShare = src.rightShare;
		premium = src.premium;
		if (src.symbolStatistics != null)
			symbolStatistics = src.symbolStatistics;
		beginTime = src.beginTime;
		endTime = src.endTime;
		weekDays = src.weekDays;
		keepDays = src.keepDays;
		enableDataCollector = src.enableDataCollector;
		notifyObservers();
		quoteMonitor.notifyObservers();
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/** The exchange name. */
	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	/** The market name. */
	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSector() {
		return sector;
	}

	public void setSector(String sector) {
		this.sector = sector;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public Quote getQuote() {
		return quote;
	}

	public void setQuote(Quote quote) {
		this.quote = quote;
	}

	/** Installs the quote of an ETF: a copy of the current quote carrying the INAV data. */
	public void setETFQuote(Quote quote) {
		this.quote = quote;
	}

	public void setQuoteFeed(FeedSource quoteFeed) {
		this.quoteFeed = quoteFeed;
	}

	public void setLevel2Feed(FeedSource level2Feed) {
		this.level2Feed = level2Feed;
	}

	public void setHistoryFeed(FeedSource historyFeed) {
		this.historyFeed = historyFeed;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	/** Null until a high is known. */
	public Double getHigh() {
		return high;
	}

	public void setHigh(Double high) {
		this.high = high;
	}

	/** Null until a low is known. */
	public Double getLow() {
		return low;
	}

	public void setLow(Double low) {
		this.low = low;
	}

	public double getClose() {
		return close;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getChangePerc() {
		return changePerc;
	}

	public void setChangePerc(double changePerc) {
		this.changePerc = changePerc;
	}

	public void setHighPerc(double highPerc) {
		this.highPerc = highPerc;
	}

	public void setLowPerc(double lowPerc) {
		this.lowPerc = lowPerc;
	}

	public double getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(double currentIndex) {
		this.currentIndex = currentIndex;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public int getLotSize() {
		return lotSize;
	}

	public void setLotSize(int lotSize) {
		this.lotSize = lotSize;
	}

	public double getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(double maximumValue) {
		this.maximumValue = maximumValue;
	}

	public long getMaximumVolume() {
		return maximumVolume;
	}

	public void setMaximumVolume(long maximumVolume) {
		this.maximumVolume = maximumVolume;
	}

	public long getTotalTrades() {
		return totalTrades;
	}

	public void setTotalTrades(long totalTrades) {
		this.totalTrades = totalTrades;
	}

	/** The day's traded volume (shares). */
	public long getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(long totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	public long getUp() {
		return up;
	}

	public void setUp(long up) {
		this.up = up;
	}

	public long getDown() {
		return down;
	}

	public void setDown(long down) {
		this.down = down;
	}

	public long getEqual() {
		return equal;
	}

	public void setEqual(long equal) {
		this.equal = equal;
	}

	public long getMonetaryValue() {
		return monetaryValue;
	}

	public void setMonetaryValue(long monetaryValue) {
		this.monetaryValue = monetaryValue;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	/** The spot flag of the feed. */
	public boolean isSpot() {
		return spot;
	}

	public void setSpot(boolean spot) {
		this.spot = spot;
	}

	public void setSpotFrom(Date spotFrom) {
		this.spotFrom = spotFrom;
	}

	public void setSpotTo(Date spotTo) {
		this.spotTo = spotTo;
	}

	public void setFaceValue(double faceValue) {
		this.faceValue = faceValue;
	}

	public void setDividend(double dividend) {
		this.dividend = dividend;
	}

	public void setBonusShare(double bonusShare) {
		this.bonusShare = bonusShare;
	}

	public void setRightShare(double rightShare) {
		this.rightShare = rightShare;
	}

	public void setPremium(double premium) {
		this.premium = premium;
	}

	public void setSymbolStatistics(SymbolStatisticsData symbolStatistics) {
		this.symbolStatistics = symbolStatistics;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setWeekDays(int weekDays) {
		this.weekDays = weekDays;
	}

	public void setKeepDays(int keepDays) {
		this.keepDays = keepDays;
	}

	public void setEnableDataCollector(boolean enableDataCollector) {
		this.enableDataCollector = enableDataCollector;
	}

	/** The daily price history; never null. */
	public History getHistory() {
		if (history == null)
			history = new History(this);
		return history;
	}

	/** The intraday price history; never null. */
	public History getIntradayHistory() {
		if (intradayHistory == null)
			intradayHistory = new History(this);
		return intradayHistory;
	}

	/** Installs a new market-by-order book and tells the level-2 monitor's observers. */
	public void setLevel2MBO(Level2Bid bid, Level2Ask ask) {
		mboBid = bid;
		mboAsk = ask;
		level2Monitor.notifyObservers();
	}

	/** Installs a new market-by-price book and tells the level-2 monitor's observers. */
	public void setLevel2MBP(Level2Bid bid, Level2Ask ask) {
		mbpBid = bid;
		mbpAsk = ask;
		level2Monitor.notifyObservers();
	}

	public Level2Bid getLevel2MBOBid() {
		return mboBid;
	}

	public Level2Ask getLevel2MBOAsk() {
		return mboAsk;
	}

	public Level2Bid getLevel2MBPBid() {
		return mbpBid;
	}

	public Level2Ask getLevel2MBPAsk() {
		return mbpAsk;
	}

	/** Its observers hear of quote changes, with the security as the argument. */
	public Observable getQuoteMonitor() {
		return quoteMonitor;
	}

	/** Its observers hear of level-2 book changes, with the security as the argument. */
	public Observable getLevel2Monitor() {
		return level2Monitor;
	}

	/**
	 * An Observable that always delivers and whose no-argument notifyObservers() passes the
	 * security.
	 */
	private static class Monitor extends Observable {
		private Security security;

		Monitor(Security security) {
			this.security = security;
		}

		public void notifyObservers() {
			notifyObservers(security);
		}

		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	}
}
