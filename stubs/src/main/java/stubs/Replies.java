/*
 * Builds the stand-in servers' replies (not part of the product) from the state in Market and from
 * the request: reference data, the securities chain, feed and level-2 data, order and trade lists
 * and summaries, and the client account reports (cash, margin, exposure, portfolio, delivery).
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pk.com.obbemex.messages.AccountDetailsData;
import pk.com.obbemex.messages.COTConfirmation;
import pk.com.obbemex.messages.COTData;
import pk.com.obbemex.messages.COTPositionResponse;
import pk.com.obbemex.messages.ClearingTypeData;
import pk.com.obbemex.messages.ClearingTypeResponse;
import pk.com.obbemex.messages.ClientDlgInfo;
import pk.com.obbemex.messages.ClientDlgResponse;
import pk.com.obbemex.messages.CombinedAccountRequest;
import pk.com.obbemex.messages.CombinedAccountResponse;
import pk.com.obbemex.messages.CombinedAccountSummaryData;
import pk.com.obbemex.messages.ConsolidateWatchData;
import pk.com.obbemex.messages.ConsolidateWatchDataSummary;
import pk.com.obbemex.messages.ConsolidateWatchResponse;
import pk.com.obbemex.messages.ETFSymbolResponse;
import pk.com.obbemex.messages.ExchangeData;
import pk.com.obbemex.messages.ExchangeResponse;
import pk.com.obbemex.messages.ExposureResponse;
import pk.com.obbemex.messages.INAV;
import pk.com.obbemex.messages.MBO;
import pk.com.obbemex.messages.MBOData;
import pk.com.obbemex.messages.MBP;
import pk.com.obbemex.messages.MBPData;
import pk.com.obbemex.messages.MarginData;
import pk.com.obbemex.messages.MarginResponse;
import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.messages.MarkMFSRequest;
import pk.com.obbemex.messages.MarkMFSResponse;
import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.messages.MarketResponse;
import pk.com.obbemex.messages.MarketState;
import pk.com.obbemex.messages.MarketStateResponse;
import pk.com.obbemex.messages.MarketSummaryResponse;
import pk.com.obbemex.messages.OrderData;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.OrderPropertyData;
import pk.com.obbemex.messages.OrderPropertyResponse;
import pk.com.obbemex.messages.OrderTypeData;
import pk.com.obbemex.messages.OrderTypeResponse;
import pk.com.obbemex.messages.PendingOrderRequest;
import pk.com.obbemex.messages.PendingOrderResponse;
import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.messages.PortfolioResponse;
import pk.com.obbemex.messages.PortfolioWatchData;
import pk.com.obbemex.messages.PortfolioWatchResponse;
import pk.com.obbemex.messages.ProgramData;
import pk.com.obbemex.messages.ProgramsResponse;
import pk.com.obbemex.messages.SectorPerformanceData;
import pk.com.obbemex.messages.SectorPerformanceResponse;
import pk.com.obbemex.messages.StudentPortfolioData;
import pk.com.obbemex.messages.StudentPortfolioResponse;
import pk.com.obbemex.messages.SymbolData;
import pk.com.obbemex.messages.SymbolFeedData;
import pk.com.obbemex.messages.SymbolFeedResponse;
import pk.com.obbemex.messages.SymbolResponse;
import pk.com.obbemex.messages.SymbolStatisticsData;
import pk.com.obbemex.messages.SymbolStatisticsResponse;
import pk.com.obbemex.messages.TopSymbolData;
import pk.com.obbemex.messages.TradeData;
import pk.com.obbemex.messages.TradeLogResponse;
import pk.com.obbemex.messages.TradeSummaryRequest;
import pk.com.obbemex.messages.TradeSummaryResponse;
import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.messages.WatchlistMenuResponse;
import pk.com.obbemex.messages.WebLinksResponse;

public class Replies {
	final Market market;

	public Replies(Market market) {
		this.market = market;
	}

	// ------------------------------------------------------------------ reference data

	/** System watchlists: one per exchange and market, the indices, and a "Sector Watch" folder with one per sector. */
	WatchlistMenuResponse watchlists() {
		List rows = new ArrayList();
		rows.add(new WatchlistData("system", "System Watch", null, false));
		for (int i = 0; i < market.exchanges.size(); i++) {
			String[] e = (String[]) market.exchanges.get(i);
			for (int j = 0; j < market.markets.size(); j++) {
				String[] m = (String[]) market.markets.get(j);
				List list = market.secs(e[1], m[0]);
				if (list.isEmpty())
					continue;
				WatchlistData w = new WatchlistData(e[0] + "-" + m[1], e[0] + " " + m[1], "system", false);
				w.setSymbolList(symbolList(list));
				rows.add(w);
			}
		}
		WatchlistData index = new WatchlistData("indexWatch", "Index Watch", "system", false);
		StringBuffer indices = new StringBuffer();
		for (int i = 0; i < market.indices.size(); i++) {
			String[] x = (String[]) market.indices.get(i);
			if (indices.length() > 0)
				indices.append(",");
			indices.append(market.exchangeName(x[0]) + "." + x[1] + "(EXCH)");
		}
		index.setSymbolList(indices.toString());
		rows.add(index);
		// Market > My Watch opens the system watch named "My Watch": the default exchange's regular market
		WatchlistData my = new WatchlistData("myWatch", "My Watch", "system", false);
		my.setSymbolList(symbolList(market.secs(market.defaultExchange(), market.marketCodeOfType(MarketData.REGULAR))));
		rows.add(my);
		rows.add(new WatchlistData("sectorWatch", "Sector Watch", "system", false));
		List sectors = new ArrayList();
		for (int i = 0; i < market.secs.size(); i++) {
			String sector = ((Market.Sec) market.secs.get(i)).sector;
			if (!sectors.contains(sector))
				sectors.add(sector);
		}
		for (int i = 0; i < sectors.size(); i++) {
			List list = new ArrayList();
			for (int j = 0; j < market.secs.size(); j++) {
				Market.Sec s = (Market.Sec) market.secs.get(j);
				if (s.sector.equals(sectors.get(i)))
					list.add(s);
			}
			WatchlistData w = new WatchlistData("sector-" + (i + 1), (String) sectors.get(i), "sectorWatch", false);
			w.setSymbolList(symbolList(list));
			rows.add(w);
		}
		WatchlistMenuResponse r = new WatchlistMenuResponse();
		r.setRequestType(0);
		r.setrows((WatchlistData[]) rows.toArray(new WatchlistData[rows.size()]));
		return r;
	}

	/** Securities as the terminal names them, "EXCHANGE.SYMBOL(MARKET)", comma separated. */
	String symbolList(List secs) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < secs.size(); i++) {
			Market.Sec s = (Market.Sec) secs.get(i);
			if (b.length() > 0)
				b.append(",");
			b.append(s.exName + "." + s.symbol + "(" + s.mktName + ")");
		}
		return b.toString();
	}

	MarketResponse markets() {
		MarketData[] rows = new MarketData[market.markets.size()];
		for (int i = 0; i < rows.length; i++) {
			String[] m = (String[]) market.markets.get(i);
			rows[i] = new MarketData();
			rows[i].setCode(m[0]);
			rows[i].setName(m[1]);
			rows[i].setType(Integer.parseInt(m[2]));
			rows[i].setLowerLimit(-market.number("priceBand", 10));
			rows[i].setUpperLimit(market.number("priceBand", 10));
		}
		MarketResponse r = new MarketResponse();
		r.setrows(rows);
		return r;
	}

	/** The codes of names in OrderMessage.propertyNames (a setting lists the names). */
	int[] codes(String setting) {
		String[] names = market.setting(setting, "").split(",");
		List codes = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			for (int code = 0; code < OrderMessage.propertyNames.length; code++)
				if (OrderMessage.propertyNames[code] != null && OrderMessage.propertyNames[code].equalsIgnoreCase(names[i].trim()))
					codes.add(Integer.valueOf(code));
		}
		int[] result = new int[codes.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Integer) codes.get(i)).intValue();
		return result;
	}

	OrderPropertyResponse orderProperties() {
		int[] codes = codes("orderProperties");
		OrderPropertyData[] rows = new OrderPropertyData[codes.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new OrderPropertyData();
			rows[i].setCode(codes[i]);
		}
		OrderPropertyResponse r = new OrderPropertyResponse();
		r.setrows(rows);
		return r;
	}

	OrderTypeResponse orderTypes() {
		int[] codes = codes("orderTypes");
		OrderTypeData[] rows = new OrderTypeData[codes.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new OrderTypeData();
			rows[i].setCode(codes[i]);
		}
		OrderTypeResponse r = new OrderTypeResponse();
		r.setrows(rows);
		return r;
	}

	ClearingTypeResponse clearingTypes() {
		String[] list = market.setting("clearingTypes", "").split(";");
		ClearingTypeData[] rows = new ClearingTypeData[list.length];
		for (int i = 0; i < list.length; i++) {
			String[] f = Market.fields(list[i], 2);
			rows[i] = new ClearingTypeData();
			rows[i].setClearingType(f[0]);
			rows[i].setClearingCode(f[1]);
		}
		ClearingTypeResponse r = new ClearingTypeResponse();
		r.setrows(rows);
		return r;
	}

	/** The state of each exchange's markets: the last the operator sent, else code and text from the data file. */
	MarketState[] states() {
		List states = new ArrayList();
		for (int i = 0; i < market.exchanges.size(); i++) {
			String[] e = (String[]) market.exchanges.get(i);
			for (int j = 0; j < market.markets.size(); j++) {
				String[] m = (String[]) market.markets.get(j);
				if (market.states.containsKey(e[1] + "." + m[0])) {
					states.add(market.states.get(e[1] + "." + m[0]));
					continue;
				}
				MarketState s = new MarketState();
				s.setStExCode(e[1]);
				s.setMarket(m[1]);
				s.setState(Integer.parseInt(market.setting("marketState", "2")));
				s.setDescription(e[0] + " " + m[1] + " market is " + market.setting("marketStateText", "open"));
				states.add(s);
			}
		}
		return (MarketState[]) states.toArray(new MarketState[states.size()]);
	}

	MarketStateResponse marketStates() {
		MarketStateResponse r = new MarketStateResponse();
		r.setMarketStates(states());
		return r;
	}

	ProgramsResponse programs() {
		ProgramData[] rows = new ProgramData[market.programs.size()];
		for (int i = 0; i < rows.length; i++) {
			Market.Program p = (Market.Program) market.programs.get(i);
			rows[i] = new ProgramData();
			rows[i].setProgramName(p.name);
			rows[i].setTraderCode(p.trader);
			rows[i].setEmployeeCode(p.employee);
		}
		ProgramsResponse r = new ProgramsResponse();
		r.setRows(rows);
		return r;
	}

	WebLinksResponse webLinks() {
		WebLinksResponse r = new WebLinksResponse();
		String web = market.setting("webLinks", "");
		String faq = market.setting("faqLinks", "");
		r.setUseWebLinks(web.length() > 0);
		r.setWebLinks(web.length() > 0 ? new String[] { web } : new String[0]);
		r.setUseFaqLinks(faq.length() > 0);
		r.setFaqLinks(faq.length() > 0 ? new String[] { faq } : new String[0]);
		return r;
	}

	// ------------------------------------------------------------------ securities, feed, level 2

	SymbolResponse symbols(String exCode) {
		List list = market.secs(exCode, null);
		SymbolData[] rows = new SymbolData[list.size()];
		for (int i = 0; i < rows.length; i++) {
			Market.Sec s = (Market.Sec) list.get(i);
			rows[i] = new SymbolData();
			rows[i].setSymbol(s.symbol);
			rows[i].setName(s.name);
			rows[i].setMarket(s.mktCode);
			rows[i].setSector(s.sector);
			rows[i].setCurrency("PKR");
			rows[i].setClosingPrice(s.close);
			rows[i].setUpperLimit(market.upperLimit(s));
			rows[i].setLowerLimit(market.lowerLimit(s));
			rows[i].setLotSize(s.lot);
			rows[i].setMaxOrderValue(market.number("maxOrderValue", 100000000));
			rows[i].setMaxOrderVolume((int) market.number("maxOrderVolume", 1000000));
		}
		SymbolResponse r = new SymbolResponse();
		r.setStExCode(exCode);
		r.setSymbols(rows);
		return r;
	}

	SymbolStatisticsResponse statistics(String exCode, String mktCode) {
		List list = market.secs(exCode, mktCode);
		SymbolStatisticsData[] rows = new SymbolStatisticsData[list.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new SymbolStatisticsData();
			rows[i].setSymbol(((Market.Sec) list.get(i)).symbol);
		}
		SymbolStatisticsResponse r = new SymbolStatisticsResponse();
		r.setStExCode(exCode);
		r.setMarket(mktCode);
		r.setrows(rows);
		return r;
	}

	/** The feed replies for an exchange: one per market (mktCode null = every market with securities). */
	List feeds(String exCode, String mktCode) {
		List replies = new ArrayList();
		for (int i = 0; i < market.markets.size(); i++) {
			String code = ((String[]) market.markets.get(i))[0];
			if (mktCode == null ? market.secs(exCode, code).isEmpty() : !code.equals(mktCode.trim()))
				continue;
			replies.add(feed(exCode, market.secs(exCode, code)));
		}
		return replies;
	}

	SymbolFeedResponse feed(String exCode, List secs) {
		SymbolFeedData[] rows = new SymbolFeedData[secs.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = feedRow((Market.Sec) secs.get(i));
		SymbolFeedResponse r = new SymbolFeedResponse();
		r.setStExCode(exCode);
		r.setrows(rows);
		return r;
	}

	SymbolFeedData feedRow(Market.Sec s) {
		SymbolFeedData d = new SymbolFeedData();
		d.setSymbol(s.symbol);
		d.setMarket(s.mktName);
		d.setOpen(s.open);
		d.setHigh(s.high);
		d.setLow(s.low);
		d.setLastTradePrice(s.last);
		d.setChange(Market.round(s.last - s.close));
		d.setLastDayClose(s.close);
		d.setLastTradeVolume(s.lastVolume);
		d.setLastTradeTimeStamp(s.lastTime);
		if (!s.bids.isEmpty()) {
			d.setBuyPrice(((Market.Ord) s.bids.get(0)).price);
			d.setBuyVolume(volumeAt(s.bids, ((Market.Ord) s.bids.get(0)).price));
		}
		if (!s.asks.isEmpty()) {
			d.setSellPrice(((Market.Ord) s.asks.get(0)).price);
			d.setSellVolume(volumeAt(s.asks, ((Market.Ord) s.asks.get(0)).price));
		}
		d.setTotalTrades(s.trades);
		d.setTotalTurnover((long) s.turnover);
		d.setAverage(s.volume == 0 ? s.last : Market.round(s.turnover / s.volume));
		d.setFaceValue(10);
		return d;
	}

	static int volumeAt(List book, double price) {
		int volume = 0;
		for (int i = 0; i < book.size(); i++) {
			Market.Ord o = (Market.Ord) book.get(i);
			if (o.price == price)
				volume += o.remaining();
		}
		return volume;
	}

	ExchangeResponse exchange(String exCode) {
		List rows = new ArrayList();
		List list = market.secs(exCode, market.regularMarket());
		long up = 0, down = 0, equal = 0, trades = 0, volume = 0;
		double turnover = 0;
		for (int i = 0; i < list.size(); i++) {
			Market.Sec s = (Market.Sec) list.get(i);
			if (s.last > s.close)
				up++;
			else if (s.last < s.close)
				down++;
			else
				equal++;
			trades += s.trades;
			turnover += s.turnover;
			volume += s.volume;
		}
		for (int i = 0; i < market.indices.size(); i++) {
			String[] x = (String[]) market.indices.get(i);
			if (!x[0].equals(exCode))
				continue;
			double current = market.indexValue(x, 0);
			ExchangeData d = new ExchangeData();
			d.setSymbol(x[1]);
			d.setCurrentIndex(current);
			d.setLastIndex(Double.parseDouble(x[2]));
			d.setHighIndex(Math.max(current, Double.parseDouble(x[3])));
			d.setLowIndex(Math.min(current, Double.parseDouble(x[4])));
			d.setChange(Market.round(current - Double.parseDouble(x[2])));
			d.setUp(up);
			d.setDown(down);
			d.setEqual(equal);
			d.setTotalTrades(trades);
			d.setTotalTurnover((long) turnover);
			d.setMonitoryVolume(volume);
			rows.add(d);
		}
		ExchangeResponse r = new ExchangeResponse();
		r.setStExCode(exCode);
		r.setrows((ExchangeData[]) rows.toArray(new ExchangeData[rows.size()]));
		return r;
	}

	/** The exchange's index rows as feed rows of the market EXCH, where the terminal keeps its index securities. */
	SymbolFeedResponse indexFeed(String exCode) {
		ExchangeData[] indices = exchange(exCode).getrows();
		SymbolFeedData[] rows = new SymbolFeedData[indices.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new SymbolFeedData();
			rows[i].setSymbol(indices[i].getSymbol());
			rows[i].setMarket("EXCH");
			rows[i].setHigh(indices[i].getHighIndex());
			rows[i].setLow(indices[i].getLowIndex());
			rows[i].setLastTradePrice(indices[i].getCurrentIndex());
			rows[i].setChange(indices[i].getChange());
			rows[i].setLastDayClose(indices[i].getLastIndex());
			rows[i].setLastTradeTimeStamp(new Date());
			rows[i].setTotalTrades(indices[i].getTotalTrades());
			rows[i].setTotalTurnover(indices[i].getTotalTurnover());
		}
		SymbolFeedResponse r = new SymbolFeedResponse();
		r.setStExCode(exCode);
		r.setrows(rows);
		return r;
	}

	/** Indicative NAV of the listed ETFs: previous close moved like the exchange's index basket. */
	ETFSymbolResponse etfs() {
		List list = new ArrayList();
		String[] etfs = market.setting("etfs", "").split(";");
		for (int i = 0; i < etfs.length; i++) {
			String[] p = etfs[i].trim().split("\\.");
			if (p.length != 2)
				continue;
			Market.Sec s = market.sec(p[0], market.regularMarket(), p[1]);
			if (s == null)
				continue;
			double now = 0, before = 0;
			List basket = market.secs(p[0], market.regularMarket());
			for (int j = 0; j < basket.size(); j++) {
				Market.Sec b = (Market.Sec) basket.get(j);
				if (b != s) {
					now += b.last;
					before += b.close;
				}
			}
			INAV nav = new INAV();
			nav.setEftCode(s.symbol);
			nav.setExchange(s.exName);
			nav.setInav(Market.round(before == 0 ? s.close : s.close * now / before));
			nav.setVolume(s.volume);
			nav.setNavCalculationTime(new Date());
			list.add(nav);
		}
		ETFSymbolResponse r = new ETFSymbolResponse();
		r.setAction(true);
		r.setSymbols(list);
		return r;
	}

	MBO mbo(Market.Sec s) {
		MBO m = new MBO();
		m.setExchange(s.exName);
		m.setMarketType(s.mktName);
		m.setSymbol(s.symbol);
		m.setBuyQueue(mboQueue(s.bids));
		m.setSellQueue(mboQueue(s.asks));
		return m;
	}

	static MBOData[] mboQueue(List book) {
		MBOData[] rows = new MBOData[book.size()];
		for (int i = 0; i < rows.length; i++) {
			Market.Ord o = (Market.Ord) book.get(i);
			rows[i] = new MBOData();
			rows[i].setPrice(o.price);
			rows[i].setVolume(o.remaining());
		}
		return rows;
	}

	MBP mbp(Market.Sec s) {
		MBP m = new MBP();
		m.setExchange(s.exName);
		m.setMarketType(s.mktName);
		m.setSymbol(s.symbol);
		m.setBuyQueue(mbpQueue(s.bids));
		m.setSellQueue(mbpQueue(s.asks));
		return m;
	}

	/** The book by price level: volume and number of orders at each price. */
	static MBPData[] mbpQueue(List book) {
		List rows = new ArrayList();
		MBPData level = null;
		for (int i = 0; i < book.size(); i++) {
			Market.Ord o = (Market.Ord) book.get(i);
			if (level == null || level.getPrice() != o.price) {
				level = new MBPData();
				level.setPrice(o.price);
				rows.add(level);
			}
			level.setVolume(level.getVolume() + o.remaining());
			level.setOrders(level.getOrders() + 1);
		}
		return (MBPData[]) rows.toArray(new MBPData[rows.size()]);
	}

	/**
	 * Gainers (1), losers (2), volume leaders (3), market movers (4: the day's turnover) and market
	 * shakers (5: the largest change either way) of an exchange's regular market, ten of each at most.
	 */
	MarketSummaryResponse marketSummary(String stExCode) {
		List codes = market.exchangeCodes(stExCode);
		List list = new ArrayList();
		for (int i = 0; i < market.secs.size(); i++) {
			Market.Sec s = (Market.Sec) market.secs.get(i);
			if (codes.contains(s.exCode) && s.mktCode.equals(market.regularMarket()))
				list.add(s);
		}
		List rows = new ArrayList();
		for (int type = 1; type <= 5; type++) {
			final int sort = type;
			List sorted = new ArrayList(list);
			Collections.sort(sorted, new Comparator() {
				public int compare(Object a, Object b) {
					return sort == 2 ? Double.compare(rank(sort, (Market.Sec) a), rank(sort, (Market.Sec) b))
							: Double.compare(rank(sort, (Market.Sec) b), rank(sort, (Market.Sec) a));
				}
			});
			int n = 0;
			for (int i = 0; i < sorted.size() && n < 10; i++) {
				Market.Sec s = (Market.Sec) sorted.get(i);
				if (type == 1 ? s.last <= s.close : type == 2 ? s.last >= s.close : type == 5 ? s.last == s.close : s.volume == 0)
					continue;
				TopSymbolData d = new TopSymbolData();
				d.setDataType(type);
				d.setSymbol(s.symbol);
				d.setLastTradePrice(s.last);
				d.setClosePrice(s.close);
				d.setChange(Market.round(s.last - s.close));
				d.setChangePercentage(Market.round(changePercent(s)));
				d.setTotalTurnover(Market.round(s.turnover));
				rows.add(d);
				n++;
			}
		}
		MarketSummaryResponse r = new MarketSummaryResponse();
		r.setrows((TopSymbolData[]) rows.toArray(new TopSymbolData[rows.size()]));
		return r;
	}

	/** What a summary type sorts by: volume (3), turnover (4), the size of the change (5), else the change. */
	static double rank(int type, Market.Sec s) {
		return type == 3 ? s.volume : type == 4 ? s.turnover : type == 5 ? Math.abs(changePercent(s)) : changePercent(s);
	}

	static double changePercent(Market.Sec s) {
		return s.close == 0 ? 0 : (s.last - s.close) * 100 / s.close;
	}

	/** Per sector: the day's turnover and the security that led it. */
	SectorPerformanceResponse sectorPerformance() {
		Map sectors = new LinkedHashMap();
		for (int i = 0; i < market.secs.size(); i++) {
			Market.Sec s = (Market.Sec) market.secs.get(i);
			SectorPerformanceData d = (SectorPerformanceData) sectors.get(s.sector);
			if (d == null) {
				d = new SectorPerformanceData();
				d.setSectorName(s.sector);
				d.setSymbol(s.symbol);
				d.setTurnover(s.turnover);
				sectors.put(s.sector, d);
			} else if (s.turnover > d.getTurnover()) {
				d.setSymbol(s.symbol);
				d.setTurnover(s.turnover);
			}
			d.setTotalTurnover(d.getTotalTurnover() + s.turnover);
		}
		SectorPerformanceResponse r = new SectorPerformanceResponse();
		r.setRows((SectorPerformanceData[]) sectors.values().toArray(new SectorPerformanceData[sectors.size()]));
		return r;
	}

	// ------------------------------------------------------------------ orders and trades

	static String propertyName(int code) {
		return code >= 0 && code < OrderMessage.propertyNames.length ? OrderMessage.propertyNames[code] : "";
	}

	TradeData tradeRow(Market.Fill f, Market.Ord o) {
		TradeData d = new TradeData();
		d.setOrderNumber(o.number);
		d.setNumber(f.number);
		d.setExchangeCode(o.sec.exName);
		d.setMarket(o.sec.mktName);
		d.setSymbol(o.sec.symbol);
		d.setSide(o.side);
		d.setPrice(f.price);
		d.setVolume(f.volume);
		d.setOriginalOrderVolume(o.volume);
		d.setTradeTime(f.time);
		d.setBuyClient(o.msg.getBuyClient());
		d.setSellClient(o.msg.getSellClient());
		d.setclientUIN(o.msg.getClientUIN());
		d.setRefNumber(o.msg.getReferenceNumber());
		d.setOrderNature(propertyName(o.msg.getProperty()));
		return d;
	}

	/** The day's trades of the user's orders on the named exchanges, one row per side it may see. */
	TradeLogResponse tradeLog(Market.User u, String stExCode) {
		List codes = market.exchangeCodes(stExCode);
		List rows = new ArrayList();
		for (int i = 0; i < market.fills.size(); i++) {
			Market.Fill f = (Market.Fill) market.fills.get(i);
			if (!codes.contains(f.buy.sec.exCode))
				continue;
			if (market.visible(u, f.buy))
				rows.add(tradeRow(f, f.buy));
			if (market.visible(u, f.sell))
				rows.add(tradeRow(f, f.sell));
		}
		TradeLogResponse r = new TradeLogResponse();
		r.setrows((TradeData[]) rows.toArray(new TradeData[rows.size()]));
		return r;
	}

	OrderData orderRow(Market.Ord o, boolean remainingOnly) {
		OrderData d = new OrderData();
		OrderMessage m = o.msg;
		d.setHouseOrderNumber(o.number);
		d.setNumber(1);
		d.setExchange(o.sec.exName);
		d.setMarket(o.sec.mktName);
		d.setSymbol(o.sec.symbol);
		d.setSide(o.side);
		d.setOrderType(m.getOrderType());
		d.setProperty(m.getProperty());
		d.setPrice(o.price);
		d.setTriggerPrice(m.getTriggerPrice());
		d.setVolume(remainingOnly ? o.remaining() : o.volume);
		d.setExecutedVolume(o.executed);
		d.setDisclosedVolume(m.getDisclosedVolume());
		// The summary views read the buy client of every row, sell rows too.
		d.setBuyClient(o.client);
		d.setSellClient(m.getSellClient());
		if (o.side == 0)
			d.setBuyOrderNumber(o.number);
		else
			d.setSellOrderNumber(o.number);
		d.setclientUIN(m.getClientUIN());
		d.setRefNumber(m.getReferenceNumber());
		d.setUserId(o.user);
		d.setOrderSource(m.getOrderSource());
		d.setTimeStamp(o.time);
		d.setExpiryDate(m.getExpiryDate());
		d.setGoodTillCancel(m.getGoodTillCancel());
		d.setAfterHourOrder(m.getAfterHourOrder());
		d.setBbParentOrderId(m.getParentSeqId());
		d.setExchOrgOrderId(m.getExchSeqId());
		return d;
	}

	static boolean matches(String filter, String value) {
		return filter == null || filter.trim().length() == 0 || filter.trim().equalsIgnoreCase(value == null ? "" : value.trim());
	}

	/**
	 * The day's orders the user may see: open and filled ones (the terminal takes each row's status
	 * from its executed volume, so it could not tell cancelled and rejected orders from open ones).
	 * Type 1 is the orders summary: open orders only, filtered by client, symbol, exchange and
	 * reference, grouped by symbol with a total row (number 2) per side after each group.
	 */
	PendingOrderResponse pendingOrders(Market.User u, PendingOrderRequest req) {
		boolean summary = req.getType() == 1;
		List codes = market.exchangeCodes(summary && req.getExCode() != null && req.getExCode().length() > 0 ? req.getExCode()
				: req.getStExCode());
		List list = new ArrayList();
		Iterator it = market.orders.values().iterator();
		while (it.hasNext()) {
			Market.Ord o = (Market.Ord) it.next();
			if (!(o.status.equals("OPEN") || (!summary && o.status.equals("FILLED"))) || !market.visible(u, o)
					|| !codes.contains(o.sec.exCode))
				continue;
			if (summary && !(matches(req.getClientCode(), o.client) && matches(req.getSymbol(), o.sec.symbol)
					&& matches(req.getRefNumber(), o.msg.getReferenceNumber())))
				continue;
			list.add(o);
		}
		List rows = new ArrayList();
		if (summary) {
			Collections.sort(list, new Comparator() {
				public int compare(Object a, Object b) {
					return ((Market.Ord) a).sec.symbol.compareTo(((Market.Ord) b).sec.symbol);
				}
			});
			for (int i = 0; i < list.size(); i++) {
				Market.Ord o = (Market.Ord) list.get(i);
				rows.add(orderRow(o, true));
				if (i + 1 == list.size() || ((Market.Ord) list.get(i + 1)).sec != o.sec) {
					for (int side = 0; side < 2; side++) {
						OrderData total = null;
						for (int j = 0; j < list.size(); j++) {
							Market.Ord x = (Market.Ord) list.get(j);
							if (x.sec != o.sec || x.side != side)
								continue;
							if (total == null) {
								total = new OrderData();
								total.setNumber(2);
								total.setSymbol(x.sec.symbol);
								total.setSide(side);
								total.setOrderType(x.msg.getOrderType());
								total.setProperty(x.msg.getProperty());
								total.setRefNumber("");
								total.setOrderSource("");
								total.setUserId("");
								total.setclientUIN("");
							}
							total.setVolume(total.getVolume() + x.remaining());
							total.setPrice(Market.round(total.getPrice() + x.remaining() * x.price));
							total.setExecutedVolume(total.getExecutedVolume() + x.executed);
						}
						if (total != null)
							rows.add(total);
					}
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++)
				rows.add(orderRow((Market.Ord) list.get(i), false));
		}
		PendingOrderResponse r = new PendingOrderResponse();
		r.setResponseType(req.getType());
		r.setFilled(list.size());
		r.setrows((OrderData[]) rows.toArray(new OrderData[rows.size()]));
		return r;
	}

	/**
	 * The trades summary table: one row per trade side (exchange, symbol, side, volume, price, client,
	 * reference, sub code, time, value, order nature), a TOTAL row per side after each symbol.
	 */
	TradeSummaryResponse tradeSummary(Market.User u, TradeSummaryRequest req) {
		List codes = market.exchangeCodes(req.getStExCode());
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		List sides = new ArrayList();
		for (int i = 0; i < market.fills.size(); i++) {
			Market.Fill f = (Market.Fill) market.fills.get(i);
			for (int side = 0; side < 2; side++) {
				Market.Ord o = side == 0 ? f.buy : f.sell;
				String at = time.format(f.time);
				if (market.visible(u, o) && codes.contains(o.sec.exCode) && matches(req.getClientCode(), o.client)
						&& matches(req.getSymbol(), o.sec.symbol) && matches(req.getRefNumber(), o.msg.getReferenceNumber())
						&& (req.getFromDate() == null || req.getFromDate().length() == 0 || at.compareTo(req.getFromDate()) >= 0)
						&& (req.getToDate() == null || req.getToDate().length() == 0 || at.compareTo(req.getToDate()) <= 0))
					sides.add(new Object[] { f, o });
			}
		}
		Collections.sort(sides, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Market.Ord) ((Object[]) a)[1]).sec.symbol.compareTo(((Market.Ord) ((Object[]) b)[1]).sec.symbol);
			}
		});
		Vector rows = new Vector();
		for (int i = 0; i < sides.size(); i++) {
			Market.Fill f = (Market.Fill) ((Object[]) sides.get(i))[0];
			Market.Ord o = (Market.Ord) ((Object[]) sides.get(i))[1];
			Vector row = new Vector();
			row.add(o.sec.exName);
			row.add(o.sec.symbol);
			row.add(OrderMessage.sideNames[o.side]);
			row.add(String.valueOf(f.volume));
			row.add(String.valueOf(f.price));
			row.add(o.client);
			row.add(o.msg.getReferenceNumber());
			row.add(o.msg.getClientUIN());
			row.add(time.format(f.time));
			row.add(String.valueOf(Market.round(f.price * f.volume)));
			row.add(propertyName(o.msg.getProperty()));
			rows.add(row);
			Market.Ord next = i + 1 < sides.size() ? (Market.Ord) ((Object[]) sides.get(i + 1))[1] : null;
			if (next == null || next.sec != o.sec) {
				for (int side = 0; side < 2; side++) {
					long volume = 0;
					double amount = 0;
					for (int j = 0; j < sides.size(); j++) {
						Market.Fill g = (Market.Fill) ((Object[]) sides.get(j))[0];
						Market.Ord x = (Market.Ord) ((Object[]) sides.get(j))[1];
						if (x.sec == o.sec && x.side == side) {
							volume += g.volume;
							amount += g.price * g.volume;
						}
					}
					if (volume == 0)
						continue;
					Vector total = new Vector();
					total.add(" ");
					total.add("TOTAL");
					total.add(OrderMessage.sideNames[side]);
					total.add(String.valueOf(volume));
					total.add(String.valueOf(Market.round(amount / volume)));
					for (int k = 0; k < 4; k++)
						total.add("");
					total.add(String.valueOf(Market.round(amount)));
					total.add("");
					rows.add(total);
				}
			}
		}
		TradeSummaryResponse r = new TradeSummaryResponse();
		r.setTradesVector(rows);
		return r;
	}

	// ------------------------------------------------------------------ client accounts

	/** A client's position in one security: opening custody and the day's buys and sells. */
	static class Pos {
		Market.Sec sec;
		long opening, buy, sell;
		double openingCost, buyAmount, sellAmount;
		Date lastTrade;

		long net() {
			return opening + buy - sell;
		}

		/** Average cost of what was held and bought; of a short position (net below zero), the average sell price. */
		double average() {
			if (net() < 0)
				return Market.round(sellAmount / sell);
			long held = opening + buy;
			return held == 0 ? 0 : Market.round((opening * openingCost + buyAmount) / held);
		}

		double value() {
			return net() * sec.last;
		}

		double profit() {
			return Market.round(net() * (sec.last - average()));
		}
	}

	Map positions(Market.Client c) {
		Map map = new LinkedHashMap();
		for (int i = 0; i < market.secs.size(); i++) {
			Market.Sec s = (Market.Sec) market.secs.get(i);
			double[] opening = (double[]) c.opening.get(s.key());
			if (opening != null) {
				Pos p = new Pos();
				p.sec = s;
				p.opening = (long) opening[0];
				p.openingCost = opening[1];
				map.put(s, p);
			}
		}
		for (int i = 0; i < market.fills.size(); i++) {
			Market.Fill f = (Market.Fill) market.fills.get(i);
			for (int side = 0; side < 2; side++) {
				Market.Ord o = side == 0 ? f.buy : f.sell;
				if (!o.client.equalsIgnoreCase(c.code))
					continue;
				Pos p = (Pos) map.get(o.sec);
				if (p == null) {
					p = new Pos();
					p.sec = o.sec;
					map.put(o.sec, p);
				}
				if (side == 0) {
					p.buy += f.volume;
					p.buyAmount += f.volume * f.price;
				} else {
					p.sell += f.volume;
					p.sellAmount += f.volume * f.price;
				}
				p.lastTrade = f.time;
			}
		}
		return map;
	}

	boolean futures(Market.Sec s) {
		return market.marketType(s.mktCode) == MarketData.FUTURE;
	}

	ClientDlgResponse clients(Market.User u) {
		List rows = new ArrayList();
		Iterator it = market.clients.values().iterator();
		while (it.hasNext()) {
			Market.Client c = (Market.Client) it.next();
			if (u != null && u.client != null && u.client.length() > 0 && !u.client.equalsIgnoreCase(c.code))
				continue;
			ClientDlgInfo d = new ClientDlgInfo();
			d.setClientCode(c.code);
			d.setClientName(c.name);
			rows.add(d);
		}
		ClientDlgResponse r = new ClientDlgResponse();
		r.setRows((ClientDlgInfo[]) rows.toArray(new ClientDlgInfo[rows.size()]));
		return r;
	}

	/** The user whose trader code a client's program names, for the trader fields of the reports. */
	Market.User traderOf(Market.Client c) {
		for (int i = 0; i < market.programs.size(); i++) {
			Market.Program p = (Market.Program) market.programs.get(i);
			if (!p.clients.contains(c.code))
				continue;
			Iterator it = market.users.values().iterator();
			while (it.hasNext()) {
				Market.User u = (Market.User) it.next();
				if (p.trader.equals(u.trader))
					return u;
			}
		}
		return null;
	}

	double marginPercentage() {
		return market.number("marginPercentage", 25);
	}

	/** Totals of a client's positions on one exchange (null = all): custody, futures, day's open, mark to market, exposure. */
	double[] totals(Market.Client c, String exCode) {
		double custody = 0, future = 0, open = 0, mtm = 0, exposure = 0, profit = 0;
		Iterator it = positions(c).values().iterator();
		while (it.hasNext()) {
			Pos p = (Pos) it.next();
			if (exCode != null && !p.sec.exCode.equals(exCode))
				continue;
			if (futures(p.sec))
				future += p.value();
			else if (p.net() > 0)
				custody += p.value();
			open += (p.buy - p.sell) * p.sec.last;
			mtm += (p.buy - p.sell) * p.sec.last - (p.buyAmount - p.sellAmount);
			exposure += Math.max(0, p.buy - p.sell) * p.sec.last;
			profit += p.profit();
		}
		exposure += market.blockedCash(c.code, exCode);
		return new double[] { Market.round(custody), Market.round(future), Market.round(open), Market.round(mtm),
				Market.round(exposure), Market.round(profit) };
	}

	double pendingOrdersValue(Market.Client c) {
		double value = 0;
		List list = market.openOrders(c.code);
		for (int i = 0; i < list.size(); i++) {
			Market.Ord o = (Market.Ord) list.get(i);
			value += o.remaining() * o.price;
		}
		return Market.round(value);
	}

	MarginData[] marginRows(Market.Client c) {
		List rows = new ArrayList();
		Iterator it = positions(c).values().iterator();
		while (it.hasNext()) {
			Pos p = (Pos) it.next();
			int pendingSell = market.openVolume(c.code, p.sec, 1);
			MarginData d = new MarginData();
			d.setSymbol(p.sec.symbol);
			d.setTodayReceivedDelivery(p.buy - p.sell);
			d.setBilledBalance(p.opening);
			d.setPendingOrdersBalance(pendingSell);
			if (futures(p.sec))
				d.setFutureBalance(p.net());
			d.setAvailableBalance(p.net() - pendingSell);
			d.setBlockedBalance(pendingSell);
			d.setCloseRate(p.sec.last);
			d.setValue(Market.round((p.net() - pendingSell) * p.sec.last));
			rows.add(d);
		}
		return (MarginData[]) rows.toArray(new MarginData[rows.size()]);
	}

	MarginResponse margin(String clientCode) {
		MarginResponse r = new MarginResponse();
		Market.Client c = market.client(clientCode);
		if (c == null) {
			r.setrows(new MarginData[0]);
			return r;
		}
		double[] t = totals(c, null);
		double free = market.freeCash(c, null);
		r.setClientName(c.name);
		Market.User trader = traderOf(c);
		if (trader != null) {
			r.setTraderCode(trader.trader);
			r.setTraderName(trader.id);
		}
		r.setCashBalance(Market.round(market.cash(c, null)));
		r.setMarkTomark(t[3]);
		r.setCustody(Market.round(t[0] * (100 - marginPercentage()) / 100));
		r.setCashBlocked(Market.round(market.blockedCash(c.code, null)));
		r.setCashUnblocked(Market.round(market.cash(c, null) - market.blockedCash(c.code, null)));
		r.setAvailableMargin(Market.round(free));
		r.setFuture(t[1]);
		r.setPendingOrders(pendingOrdersValue(c));
		r.setTotalOpen(t[2]);
		r.setExposureAllowed(Market.round(Math.max(0, free) * 100 / marginPercentage()));
		r.setMarginPercentage(marginPercentage());
		r.setrows(marginRows(c));
		return r;
	}

	ExposureResponse exposure(String clientCode) {
		ExposureResponse r = new ExposureResponse();
		Market.Client c = market.client(clientCode);
		if (c == null) {
			r.setrows(new MarginData[0]);
			return r;
		}
		r.setExposureAllowed(Market.round(Math.max(0, market.freeCash(c, null)) * 100 / marginPercentage()));
		r.setNetExposure(totals(c, null)[4]);
		r.setrows(marginRows(c));
		return r;
	}

	CombinedAccountResponse combinedAccount(CombinedAccountRequest req) {
		CombinedAccountResponse r = new CombinedAccountResponse();
		r.setResponseType(req.getType());
		Market.Client c = market.client(req.getClientCode());
		if (c == null) {
			r.setrows(new AccountDetailsData[0]);
			r.setSummaryRows(new CombinedAccountSummaryData[0]);
			return r;
		}
		double perc = marginPercentage();
		r.setClientName(c.name);
		Market.User trader = traderOf(c);
		if (trader != null) {
			r.setTraderCode(trader.trader);
			r.setTraderName(trader.id);
		}
		double[] t = totals(c, null);
		double cash = market.cash(c, null), free = market.freeCash(c, null);
		double required = Market.round(t[4] * perc / 100);
		r.setEquityCashBalance(Market.round(cash));
		r.setEquityLedgerCash(Market.round(cash));
		r.setEquityFreeCash(Market.round(free));
		r.setEquityCashWithdrawal(Market.round(Math.max(0, free)));
		r.setEquityCashWithdrawalinProcess(Market.round(c.pendingWithdrawal));
		r.setEquityCashMarginCall(Market.round(Math.min(0, free)));
		r.setEquityPortfolioValue(t[0]);
		r.setEquityReducedValue(Market.round(t[0] * (100 - perc) / 100));
		r.setEquityMarginPerc(perc);
		r.setEquityMarginRequired(required);
		r.setEquityFreeMargin(Market.round(cash + t[0] * (100 - perc) / 100 - required));
		r.setEquityNetMarginCall(Market.round(Math.min(0, cash + t[0] * (100 - perc) / 100 - required)));
		r.setEquityProfitLos(t[5]);
		r.setNetLiquidityEquity(Market.round(cash + t[0] * (100 - perc) / 100 - required));
		r.setOpenPositionEquity(t[2]);
		List rows = new ArrayList();
		Iterator it = positions(c).values().iterator();
		while (it.hasNext()) {
			Pos p = (Pos) it.next();
			int pendingBuy = market.openVolume(c.code, p.sec, 0), pendingSell = market.openVolume(c.code, p.sec, 1);
			AccountDetailsData d = new AccountDetailsData();
			d.setSymbol(p.sec.symbol);
			d.setExchange(p.sec.exName);
			d.setMktPrice(p.sec.last);
			d.setNetHldVolume(p.opening);
			d.setNetHldValue(Market.round(p.opening * p.sec.last));
			d.setOpenVolume(p.buy - p.sell);
			d.setBoVolume(pendingBuy);
			d.setSoVolume(pendingSell);
			d.setBtVolume(p.buy);
			d.setStVolume(p.sell);
			d.setSellableHold(p.net() - pendingSell);
			d.setCashReq(Market.round(pendingOrdersCash(c, p.sec)));
			d.setConversionRate(1);
			d.setExposure(Market.round(Math.max(0, p.buy - p.sell) * p.sec.last));
			d.setLongCash(Market.round(p.buyAmount - p.sellAmount));
			d.setLongMargPerc(perc);
			d.setMarginReq(Market.round(Math.max(0, p.buy - p.sell) * p.sec.last * perc / 100));
			d.setProfitLoss(p.profit());
			d.setRemBuyLmt(Market.round(Math.max(0, free)));
			d.setValuationPerc(100 - perc);
			d.setTrdInCurrency("PKR");
			d.setOrderNature(p.sec.mktName);
			rows.add(d);
		}
		r.setrows((AccountDetailsData[]) rows.toArray(new AccountDetailsData[rows.size()]));
		List summary = new ArrayList();
		for (int i = 0; i < market.exchanges.size(); i++) {
			String code = ((String[]) market.exchanges.get(i))[1];
			double[] e = totals(c, code);
			double exCash = market.cash(c, code), exFree = market.freeCash(c, code);
			double exRequired = Market.round(e[4] * perc / 100);
			CombinedAccountSummaryData d = new CombinedAccountSummaryData();
			d.setStExCode(code);
			d.setCashBalance(Market.round(exCash));
			d.setPortfolioValue(e[0]);
			d.setReducedValue(Market.round(e[0] * (100 - perc) / 100));
			d.setNetLiquidity(Market.round(exCash + e[0] * (100 - perc) / 100 - exRequired));
			d.setOpenPosition(e[2]);
			d.setMarginRequired(exRequired);
			d.setMarginRequiredAsCash(Market.round(Math.max(0, exRequired - e[0] * (100 - perc) / 100)));
			d.setFreeMargin(Market.round(exCash + e[0] * (100 - perc) / 100 - exRequired));
			d.setFreeCash(Market.round(exFree));
			d.setProfitLos(e[5]);
			d.setCashWithdrawalinProcess(code.equals(market.defaultExchange()) ? Market.round(c.pendingWithdrawal) : 0);
			d.setCashWithdrawal(Market.round(Math.max(0, exFree)));
			d.setCashMarginCall(Market.round(Math.min(0, exFree)));
			d.setNetMarginCall(Market.round(Math.min(0, exCash + e[0] * (100 - perc) / 100 - exRequired)));
			d.setMarginPerc(perc);
			summary.add(d);
		}
		r.setSummaryRows((CombinedAccountSummaryData[]) summary.toArray(new CombinedAccountSummaryData[summary.size()]));
		return r;
	}

	double pendingOrdersCash(Market.Client c, Market.Sec s) {
		double value = 0;
		List list = market.openOrders(c.code);
		for (int i = 0; i < list.size(); i++) {
			Market.Ord o = (Market.Ord) list.get(i);
			if (o.sec == s && o.side == 0)
				value += o.remaining() * o.price;
		}
		return value;
	}

	/** The client's positions in the clearing type's market (clearing type codes are market codes). */
	PortfolioResponse portfolio(String clientCode, String clearingType) {
		PortfolioResponse r = new PortfolioResponse();
		Market.Client c = market.client(clientCode);
		List rows = new ArrayList();
		if (c == null)
			r.setResponseMessage("Unknown client " + clientCode);
		else {
			r.setResponseMessage("");
			Iterator it = positions(c).values().iterator();
			while (it.hasNext()) {
				Pos p = (Pos) it.next();
				if (clearingType != null && !p.sec.mktCode.equals(clearingType))
					continue;
				PortfolioData d = new PortfolioData();
				d.setSymbol(p.sec.symbol);
				d.setTotalBuy(p.opening + p.buy);
				d.setTotalSell(p.sell);
				d.setNetHolding(p.net());
				d.setAveragePrice(p.average());
				d.setTotalCost(Market.round(p.net() * p.average()));
				d.setCurrentPrice(p.sec.last);
				d.setMarketValue(Market.round(p.value()));
				d.setUnRealizedGainLoss(p.profit());
				rows.add(d);
			}
		}
		r.setrows((PortfolioData[]) rows.toArray(new PortfolioData[rows.size()]));
		return r;
	}

	/** Holdings (regular market) as rows, positions in the other markets as opening rows, and the cash. */
	PortfolioWatchResponse portfolioWatch(String clientCode) {
		PortfolioWatchResponse r = new PortfolioWatchResponse();
		List holdings = new ArrayList(), others = new ArrayList();
		Market.Client c = market.client(clientCode);
		if (c != null) {
			Iterator it = positions(c).values().iterator();
			while (it.hasNext()) {
				Pos p = (Pos) it.next();
				if (p.net() == 0)
					continue;
				PortfolioWatchData d = new PortfolioWatchData();
				d.setExchCode(p.sec.exCode);
				d.setMarket(p.sec.mktName);
				d.setSymbol(p.sec.symbol);
				d.setVolume((int) p.net());
				d.setAvgRate(p.average());
				(p.sec.mktCode.equals(market.regularMarket()) ? holdings : others).add(d);
			}
			r.setCashBalance(Market.round(market.cash(c, null)));
		}
		r.setrows((PortfolioWatchData[]) holdings.toArray(new PortfolioWatchData[holdings.size()]));
		r.setOpeningrows((PortfolioWatchData[]) others.toArray(new PortfolioWatchData[others.size()]));
		return r;
	}

	ConsolidateWatchResponse consolidateWatch(String clientCode) {
		ConsolidateWatchResponse r = new ConsolidateWatchResponse();
		List custody = new ArrayList(), open = new ArrayList();
		ConsolidateWatchDataSummary summary = new ConsolidateWatchDataSummary();
		Market.Client c = market.client(clientCode);
		if (c != null) {
			double futValue = 0, futCost = 0;
			Iterator it = positions(c).values().iterator();
			while (it.hasNext()) {
				Pos p = (Pos) it.next();
				if (p.net() == 0)
					continue;
				ConsolidateWatchData d = new ConsolidateWatchData();
				d.setExchCode(p.sec.exCode);
				d.setMarket(p.sec.mktName);
				d.setSymbol(p.sec.symbol);
				d.setVolume((int) p.net());
				d.setAvgRate(p.average());
				if (p.sec.mktCode.equals(market.regularMarket()))
					custody.add(d);
				else {
					open.add(d);
					if (futures(p.sec)) {
						futValue += p.value();
						futCost += p.net() * p.average();
					}
				}
			}
			summary.setLedgerCash(Market.round(market.cash(c, null)));
			summary.setFutOpenPos(Market.round(futValue));
			summary.setFutOpenPosInv(Market.round(futCost));
		}
		r.setCustodyRows(custody);
		r.setOpeningrows(open);
		r.setSummaryData(summary);
		return r;
	}

	/** Delivery (COT): the client's net bought positions of the day, with the volumes marked for delivery. */
	COTPositionResponse cotPositions(int type, String clientCode) {
		List rows = new ArrayList();
		Market.Client c = market.client(clientCode);
		if (c != null) {
			if (type == 2)
				c.delivery.clear();
			Date settlement = new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
			Iterator it = positions(c).values().iterator();
			while (it.hasNext()) {
				Pos p = (Pos) it.next();
				if (p.buy - p.sell <= 0)
					continue;
				Integer marked = (Integer) c.delivery.get(p.sec.key());
				rows.add(new COTData(p.sec.symbol, c.code, settlement, (int) (p.buy - p.sell), marked == null ? 0 : marked.intValue()));
			}
		}
		COTPositionResponse r = new COTPositionResponse();
		r.setRows((COTData[]) rows.toArray(new COTData[rows.size()]));
		return r;
	}

	/** A delivery submission: every row must be a position of the client and within its volume. */
	COTConfirmation cotSubmit(COTPositionResponse submission) {
		COTConfirmation r = new COTConfirmation();
		COTData[] rows = submission.getRows() == null ? new COTData[0] : submission.getRows();
		String error = null;
		Map marks = new HashMap();
		for (int i = 0; i < rows.length && error == null; i++) {
			Market.Client c = market.client(rows[i].getClient());
			Pos p = null;
			if (c != null) {
				Iterator it = positions(c).values().iterator();
				while (it.hasNext()) {
					Pos q = (Pos) it.next();
					if (q.sec.symbol.equalsIgnoreCase(rows[i].getSymbol()) && q.buy - q.sell > 0)
						p = q;
				}
			}
			if (p == null)
				error = "No position in " + rows[i].getSymbol() + " for client " + rows[i].getClient();
			else if (rows[i].getDeliveryVolume() < 0 || rows[i].getDeliveryVolume() > p.buy - p.sell)
				error = "Delivery volume of " + rows[i].getSymbol() + " must be between 0 and " + (p.buy - p.sell);
			else
				marks.put(new Object[] { c, p.sec.key() }, Integer.valueOf(rows[i].getDeliveryVolume()));
		}
		if (error != null) {
			r.setAction(COTConfirmation.REJECT);
			r.setRemarks(error);
			return r;
		}
		Iterator it = marks.keySet().iterator();
		while (it.hasNext()) {
			Object[] key = (Object[]) it.next();
			((Market.Client) key[0]).delivery.put(key[1], marks.get(key));
		}
		r.setAction(0);
		r.setRemarks("Delivery request of " + rows.length + " position(s) accepted");
		return r;
	}

	/** MFS marking: the day's bought positions per client (FETCH), or checks and keeps the marks (VALIDATE). */
	MarkMFSResponse markMfs(Market.User u, MarkMFSRequest req) {
		MarkMFSResponse r = new MarkMFSResponse();
		r.setAction(req.getAction());
		if (req.getAction() == MarkMFSRequest.MarkMFSActions.FETCH) {
			List rows = new ArrayList();
			Iterator clients = market.clients.values().iterator();
			while (clients.hasNext()) {
				Market.Client c = (Market.Client) clients.next();
				if (!matches(req.getClientCode(), c.code) || (u != null && u.client != null && u.client.length() > 0
						&& !u.client.equalsIgnoreCase(c.code)))
					continue;
				Iterator it = positions(c).values().iterator();
				while (it.hasNext()) {
					Pos p = (Pos) it.next();
					if (p.buy == 0)
						continue;
					Integer marked = (Integer) c.mfs.get(p.sec.key());
					MarkMFS m = new MarkMFS();
					m.setClientCode(c.code);
					m.setClientName(c.name);
					m.setUin(c.code);
					m.setTradeDate(p.lastTrade);
					m.setSymbol(p.sec.symbol);
					m.setBuyVol((int) p.buy);
					m.setSellVol((int) p.sell);
					m.setNetVol((int) (p.buy - p.sell));
					m.setMarkDelievery(marked == null ? 0 : marked.intValue());
					m.setSelected(Boolean.FALSE);
					rows.add(m);
				}
			}
			r.setRows(rows);
			r.setStatus(true);
			r.setMessage(rows.isEmpty() ? "No bought positions to mark" : rows.size() + " position(s)");
			return r;
		}
		Map validation = new LinkedHashMap();
		List selected = req.getRows() == null ? new ArrayList() : req.getRows();
		int accepted = 0;
		for (int i = 0; i < selected.size(); i++) {
			MarkMFS m = (MarkMFS) selected.get(i);
			Market.Client c = market.client(m.getClientCode());
			Market.Sec s = null;
			if (c != null)
				for (int j = 0; j < market.secs.size() && s == null; j++) {
					Market.Sec x = (Market.Sec) market.secs.get(j);
					if (x.symbol.equalsIgnoreCase(m.getSymbol()) && positions(c).containsKey(x))
						s = x;
				}
			if (s == null)
				validation.put(m, "no such position");
			else {
				Pos p = (Pos) positions(c).get(s);
				if (m.getMarkDelievery() < 0 || m.getMarkDelievery() > p.buy - p.sell)
					validation.put(m, "marked volume must be between 0 and " + (p.buy - p.sell));
				else {
					c.mfs.put(s.key(), Integer.valueOf(m.getMarkDelievery()));
					validation.put(m, "marked " + m.getMarkDelievery() + " " + s.symbol);
					accepted++;
				}
			}
		}
		r.setValidationMap(validation);
		r.setStatus(true);
		r.setMessage(accepted + " of " + selected.size() + " mark(s) accepted");
		return r;
	}

	/**
	 * A student's portfolio: holdings of the user's client (or the client of that code) dated from
	 * the start date to the end of the end date; a holding is dated by its last trade, one not
	 * traded today by the start of the day.
	 */
	StudentPortfolioResponse studentPortfolio(String userId, Date from, Date to) {
		Date opening = dayStart(new Date(), 0), end = to == null ? null : dayStart(to, 1);
		Market.User u = market.user(userId);
		Market.Client c = market.client(u != null && u.client != null && u.client.length() > 0 ? u.client : userId);
		List rows = new ArrayList();
		if (c != null) {
			Map positions = positions(c);
			double total = 0;
			Iterator it = positions.values().iterator();
			while (it.hasNext()) {
				Pos p = (Pos) it.next();
				if (p.net() > 0)
					total += p.value();
			}
			it = positions.values().iterator();
			while (it.hasNext()) {
				Pos p = (Pos) it.next();
				Date date = p.lastTrade != null ? p.lastTrade : opening;
				if (p.net() <= 0 || (from != null && date.before(from)) || (end != null && !date.before(end)))
					continue;
				double cost = p.net() * p.average();
				StudentPortfolioData d = new StudentPortfolioData();
				d.setClient_code(c.code);
				d.setSymbol(p.sec.symbol);
				d.setQuantity(p.net());
				d.setCost_per_unit(p.average());
				d.setTotal_cost(Market.round(cost));
				d.setCurrent_price(p.sec.last);
				d.setCurrent_value(Market.round(p.value()));
				d.setCap_gain_loss(Market.round(p.value() - cost));
				d.setInv_results(Market.round(p.value()));
				d.setRet_on_inv_perc(cost == 0 ? 0 : Market.round((p.value() - cost) * 100 / cost));
				d.setPf_wght_perc(total == 0 ? 0 : Market.round(p.value() * 100 / total));
				d.setAct_cost_per_unit(p.opening > 0 ? p.openingCost : p.average());
				d.setTradeDate(date);
				rows.add(d);
			}
		}
		StudentPortfolioResponse r = new StudentPortfolioResponse();
		r.setRows((StudentPortfolioData[]) rows.toArray(new StudentPortfolioData[rows.size()]));
		return r;
	}

	/** Midnight at the start of a date's day, moved by a number of days. */
	static Date dayStart(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}
}
