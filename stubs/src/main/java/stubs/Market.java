/*
 * The in-memory state of the stand-in servers (not part of the product): users, clients, exchanges,
 * markets and securities read from the data file, and what happens while it runs: orders, their
 * order books, trades, cash and password changes. Orders that cross are matched here into trades;
 * the server is told to push the confirmations, the new prices and the changed books.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.messages.OrderConfirmation;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.TradeConfirmation;
import pk.com.obbemex.messages.TradeMessage;

public class Market {

	/** A login of the data file. Passwords are kept upper-cased, as the login dialog sends them. */
	static class User {
		String id, password, pin, secondPassword, client, trader;
		int type, timeout;
		boolean showSecondPassword;
		List trnCodes;
	}

	/** A client account: cash per exchange code, opening custody per security key, delivery marks. */
	static class Client {
		String code, name, accountNo, accountTitle;
		Map cash = new LinkedHashMap();
		double pendingWithdrawal;
		/** security key -> double[] {volume, average cost} */
		Map opening = new LinkedHashMap();
		/** security key -> Integer volume marked for delivery (COT) */
		Map delivery = new LinkedHashMap();
		/** security key -> Integer volume marked as MFS */
		Map mfs = new LinkedHashMap();
	}

	/** A security with its day's prices and its order book (best first). */
	static class Sec {
		String exCode, exName, mktCode, mktName, symbol, name, sector;
		double open, high, low, last, close;
		int lot;
		/** the day's volume and the last fill's volume */
		long volume, lastVolume, trades;
		double turnover;
		Date lastTime = new Date();
		List bids = new ArrayList();
		List asks = new ArrayList();

		String key() {
			return exCode + "." + mktCode + "." + symbol;
		}
	}

	/** An order: the last message received for it and what is left of it. */
	static class Ord {
		int number;
		OrderMessage msg;
		Sec sec;
		String user, client;
		int side, volume, executed;
		double price;
		Date time = new Date();
		/** OPEN, FILLED, CANCELLED or REJECTED */
		String status = "OPEN";

		int remaining() {
			return volume - executed;
		}
	}

	/** A trade between a buy and a sell order. */
	static class Fill {
		String number;
		Ord buy, sell;
		double price;
		int volume;
		Date time = new Date();
	}

	/** A student program: its trader, employee code and the clients in it. */
	static class Program {
		String name, trader, employee;
		List clients = new ArrayList();
	}

	final Properties data;
	final StandInServer server;
	/** String[] {name, code} */
	final List exchanges = new ArrayList();
	/** String[] {code, name, type} */
	final List markets = new ArrayList();
	final Map users = new LinkedHashMap();
	final Map clients = new LinkedHashMap();
	final List secs = new ArrayList();
	/** String[] {exchange code, name, previous close, day high, day low} */
	final List indices = new ArrayList();
	final List programs = new ArrayList();
	/** "exchange code.market code" -> the MarketState the operator sent last (console) */
	final Map states = new LinkedHashMap();
	final Map orders = new LinkedHashMap();
	final List fills = new ArrayList();
	int nextOrder = 1001;
	int nextTrade = 50001;

	public Market(Properties data, StandInServer server) {
		this.data = data;
		this.server = server;
		String[] list = data.getProperty("exchanges", "").split(";");
		for (int i = 0; i < list.length; i++)
			exchanges.add(fields(list[i], 2));
		list = data.getProperty("markets", "").split(";");
		for (int i = 0; i < list.length; i++)
			markets.add(fields(list[i], 3));
		String regular = marketCodeOfType(MarketData.REGULAR);
		if (regular == null || !MarketData.marketNames[MarketData.REGULAR].equals(marketName(regular)))
			System.out.println("data file: the regular market must be named " + MarketData.marketNames[MarketData.REGULAR]);
		String defaultTrn = data.getProperty("trnCodes", "");
		// keys in sorted order, so the lists keep the data file's order of names
		Iterator keys = new TreeSet(data.keySet()).iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = data.getProperty(key);
			String[] k = key.split("\\.");
			if (k[0].equals("user") && k.length == 2) {
				String[] f = fields(value, 8);
				User u = new User();
				u.id = k[1].toUpperCase();
				u.password = f[0].toUpperCase();
				u.pin = f[1];
				u.secondPassword = f[2];
				u.type = Integer.parseInt(f[3]);
				u.timeout = Integer.parseInt(f[4]);
				u.client = f[5];
				u.trader = f[6];
				u.showSecondPassword = Boolean.valueOf(f[7]).booleanValue();
				u.trnCodes = new ArrayList();
				String[] codes = data.getProperty(key + ".trnCodes", defaultTrn).split(",");
				for (int i = 0; i < codes.length; i++)
					if (codes[i].trim().length() > 0)
						u.trnCodes.add(codes[i].trim());
				users.put(u.id, u);
			} else if (k[0].equals("client") && k.length == 2) {
				String[] f = fields(value, 4);
				Client c = new Client();
				c.code = k[1];
				c.name = f[0];
				c.accountNo = f[1];
				c.accountTitle = f[2];
				for (int i = 0; i < exchanges.size(); i++)
					c.cash.put(((String[]) exchanges.get(i))[1], Double.valueOf(0));
				String[] cash = f[3].split(";");
				for (int i = 0; i < cash.length; i++) {
					String[] p = cash[i].split(":");
					if (p.length == 1)
						c.cash.put(defaultExchange(), Double.valueOf(p[0].trim()));
					else
						c.cash.put(p[0].trim(), Double.valueOf(p[1].trim()));
				}
				clients.put(c.code, c);
			} else if (k[0].equals("program") && k.length == 2) {
				String[] f = fields(value, 3);
				Program p = new Program();
				p.name = k[1];
				p.trader = f[0];
				p.employee = f[1];
				String[] codes = f[2].split(" ");
				for (int i = 0; i < codes.length; i++)
					if (codes[i].length() > 0)
						p.clients.add(codes[i]);
				programs.add(p);
			} else if (k[0].equals("symbol") && k.length == 4) {
				String[] f = fields(value, 8);
				Sec s = new Sec();
				s.exCode = k[1];
				s.exName = exchangeName(k[1]);
				s.mktCode = k[2];
				s.mktName = marketName(k[2]);
				s.symbol = k[3];
				s.name = f[0];
				s.sector = f[1];
				s.open = Double.parseDouble(f[2]);
				s.high = Double.parseDouble(f[3]);
				s.low = Double.parseDouble(f[4]);
				s.last = Double.parseDouble(f[5]);
				s.close = Double.parseDouble(f[6]);
				s.lot = Integer.parseInt(f[7]);
				secs.add(s);
			} else if (k[0].equals("index") && k.length == 3) {
				indices.add(new String[] { k[1], k[2], value.trim(), null, null });
			}
		}
		// custody after the securities, so each holding can be checked against one
		keys = clients.keySet().iterator();
		while (keys.hasNext()) {
			Client c = (Client) clients.get(keys.next());
			String[] holdings = data.getProperty("client." + c.code + ".holdings", "").split(";");
			for (int i = 0; i < holdings.length; i++) {
				if (holdings[i].trim().length() == 0)
					continue;
				// EXCHANGE CODE.SYMBOL:volume@average cost
				String[] p = holdings[i].trim().split("[:@]");
				String[] name = p[0].split("\\.", 2);
				Sec s = sec(name[0], regularMarket(), name[1]);
				if (s == null) {
					System.out.println("data file: no security for holding " + holdings[i]);
					continue;
				}
				c.opening.put(s.key(), new double[] { Double.parseDouble(p[1]), Double.parseDouble(p[2]) });
			}
		}
		for (int i = 0; i < indices.size(); i++) {
			String[] index = (String[]) indices.get(i);
			index[3] = String.valueOf(indexValue(index, 1));
			index[4] = String.valueOf(indexValue(index, 2));
		}
	}

	/** Splits "a,b,c" into exactly n trimmed fields (missing ones are ""). */
	static String[] fields(String value, int n) {
		String[] parts = value.split(",", n);
		String[] f = new String[n];
		for (int i = 0; i < n; i++)
			f[i] = i < parts.length ? parts[i].trim() : "";
		return f;
	}

	String setting(String name, String byDefault) {
		return data.getProperty(name, byDefault).trim();
	}

	double number(String name, double byDefault) {
		return Double.parseDouble(setting(name, String.valueOf(byDefault)));
	}

	String defaultExchange() {
		return setting("defaultExchange", ((String[]) exchanges.get(0))[1]);
	}

	String exchangeName(String code) {
		for (int i = 0; i < exchanges.size(); i++) {
			String[] e = (String[]) exchanges.get(i);
			if (e[1].equals(code))
				return e[0];
		}
		return null;
	}

	String marketName(String code) {
		for (int i = 0; i < markets.size(); i++) {
			String[] m = (String[]) markets.get(i);
			if (m[0].equals(code))
				return m[1];
		}
		return null;
	}

	int marketType(String code) {
		for (int i = 0; i < markets.size(); i++) {
			String[] m = (String[]) markets.get(i);
			if (m[0].equals(code))
				return Integer.parseInt(m[2]);
		}
		return -1;
	}

	String marketCodeOfType(int type) {
		for (int i = 0; i < markets.size(); i++) {
			String[] m = (String[]) markets.get(i);
			if (Integer.parseInt(m[2]) == type)
				return m[0];
		}
		return null;
	}

	String regularMarket() {
		return marketCodeOfType(MarketData.REGULAR);
	}

	/** The exchange codes named in a request's stExCode (codes joined by any separator); null or "" = all. */
	List exchangeCodes(String stExCode) {
		List codes = new ArrayList();
		for (int i = 0; i < exchanges.size(); i++) {
			String code = ((String[]) exchanges.get(i))[1];
			if (stExCode == null || stExCode.trim().length() == 0)
				codes.add(code);
			else {
				String[] named = stExCode.split("[^A-Za-z0-9]+");
				for (int j = 0; j < named.length; j++)
					if (named[j].equals(code))
						codes.add(code);
			}
		}
		return codes;
	}

	Sec sec(String exCode, String mktCode, String symbol) {
		for (int i = 0; i < secs.size(); i++) {
			Sec s = (Sec) secs.get(i);
			if (s.exCode.equals(exCode) && s.mktCode.equals(mktCode) && s.symbol.equalsIgnoreCase(symbol))
				return s;
		}
		return null;
	}

	/** The securities of an exchange, of one market (null = every market). */
	List secs(String exCode, String mktCode) {
		List list = new ArrayList();
		for (int i = 0; i < secs.size(); i++) {
			Sec s = (Sec) secs.get(i);
			if (s.exCode.equals(exCode) && (mktCode == null || s.mktCode.equals(mktCode)))
				list.add(s);
		}
		return list;
	}

	double upperLimit(Sec s) {
		return round(s.close * (1 + number("priceBand", 10) / 100));
	}

	double lowerLimit(Sec s) {
		return round(s.close * (1 - number("priceBand", 10) / 100));
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/**
	 * An index moves with its exchange's regular-market prices: previous close times the ratio of the
	 * sum of last prices (what = 0), day highs (1) or day lows (2) to the sum of previous closes.
	 */
	double indexValue(String[] index, int what) {
		double now = 0, before = 0;
		List list = secs(index[0], regularMarket());
		for (int i = 0; i < list.size(); i++) {
			Sec s = (Sec) list.get(i);
			now += what == 0 ? s.last : what == 1 ? s.high : s.low;
			before += s.close;
		}
		double value = before == 0 ? Double.parseDouble(index[2]) : Double.parseDouble(index[2]) * now / before;
		return round(value);
	}

	User user(String id) {
		return id == null ? null : (User) users.get(id.toUpperCase());
	}

	Client client(String code) {
		if (code == null)
			return null;
		Iterator it = clients.values().iterator();
		while (it.hasNext()) {
			Client c = (Client) it.next();
			if (c.code.equalsIgnoreCase(code.trim()))
				return c;
		}
		return null;
	}

	/** Admins see everything, a client login its client's orders, anyone else the orders it entered. */
	boolean visible(User u, Ord o) {
		if (u == null)
			return false;
		if (u.type == 0)
			return true;
		if (u.client != null && u.client.length() > 0 && u.client.equalsIgnoreCase(o.client))
			return true;
		return u.id.equalsIgnoreCase(o.user);
	}

	List openOrders(String client) {
		List list = new ArrayList();
		Iterator it = orders.values().iterator();
		while (it.hasNext()) {
			Ord o = (Ord) it.next();
			if (o.status.equals("OPEN") && (client == null || o.client.equalsIgnoreCase(client)))
				list.add(o);
		}
		return list;
	}

	/** Value of a client's open buy orders on an exchange (null = every exchange): cash they hold back. */
	double blockedCash(String client, String exCode) {
		double value = 0;
		List list = openOrders(client);
		for (int i = 0; i < list.size(); i++) {
			Ord o = (Ord) list.get(i);
			if (o.side == 0 && (exCode == null || o.sec.exCode.equals(exCode)))
				value += o.remaining() * o.price;
		}
		return value;
	}

	int openVolume(String client, Sec s, int side) {
		int volume = 0;
		List list = openOrders(client);
		for (int i = 0; i < list.size(); i++) {
			Ord o = (Ord) list.get(i);
			if (o.side == side && o.sec == s)
				volume += o.remaining();
		}
		return volume;
	}

	double cash(Client c, String exCode) {
		if (exCode != null)
			return ((Double) c.cash.get(exCode)).doubleValue();
		double total = 0;
		Iterator it = c.cash.values().iterator();
		while (it.hasNext())
			total += ((Double) it.next()).doubleValue();
		return total;
	}

	void addCash(Client c, String exCode, double amount) {
		c.cash.put(exCode, Double.valueOf(cash(c, exCode) + amount));
	}

	/** Cash free for buying and withdrawing: cash less open buy orders and pending withdrawals. */
	double freeCash(Client c, String exCode) {
		double free = cash(c, exCode) - blockedCash(c.code, exCode);
		if (exCode == null || exCode.equals(defaultExchange()))
			free -= c.pendingWithdrawal;
		return free;
	}

	/** A client's holding of a security: opening custody plus the day's bought less sold. */
	long holding(Client c, Sec s) {
		long volume = 0;
		double[] opening = (double[]) c.opening.get(s.key());
		if (opening != null)
			volume += (long) opening[0];
		for (int i = 0; i < fills.size(); i++) {
			Fill f = (Fill) fills.get(i);
			if (f.buy.sec == s && f.buy.client.equalsIgnoreCase(c.code))
				volume += f.volume;
			if (f.sell.sec == s && f.sell.client.equalsIgnoreCase(c.code))
				volume -= f.volume;
		}
		return volume;
	}

	/** Makes an independent copy of a message (the pushed copies must not change with the order). */
	static Object copy(Object o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The order's message as the terminal should see it now, with the given action. */
	OrderMessage echo(Ord o, int action) {
		o.msg.setHouseOrderNumber(o.number);
		o.msg.setExecutedVolume(o.executed);
		o.msg.setVolume(o.volume);
		o.msg.setPrice((float) o.price);
		OrderMessage m = (OrderMessage) copy(o.msg);
		m.setAction(action);
		return m;
	}

	/** Pushes an OrderConfirmation to the order's owners and to the user acting on it (may be null). */
	void confirm(Ord o, OrderMessage m, int action, String remarks, String actor) {
		OrderConfirmation conf = new OrderConfirmation();
		conf.setAction(action);
		conf.setOrder(m);
		conf.setRemarks(remarks);
		server.sendToOwners(o.user, actor, o.client, conf);
	}

	String describe(Ord o) {
		return OrderMessage.sideNames[o.side] + " " + o.volume + " " + o.sec.symbol + " @ " + o.price;
	}

	/** The client of an order message: the buyer for buy orders, the seller for sell orders. */
	static String clientOf(OrderMessage m) {
		String client = m.getSide() == 0 ? m.getBuyClient() : m.getSellClient();
		return client == null ? "" : client.trim();
	}

	/** An order message from a terminal: new (action 0), modify (1) or cancel (2). */
	void order(OrderMessage m, User user) {
		if (m.getAction() == 0)
			newOrder(m, user);
		else {
			Ord o = find(m);
			String actor = user == null ? m.getUserId() : user.id;
			String reason = null;
			if (o == null)
				reason = "Order not found";
			else if (!o.status.equals("OPEN"))
				reason = "Order " + o.number + " is " + o.status.toLowerCase();
			else if (user == null)
				reason = "Not logged in";
			else if (user.client != null && user.client.length() > 0 && !user.client.equalsIgnoreCase(o.client))
				reason = "Not allowed to change orders of client " + o.client;
			if (reason != null) {
				if (o != null)
					m.setHouseOrderNumber(o.number);
				OrderConfirmation conf = new OrderConfirmation();
				conf.setAction(OrderConfirmation.REJECT);
				conf.setOrder(m);
				conf.setRemarks(reason);
				server.sendToOwners(actor, null, null, conf);
			} else if (m.getAction() == 2) {
				cancel(o);
				confirm(o, echo(o, 2), OrderConfirmation.RECEIVED, "Cancel request received for order " + o.number, actor);
				confirm(o, echo(o, 2), OrderConfirmation.ACCEPT, "Order " + o.number + " cancelled: " + describe(o), actor);
				server.bookChanged(o.sec);
			} else
				modify(o, m, actor);
		}
	}

	/** The order a modify or cancel is about: its house order number, or its side's order number. */
	Ord find(OrderMessage m) {
		long number = m.getHouseOrderNumber();
		if (number == 0)
			number = m.getSide() == 0 ? m.getBuyOrderNumber() : m.getSellOrderNumber();
		return (Ord) orders.get(Integer.valueOf((int) number));
	}

	/** Why an order (new, or the changed version of "existing") cannot be taken; null if it can. */
	String check(Ord o, User user, Ord existing) {
		if (user == null)
			return "Not logged in";
		if (o.sec == null)
			return "Unknown security";
		if (o.volume <= 0 || o.volume % o.sec.lot != 0)
			return "Volume must be a multiple of the lot size " + o.sec.lot;
		if (o.price <= 0 || o.price > upperLimit(o.sec) || o.price < lowerLimit(o.sec))
			return "Price must be between " + lowerLimit(o.sec) + " and " + upperLimit(o.sec);
		if (o.volume > number("maxOrderVolume", 1000000))
			return "Volume exceeds the maximum order volume";
		if (o.volume * o.price > number("maxOrderValue", 100000000))
			return "Value exceeds the maximum order value";
		Client c = client(o.client);
		if (c == null)
			return "Unknown client " + o.client;
		if (user.client != null && user.client.length() > 0 && !user.client.equalsIgnoreCase(c.code))
			return "Not allowed to trade for client " + c.code;
		if (o.side == 0 && !o.msg.isByPassMargin()) {
			double needed = o.remaining() * o.price - (existing == null ? 0 : existing.remaining() * existing.price);
			if (needed > freeCash(c, o.sec.exCode))
				return "Insufficient cash: " + round(freeCash(c, o.sec.exCode)) + " available";
		}
		String type = o.msg.getOrderType() >= 0 && o.msg.getOrderType() < OrderMessage.propertyNames.length
				? OrderMessage.propertyNames[o.msg.getOrderType()] : "";
		if (o.side == 1 && !type.equals("SHORT SELL") && !type.equals("LEVERAGE SELL")) {
			long free = holding(c, o.sec) - openVolume(c.code, o.sec, 1) + (existing == null ? 0 : existing.remaining());
			if (o.remaining() > free)
				return "Insufficient holding: " + free + " " + o.sec.symbol + " available";
		}
		return null;
	}

	void newOrder(OrderMessage m, User user) {
		Ord o = new Ord();
		o.msg = m;
		o.user = user == null ? m.getUserId() : user.id;
		o.client = clientOf(m);
		o.side = m.getSide();
		o.price = round(m.getPrice());
		o.volume = m.getVolume();
		o.sec = sec(m.getStExCode(), m.getMarket(), m.getSymbol());
		m.setTimeStamp(o.time);
		if (m.getParentSeqId() == null)
			m.setParentSeqId(Integer.valueOf(0));
		o.number = nextOrder++;
		String reason = check(o, user, null);
		if (reason != null) {
			o.status = "REJECTED";
			orders.put(Integer.valueOf(o.number), o);
			confirm(o, echo(o, 0), OrderConfirmation.REJECT, "Order " + o.number + " rejected: " + reason, null);
			return;
		}
		orders.put(Integer.valueOf(o.number), o);
		confirm(o, echo(o, 0), OrderConfirmation.RECEIVED, "Order " + o.number + " received: " + describe(o), null);
		confirm(o, echo(o, 0), OrderConfirmation.QUEUE, "Order " + o.number + " queued: " + describe(o), null);
		match(o);
	}

	void modify(Ord o, OrderMessage m, String actor) {
		Ord changed = new Ord();
		changed.number = o.number;
		changed.msg = m;
		changed.sec = o.sec;
		changed.client = o.client;
		changed.side = o.side;
		changed.price = round(m.getPrice());
		changed.volume = m.getVolume();
		changed.executed = o.executed;
		String reason = changed.volume <= o.executed ? "Volume must be more than the executed " + o.executed
				: check(changed, user(o.user), o);
		if (reason != null) {
			OrderMessage r = echo(o, 1);
			confirm(o, r, OrderConfirmation.REJECT, "Modification of order " + o.number + " rejected: " + reason, actor);
			return;
		}
		o.sec.bids.remove(o);
		o.sec.asks.remove(o);
		o.price = changed.price;
		o.volume = changed.volume;
		o.msg.setDisclosedVolume(m.getDisclosedVolume());
		o.msg.setTriggerPrice(m.getTriggerPrice());
		o.time = new Date();
		confirm(o, echo(o, 1), OrderConfirmation.RECEIVED, "Modification received for order " + o.number, actor);
		confirm(o, echo(o, 1), OrderConfirmation.QUEUE, "Order " + o.number + " modified: " + describe(o), actor);
		match(o);
	}

	/** Trades the order against the opposite side while prices cross, then books what is left. */
	void match(Ord o) {
		List opposite = o.side == 0 ? o.sec.asks : o.sec.bids;
		while (o.remaining() > 0 && !opposite.isEmpty()) {
			Ord resting = (Ord) opposite.get(0);
			if (o.side == 0 ? resting.price > o.price : resting.price < o.price)
				break;
			int volume = Math.min(o.remaining(), resting.remaining());
			trade(o.side == 0 ? o : resting, o.side == 0 ? resting : o, resting.price, volume);
			if (resting.remaining() == 0)
				opposite.remove(0);
		}
		if (o.remaining() > 0) {
			List book = o.side == 0 ? o.sec.bids : o.sec.asks;
			int at = 0;
			while (at < book.size()) {
				Ord other = (Ord) book.get(at);
				if (o.side == 0 ? other.price < o.price : other.price > o.price)
					break;
				at++;
			}
			book.add(at, o);
		}
		server.bookChanged(o.sec);
	}

	void trade(Ord buy, Ord sell, double price, int volume) {
		Fill f = new Fill();
		f.number = String.valueOf(nextTrade++);
		f.buy = buy;
		f.sell = sell;
		f.price = price;
		f.volume = volume;
		fills.add(f);
		buy.executed += volume;
		sell.executed += volume;
		if (buy.remaining() == 0)
			buy.status = "FILLED";
		if (sell.remaining() == 0)
			sell.status = "FILLED";
		Sec s = buy.sec;
		s.last = price;
		s.high = Math.max(s.high, price);
		s.low = s.low == 0 ? price : Math.min(s.low, price);
		if (s.open == 0)
			s.open = price;
		s.volume += volume;
		s.lastVolume = volume;
		s.trades++;
		s.turnover += price * volume;
		s.lastTime = f.time;
		for (int i = 0; i < indices.size(); i++) {
			String[] index = (String[]) indices.get(i);
			if (index[0].equals(s.exCode)) {
				double value = indexValue(index, 0);
				index[3] = String.valueOf(Math.max(value, Double.parseDouble(index[3])));
				index[4] = String.valueOf(Math.min(value, Double.parseDouble(index[4])));
			}
		}
		if (s.mktCode.equals(regularMarket()))
			server.indicesChanged(s.exCode);
		addCash(client(buy.client), s.exCode, -price * volume);
		addCash(client(sell.client), s.exCode, price * volume);

		TradeMessage t = new TradeMessage();
		t.setBuyer(echo(buy, buy.msg.getAction()));
		t.setSeller(echo(sell, sell.msg.getAction()));
		t.setRate(price);
		t.setVolume(volume);
		t.setTimeStamp(f.time);
		t.setTradeNumber(f.number);
		String text = "Trade " + f.number + ": " + volume + " " + s.symbol + " @ " + price;
		TradeConfirmation conf = new TradeConfirmation();
		conf.setHouseOrder(t.getBuyer());
		conf.setTrade(t);
		conf.setRemarks("Bought " + volume + " " + s.symbol + " @ " + price + " (order " + buy.number + ", trade " + f.number + ")");
		server.sendToOwners(buy.user, null, buy.client, conf);
		conf = new TradeConfirmation();
		conf.setHouseOrder(t.getSeller());
		conf.setTrade(t);
		conf.setRemarks("Sold " + volume + " " + s.symbol + " @ " + price + " (order " + sell.number + ", trade " + f.number + ")");
		server.sendToOwners(sell.user, null, sell.client, conf);
		System.out.println(text);
	}

	/** Takes the order out of its book as cancelled (the callers confirm it and push the book). */
	void cancel(Ord o) {
		o.sec.bids.remove(o);
		o.sec.asks.remove(o);
		o.status = "CANCELLED";
	}

	/** An exchange's regular market closed: its open orders (of every market) are cancelled; returns how many. */
	int close(String exCode) {
		List list = openOrders(null);
		int cancelled = 0;
		for (int i = 0; i < list.size(); i++) {
			Ord o = (Ord) list.get(i);
			if (!o.sec.exCode.equals(exCode))
				continue;
			cancel(o);
			server.bookChanged(o.sec);
			cancelled++;
		}
		return cancelled;
	}

	/** Cancels a client's open orders (square-up); returns how many. */
	int cancelAll(String client) {
		List list = openOrders(client);
		for (int i = 0; i < list.size(); i++) {
			Ord o = (Ord) list.get(i);
			cancel(o);
			confirm(o, echo(o, 2), OrderConfirmation.ACCEPT, "Order " + o.number + " cancelled by square-up: " + describe(o), null);
			server.bookChanged(o.sec);
		}
		return list.size();
	}
}
