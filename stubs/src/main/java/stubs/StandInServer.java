/*
 * Stand-in for the broker's message server, the market feed servers and the level-2 feed server
 * that the terminal talks to. It is not part of the product: it exists to try and test the
 * terminal. It keeps its state in memory (Market), seeded from the data file given as argument
 * (stubs/data.properties), and answers each request from that state and from the request itself.
 * Three ports: the message server (logins, reference data, orders, reports; it pushes order and
 * trade confirmations), the feed server (SymbolFeedResponse per exchange and market, and a fresh
 * one whenever a security's prices or best bid/ask change) and the level-2 server (MBO and MBP of
 * every security at connect and whenever its order book changes). Messages are serialized Java
 * objects: one object stream each way per connection, reset after every object. Started as a
 * program, it reads operator commands from its standard input, one a line (command): pushes the
 * real server sends unasked (text messages, disconnects, announcements, support calls, market
 * states, don't-know-trade messages) to the logged-in users named.
 */
package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import pk.com.obbemex.messages.AnnouncementData;
import pk.com.obbemex.messages.BBManualClientRequest;
import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.BBOriginalOrderRequest;
import pk.com.obbemex.messages.BBOriginalOrderResponse;
import pk.com.obbemex.messages.BBPendingOrderRequest;
import pk.com.obbemex.messages.BBPendingOrderResponse;
import pk.com.obbemex.messages.BranchRequest;
import pk.com.obbemex.messages.BranchResponse;
import pk.com.obbemex.messages.BypassPasswordRequest;
import pk.com.obbemex.messages.BypassPasswordResponse;
import pk.com.obbemex.messages.COTPositionRequest;
import pk.com.obbemex.messages.COTPositionResponse;
import pk.com.obbemex.messages.CashWithdrawlRequest;
import pk.com.obbemex.messages.CashWithdrawlResponse;
import pk.com.obbemex.messages.ChangePasswordRequest;
import pk.com.obbemex.messages.ChangePasswordResponse;
import pk.com.obbemex.messages.ChangePinCodeRequest;
import pk.com.obbemex.messages.ChangePinCodeResponse;
import pk.com.obbemex.messages.ChangeSecondLevelPasswordRequest;
import pk.com.obbemex.messages.ChangeSecondLevelPasswordResponse;
import pk.com.obbemex.messages.ClearingTypeRequest;
import pk.com.obbemex.messages.ClientAccountRequest;
import pk.com.obbemex.messages.ClientAccountResponse;
import pk.com.obbemex.messages.ClientDlgRequest;
import pk.com.obbemex.messages.ClientGroupRequest;
import pk.com.obbemex.messages.ClientGroupResponse;
import pk.com.obbemex.messages.DontKnowTradeMessage;
import pk.com.obbemex.messages.CombinedAccountRequest;
import pk.com.obbemex.messages.ConsolidateWatchRequest;
import pk.com.obbemex.messages.ETFSymbolRequest;
import pk.com.obbemex.messages.ExchangeRequest;
import pk.com.obbemex.messages.ExposureRequest;
import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.messages.FIXLogMessageRequest;
import pk.com.obbemex.messages.FIXLogMessageResponse;
import pk.com.obbemex.messages.ForgetPinRequest;
import pk.com.obbemex.messages.ForgetPinResponse;
import pk.com.obbemex.messages.GenerateSecondLevelPasswordRequest;
import pk.com.obbemex.messages.GenerateSecondLevelPasswordResponse;
import pk.com.obbemex.messages.HousePerformanceRequest;
import pk.com.obbemex.messages.HousePerformanceResponse;
import pk.com.obbemex.messages.KseAnnouncementResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.LoginMessage;
import pk.com.obbemex.messages.LogoutMessage;
import pk.com.obbemex.messages.MarginRequest;
import pk.com.obbemex.messages.MarkMFSRequest;
import pk.com.obbemex.messages.MarketRequest;
import pk.com.obbemex.messages.MarketState;
import pk.com.obbemex.messages.MarketStateRequest;
import pk.com.obbemex.messages.MarketSummaryRequest;
import pk.com.obbemex.messages.OrderData;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.messages.OrderPropertyRequest;
import pk.com.obbemex.messages.OrderTypeRequest;
import pk.com.obbemex.messages.PaymentRequest;
import pk.com.obbemex.messages.PaymentResponse;
import pk.com.obbemex.messages.PendingOrderRequest;
import pk.com.obbemex.messages.PortfolioRequest;
import pk.com.obbemex.messages.PortfolioWatchRequest;
import pk.com.obbemex.messages.ProgramsRequest;
import pk.com.obbemex.messages.SectorPerformanceRequest;
import pk.com.obbemex.messages.ServerTimeRequest;
import pk.com.obbemex.messages.ServerTimeResponse;
import pk.com.obbemex.messages.SquareUpStdPositionRequest;
import pk.com.obbemex.messages.SquareUpStdPositionResponse;
import pk.com.obbemex.messages.SupportServerData;
import pk.com.obbemex.messages.StudentPortfolioRequest;
import pk.com.obbemex.messages.SymbolFeedRequest;
import pk.com.obbemex.messages.SymbolFeedResponse;
import pk.com.obbemex.messages.SymbolRequest;
import pk.com.obbemex.messages.SymbolStatisticsRequest;
import pk.com.obbemex.messages.TextMessage;
import pk.com.obbemex.messages.TradeLogRequest;
import pk.com.obbemex.messages.TradeSummaryRequest;
import pk.com.obbemex.messages.TransferCashRequest;
import pk.com.obbemex.messages.TransferCashResponse;
import pk.com.obbemex.messages.WatchlistMenuRequest;
import pk.com.obbemex.messages.WebLinksRequest;
import pk.com.obbemex.messages.WithdrawalSummaryRequest;
import pk.com.obbemex.messages.WithdrawalSummaryResponse;

public class StandInServer {

	/** One connection: its output stream and, on the message server, the user logged in on it. */
	static class Link {
		final Socket socket;
		final String kind;
		final ObjectOutputStream out;
		Market.User user;
		/** feed connections: the exchange codes asked for */
		final List exchanges = new ArrayList();

		Link(Socket socket, String kind) throws IOException {
			this.socket = socket;
			this.kind = kind;
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
		}

		void send(Object o) {
			try {
				out.writeObject(o);
				out.flush();
				out.reset();
			} catch (IOException e) {
				System.out.println(kind + ": cannot send " + o.getClass().getSimpleName() + " to "
						+ socket.getRemoteSocketAddress() + ": " + e);
			}
		}
	}

	final Properties data = new Properties();
	final Market market;
	final Replies replies;
	final List links = new ArrayList();
	final List feedLinks = new ArrayList();
	final List level2Links = new ArrayList();
	/** Bloomberg parent orders (BBOrderMessage) and the FIX log lines about them (FIXLogMessage). */
	final List bbOrders = new ArrayList();
	final List fixLog = new ArrayList();
	final Random random = new Random();

	public StandInServer(String dataFile) throws IOException {
		InputStream in = new FileInputStream(dataFile);
		try {
			data.load(in);
		} finally {
			in.close();
		}
		market = new Market(data, this);
		replies = new Replies(market);
		loadBloombergOrders();
	}

	int port(String name, int byDefault) {
		return Integer.parseInt(market.setting(name, String.valueOf(byDefault)));
	}

	/** Accepts connections on a server socket for ever, one thread each. */
	void listen(final String kind, final ServerSocket server) {
		System.out.println("stand-in " + kind + " listening on port " + server.getLocalPort());
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(socket, kind);
							}
						}).start();
					} catch (IOException e) {
						System.out.println(kind + ": " + e);
					}
				}
			}
		}, kind).start();
	}

	List linksOf(String kind) {
		return kind.equals("feed server") ? feedLinks : kind.equals("level-2 server") ? level2Links : links;
	}

	void serve(Socket socket, String kind) {
		Link link = null;
		try {
			link = new Link(socket, kind);
			synchronized (this) {
				System.out.println(kind + ": connection from " + socket.getRemoteSocketAddress());
				linksOf(kind).add(link);
				if (link.kind.equals("level-2 server"))
					for (int i = 0; i < market.secs.size(); i++) {
						link.send(replies.mbo((Market.Sec) market.secs.get(i)));
						link.send(replies.mbp((Market.Sec) market.secs.get(i)));
					}
			}
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				Object request = in.readObject();
				synchronized (this) {
					System.out.println(kind + ": " + (link.user == null ? "" : link.user.id + " ") + "sent "
							+ (request == null ? "null" : request.getClass().getSimpleName()));
					try {
						if (request != null)
							handle(link, request);
					} catch (RuntimeException e) {
						System.out.println(kind + ": failed to answer " + request.getClass().getSimpleName() + ": " + e);
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			System.out.println(kind + ": connection from " + socket.getRemoteSocketAddress() + " closed (" + e + ")");
		} finally {
			synchronized (this) {
				linksOf(kind).remove(link);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	// ------------------------------------------------------------------ pushes

	/**
	 * Pushes to every message-server session that may see an order: the user who entered it, the
	 * user acting on it (may be null), its client's login and admins.
	 */
	void sendToOwners(String userId, String actor, String client, Object message) {
		for (int i = 0; i < links.size(); i++) {
			Link l = (Link) links.get(i);
			if (l.user != null && (l.user.type == 0 || l.user.id.equalsIgnoreCase(userId) || l.user.id.equalsIgnoreCase(actor)
					|| (client != null && client.length() > 0 && client.equalsIgnoreCase(l.user.client))))
				l.send(message);
		}
	}

	/** A security's book or prices changed: fresh feed row to the feed connections, MBO and MBP to level 2. */
	void bookChanged(Market.Sec s) {
		List rows = new ArrayList();
		rows.add(s);
		SymbolFeedResponse feed = replies.feed(s.exCode, rows);
		for (int i = 0; i < feedLinks.size(); i++) {
			Link l = (Link) feedLinks.get(i);
			if (l.exchanges.contains(s.exCode))
				l.send(feed);
		}
		for (int i = 0; i < level2Links.size(); i++) {
			Link l = (Link) level2Links.get(i);
			l.send(replies.mbo(s));
			l.send(replies.mbp(s));
		}
		updateBloombergOrders(s);
	}

	/** A trade moved an exchange's indices: their rows to the feed connections of that exchange. */
	void indicesChanged(String exCode) {
		SymbolFeedResponse feed = replies.indexFeed(exCode);
		for (int i = 0; i < feedLinks.size(); i++) {
			Link l = (Link) feedLinks.get(i);
			if (l.exchanges.contains(exCode))
				l.send(feed);
		}
	}

	// ------------------------------------------------------------------ requests

	void handle(Link link, Object o) {
		if (link.kind.equals("feed server")) {
			if (o instanceof SymbolFeedRequest) {
				SymbolFeedRequest r = (SymbolFeedRequest) o;
				if (!link.exchanges.contains(r.getStExCode()))
					link.exchanges.add(r.getStExCode());
				List feeds = replies.feeds(r.getStExCode(), r.getMarketCode());
				for (int i = 0; i < feeds.size(); i++)
					link.send(feeds.get(i));
			}
			return;
		}
		if (link.kind.equals("level-2 server"))
			return;
		Market.User u = link.user;
		if (o instanceof LoginMessage)
			login(link, (LoginMessage) o);
		else if (o instanceof WatchlistMenuRequest)
			link.send(replies.watchlists());
		else if (o instanceof MarketRequest)
			link.send(replies.markets());
		else if (o instanceof OrderPropertyRequest)
			link.send(replies.orderProperties());
		else if (o instanceof OrderTypeRequest)
			link.send(replies.orderTypes());
		else if (o instanceof ClearingTypeRequest)
			link.send(replies.clearingTypes());
		else if (o instanceof BranchRequest) {
			BranchResponse r = new BranchResponse();
			r.setRows(market.setting("branches", "").split(";"));
			link.send(r);
		} else if (o instanceof ClientGroupRequest) {
			ClientGroupResponse r = new ClientGroupResponse();
			r.setrows(market.setting("clientGroups", "").split(";"));
			link.send(r);
		} else if (o instanceof MarketStateRequest)
			link.send(replies.marketStates());
		else if (o instanceof ServerTimeRequest) {
			ServerTimeResponse r = new ServerTimeResponse();
			r.setTimeStamp(new Date());
			link.send(r);
		} else if (o instanceof ProgramsRequest)
			link.send(replies.programs());
		else if (o instanceof TradeLogRequest)
			link.send(replies.tradeLog(u, ((TradeLogRequest) o).getStExCode()));
		else if (o instanceof PendingOrderRequest)
			link.send(replies.pendingOrders(u, (PendingOrderRequest) o));
		else if (o instanceof SymbolRequest)
			link.send(replies.symbols(((SymbolRequest) o).getStExCode()));
		else if (o instanceof SymbolStatisticsRequest) {
			SymbolStatisticsRequest r = (SymbolStatisticsRequest) o;
			link.send(replies.statistics(r.getStExCode(), r.getMarketCode()));
		} else if (o instanceof SymbolFeedRequest) {
			SymbolFeedRequest r = (SymbolFeedRequest) o;
			List feeds = replies.feeds(r.getStExCode(), r.getMarketCode());
			for (int i = 0; i < feeds.size(); i++)
				link.send(feeds.get(i));
		} else if (o instanceof ExchangeRequest)
			link.send(replies.exchange(((ExchangeRequest) o).getStExCode()));
		else if (o instanceof ETFSymbolRequest)
			link.send(replies.etfs());
		else if (o instanceof WebLinksRequest)
			link.send(replies.webLinks());
		else if (o instanceof OrderMessage)
			market.order((OrderMessage) o, u);
		else if (o instanceof TradeSummaryRequest)
			link.send(replies.tradeSummary(u, (TradeSummaryRequest) o));
		else if (o instanceof MarketSummaryRequest)
			link.send(replies.marketSummary(((MarketSummaryRequest) o).getStExCode()));
		else if (o instanceof SectorPerformanceRequest)
			link.send(replies.sectorPerformance());
		else if (o instanceof HousePerformanceRequest)
			link.send(new HousePerformanceResponse());
		else if (o instanceof ClientDlgRequest)
			link.send(replies.clients(u));
		else if (o instanceof ClientAccountRequest)
			link.send(clientAccount(((ClientAccountRequest) o).getClientCode()));
		else if (o instanceof WithdrawalSummaryRequest)
			link.send(withdrawalSummary(((WithdrawalSummaryRequest) o).getClientCode()));
		else if (o instanceof CashWithdrawlRequest) {
			CashWithdrawlRequest r = (CashWithdrawlRequest) o;
			String[] result = withdraw(u, r.getClientCode(), r.getAmount(), r.getOperation());
			CashWithdrawlResponse reply = new CashWithdrawlResponse();
			reply.setAction(Integer.parseInt(result[0]));
			reply.setRemarks(result[1]);
			link.send(reply);
		} else if (o instanceof PaymentRequest) {
			PaymentRequest r = (PaymentRequest) o;
			String[] result = withdraw(u, r.getClientCode(), r.getAmount(), r.getMode());
			PaymentResponse reply = new PaymentResponse();
			reply.setAction(Integer.parseInt(result[0]));
			reply.setRemarks(result[1]);
			link.send(reply);
		} else if (o instanceof TransferCashRequest)
			link.send(transfer(u, (TransferCashRequest) o));
		else if (o instanceof CombinedAccountRequest)
			link.send(replies.combinedAccount((CombinedAccountRequest) o));
		else if (o instanceof MarginRequest)
			link.send(replies.margin(((MarginRequest) o).getClientCode()));
		else if (o instanceof ExposureRequest)
			link.send(replies.exposure(((ExposureRequest) o).getClientCode()));
		else if (o instanceof PortfolioRequest) {
			PortfolioRequest r = (PortfolioRequest) o;
			link.send(replies.portfolio(r.getClientCode(), r.getClearingType()));
		} else if (o instanceof PortfolioWatchRequest)
			link.send(replies.portfolioWatch(((PortfolioWatchRequest) o).getClientCode()));
		else if (o instanceof ConsolidateWatchRequest)
			link.send(replies.consolidateWatch(((ConsolidateWatchRequest) o).getClientCode()));
		else if (o instanceof COTPositionRequest) {
			COTPositionRequest r = (COTPositionRequest) o;
			link.send(replies.cotPositions(r.getType(), r.getClientCode()));
		} else if (o instanceof COTPositionResponse)
			link.send(replies.cotSubmit((COTPositionResponse) o));
		else if (o instanceof MarkMFSRequest)
			link.send(replies.markMfs(u, (MarkMFSRequest) o));
		else if (o instanceof StudentPortfolioRequest) {
			StudentPortfolioRequest r = (StudentPortfolioRequest) o;
			link.send(replies.studentPortfolio(r.getUserId(), r.getFromDate(), r.getToDate()));
		} else if (o instanceof SquareUpStdPositionRequest)
			link.send(squareUp((SquareUpStdPositionRequest) o));
		else if (o instanceof ChangePasswordRequest || o instanceof ChangePinCodeRequest
				|| o instanceof ChangeSecondLevelPasswordRequest)
			link.send(change(o));
		else if (o instanceof ForgetPinRequest)
			link.send(forgetPin(((ForgetPinRequest) o).getUserId()));
		else if (o instanceof BypassPasswordRequest) {
			BypassPasswordRequest r = (BypassPasswordRequest) o;
			Market.User user = market.user(r.getUserId());
			BypassPasswordResponse reply = new BypassPasswordResponse();
			reply.setValidate(user != null && r.getPassword() != null && user.password.equalsIgnoreCase(r.getPassword()));
			reply.setMessage(reply.isValidate() ? "Password verified" : "Invalid password");
			link.send(reply);
		} else if (o instanceof GenerateSecondLevelPasswordRequest)
			link.send(generateSecondLevelPassword(((GenerateSecondLevelPasswordRequest) o).getUserId()));
		else if (o instanceof BBPendingOrderRequest)
			link.send(bloombergOrders((BBPendingOrderRequest) o));
		else if (o instanceof BBOrderMessage)
			bloombergAction(link, (BBOrderMessage) o);
		else if (o instanceof BBManualClientRequest)
			bloombergManual(link, (BBManualClientRequest) o);
		else if (o instanceof BBOriginalOrderRequest)
			link.send(bloombergOriginal((BBOriginalOrderRequest) o));
		else if (o instanceof FIXLogMessageRequest)
			link.send(fixLog(((FIXLogMessageRequest) o).getDirection()));
		else
			System.out.println("message server: no reply for " + o.getClass().getName());
	}

	// ------------------------------------------------------------------ login and passwords

	void login(Link link, LoginMessage m) {
		Market.User u = market.user(m.getUserId());
		LoginConfirmation c = new LoginConfirmation();
		c.setUserId(m.getUserId());
		if (u == null || m.getPassword() == null || !u.password.equals(m.getPassword().toUpperCase())) {
			c.setAction(1);
			c.setRemarks("Invalid user id or password");
			link.send(c);
			return;
		}
		link.user = u;
		StringBuffer exchanges = new StringBuffer();
		for (int i = 0; i < market.exchanges.size(); i++) {
			String[] e = (String[]) market.exchanges.get(i);
			exchanges.append(i == 0 ? "" : ";").append(e[0]).append(",").append(e[1]);
		}
		Market.Client client = market.client(u.client);
		String host = market.setting("host", "localhost");
		c.setAction(0);
		c.setUserType(u.type);
		c.setClient(client == null ? "" : client.code);
		c.setClientAccCode(client == null ? "" : client.accountNo);
		c.setClientAccTitle(client == null ? "" : client.accountTitle);
		c.setTrader(u.trader);
		c.setMember(market.setting("member", ""));
		c.setMemberIdentificationID(market.setting("memberIdentificationId", ""));
		c.setPinCode(u.pin);
		c.setPinCodeOption(Boolean.valueOf(market.setting("pinCodeOption", "false")).booleanValue());
		c.setChangePinCode(Boolean.valueOf(userSetting(u, "changePin", "false")).booleanValue());
		c.setChangePwd(Boolean.valueOf(userSetting(u, "changePassword", "false")).booleanValue());
		c.setSecondLevelPassword(u.secondPassword);
		c.setGenerateSecondLevelPassword(true);
		c.setShowSecondLevelPassword(u.showSecondPassword);
		c.setVirtualServer(false);
		c.setServerCode(market.setting("serverCode", ""));
		c.setRegularMarketCode(market.regularMarket());
		c.setSystemDate(new Date());
		c.setSystemClient(Integer.parseInt(market.setting("systemClient", "0")));
		c.setPayReqMsgText(userSetting(u, "payReqMsgText", ""));
		c.setInactiveTimeout(u.timeout);
		c.setApplicableStockExchanges(exchanges.toString());
		c.setDefaultStockExchange(market.defaultExchange());
		c.setTrnCodes(new ArrayList(u.trnCodes));
		c.setFeedIP(host);
		c.setFeedPort(port("feedPort", 6790));
		c.setLevel2FeedEnabled(true);
		c.setSubLevel2FeedIP(host);
		c.setSublevel2FeedPort(port("level2Port", 6791));
		c.setFeedProfilingEnable(false);
		c.setAutoUpdateUrl(userSetting(u, "updateUrl", null));
		c.setEclipseVersion(userSetting(u, "updateVersion", null));
		c.setForcefullyUpdateEclipse(false);
		c.setApplicationTitle(market.setting("applicationTitle", ""));
		c.setModifyOrderOption(true);
		link.send(c);
		MarketState[] states = replies.states();
		for (int i = 0; i < states.length; i++)
			if (states[i].getMarket().equals(market.marketName(market.regularMarket())))
				link.send(states[i]);
	}

	/** The user's own setting user.<ID>.<name> of the data file. */
	String userSetting(Market.User u, String name, String byDefault) {
		return market.data.getProperty("user." + u.id + "." + name, byDefault);
	}

	/** Password, PIN and second-level password changes: the old one must match, the new one is kept. */
	Object change(Object o) {
		String userId, old, now, what;
		if (o instanceof ChangePasswordRequest) {
			ChangePasswordRequest r = (ChangePasswordRequest) o;
			userId = r.getUserId();
			old = r.getOldPassword();
			now = r.getNewPassword();
			what = "Password";
		} else if (o instanceof ChangePinCodeRequest) {
			ChangePinCodeRequest r = (ChangePinCodeRequest) o;
			userId = r.getUserId();
			old = r.getOldPin();
			now = r.getNewPin();
			what = "PIN code";
		} else {
			ChangeSecondLevelPasswordRequest r = (ChangeSecondLevelPasswordRequest) o;
			userId = r.getUserId();
			old = r.getOldPassword();
			now = r.getNewPassword();
			what = "Second-level password";
		}
		Market.User u = market.user(userId);
		String current = u == null ? null : what.equals("Password") ? u.password : what.equals("PIN code") ? u.pin : u.secondPassword;
		int action = 1;
		String remarks;
		if (u == null)
			remarks = "Unknown user " + userId;
		else if (old == null || !old.equalsIgnoreCase(current))
			remarks = "The old " + what.toLowerCase() + " is not correct.";
		else if (now == null || now.trim().length() == 0)
			remarks = "The new " + what.toLowerCase() + " is empty.";
		else if (what.equals("PIN code") && !now.matches("[0-9]{4}"))
			remarks = "The PIN code must be 4 digits.";
		else {
			action = 0;
			remarks = what + " of " + u.id + " has been changed.";
			if (what.equals("Password"))
				u.password = now.toUpperCase();
			else if (what.equals("PIN code"))
				u.pin = now;
			else
				u.secondPassword = now;
		}
		if (o instanceof ChangePasswordRequest) {
			ChangePasswordResponse r = new ChangePasswordResponse();
			r.setAction(action);
			r.setRemarks(remarks);
			return r;
		} else if (o instanceof ChangePinCodeRequest) {
			ChangePinCodeResponse r = new ChangePinCodeResponse();
			r.setAction(action);
			r.setRemarks(remarks);
			return r;
		}
		ChangeSecondLevelPasswordResponse r = new ChangeSecondLevelPasswordResponse();
		r.setAction(action);
		r.setRemarks(remarks);
		return r;
	}

	/** As the Forgot Pin dialog says, the PIN goes by e-mail (a stand-in sends none): the reply says so. */
	ForgetPinResponse forgetPin(String userId) {
		Market.User u = market.user(userId);
		ForgetPinResponse r = new ForgetPinResponse();
		r.setAction(u == null ? 1 : 0);
		r.setRemarks(u == null ? "Unknown user " + userId : "Your PIN code has been sent to your registered e-mail address.");
		return r;
	}

	GenerateSecondLevelPasswordResponse generateSecondLevelPassword(String userId) {
		Market.User u = market.user(userId);
		GenerateSecondLevelPasswordResponse r = new GenerateSecondLevelPasswordResponse();
		if (u == null) {
			r.setAction(1);
			r.setRemarks("Unknown user " + userId);
			return r;
		}
		u.secondPassword = String.valueOf(100000 + random.nextInt(900000));
		r.setAction(0);
		r.setSecondLevelPwd(u.secondPassword);
		r.setRemarks("Your new second-level password is " + u.secondPassword);
		return r;
	}

	// ------------------------------------------------------------------ cash

	ClientAccountResponse clientAccount(String code) {
		Market.Client c = market.client(code);
		ClientAccountResponse r = new ClientAccountResponse();
		r.setAccount(c == null ? "" : c.accountNo);
		r.setTitle(c == null ? "" : c.accountTitle);
		return r;
	}

	WithdrawalSummaryResponse withdrawalSummary(String code) {
		Market.Client c = market.client(code);
		WithdrawalSummaryResponse r = new WithdrawalSummaryResponse();
		if (c != null) {
			r.setCashBalance(Market.round(market.cash(c, null)));
			r.setPendingWithdrawal(Market.round(c.pendingWithdrawal));
			r.setWithdrawalLimit(Market.round(Math.max(0, market.freeCash(c, market.defaultExchange()))));
		}
		return r;
	}

	/** A withdrawal or payment request: kept as pending, within the client's free cash. {action (1 done, 2 refused), remarks} */
	String[] withdraw(Market.User u, String code, double amount, String how) {
		Market.Client c = market.client(code);
		if (c == null)
			return new String[] { "2", "Unknown client " + code };
		if (u != null && u.client != null && u.client.length() > 0 && !u.client.equalsIgnoreCase(c.code))
			return new String[] { "2", "Not allowed for client " + c.code };
		double free = market.freeCash(c, market.defaultExchange());
		if (amount <= 0)
			return new String[] { "2", "The amount must be more than zero" };
		if (amount > free)
			return new String[] { "2", "The amount exceeds the withdrawal limit of " + Market.round(Math.max(0, free)) };
		c.pendingWithdrawal += amount;
		return new String[] { "1", "Request of " + Market.round(amount) + " by " + how + " for " + c.code + " registered; pending "
				+ Market.round(c.pendingWithdrawal) };
	}

	/** "W" withdraws from an exchange (kept as pending), "T" moves cash from one exchange to another. */
	TransferCashResponse transfer(Market.User u, TransferCashRequest r) {
		TransferCashResponse reply = new TransferCashResponse();
		Market.Client c = market.client(r.getClientCode());
		String[] result;
		if ("T".equals(r.getType())) {
			if (c == null)
				result = new String[] { "2", "Unknown client " + r.getClientCode() };
			else if (market.exchangeName(r.getFromExCode()) == null || market.exchangeName(r.getToExCode()) == null
					|| r.getFromExCode().equals(r.getToExCode()))
				result = new String[] { "2", "Choose two different exchanges" };
			else if (r.getAmount() <= 0 || r.getAmount() > market.freeCash(c, r.getFromExCode()))
				result = new String[] { "2", "The amount must be between 0 and "
						+ Market.round(Math.max(0, market.freeCash(c, r.getFromExCode()))) };
			else {
				market.addCash(c, r.getFromExCode(), -r.getAmount());
				market.addCash(c, r.getToExCode(), r.getAmount());
				result = new String[] { "1", "Transferred " + Market.round(r.getAmount()) + " from "
						+ market.exchangeName(r.getFromExCode()) + " to " + market.exchangeName(r.getToExCode()) };
			}
		} else
			result = withdraw(u, r.getClientCode(), r.getAmount(), r.getOperation() == null ? "withdrawal" : r.getOperation());
		reply.setAction(Integer.parseInt(result[0]));
		reply.setRemarks(result[1]);
		return reply;
	}

	/** Squares the students of a program: cancels their open orders. Result 1 = done. */
	SquareUpStdPositionResponse squareUp(SquareUpStdPositionRequest r) {
		SquareUpStdPositionResponse reply = new SquareUpStdPositionResponse();
		Market.Program program = null;
		for (int i = 0; i < market.programs.size(); i++) {
			Market.Program p = (Market.Program) market.programs.get(i);
			if (p.employee.equals(r.getEmployeeCode()))
				program = p;
		}
		if (program == null) {
			reply.setResult(0);
			reply.setRemarks("No program of employee " + r.getEmployeeCode());
			return reply;
		}
		int cancelled = 0;
		for (int i = 0; i < program.clients.size(); i++)
			cancelled += market.cancelAll((String) program.clients.get(i));
		reply.setResult(1);
		reply.setRemarks(cancelled + " open order(s) of " + program.clients.size() + " student(s) in " + program.name + " cancelled");
		return reply;
	}

	// ------------------------------------------------------------------ Bloomberg orders

	/** bbOrder.<n>=exchange code,market code,symbol,side,volume,price,client: parent orders waiting on the desk. */
	void loadBloombergOrders() {
		for (int n = 1; data.getProperty("bbOrder." + n) != null; n++) {
			String[] f = Market.fields(data.getProperty("bbOrder." + n), 7);
			OrderMessage parent = new OrderMessage();
			parent.setStExCode(f[0]);
			parent.setMarket(f[1]);
			parent.setSymbol(f[2]);
			parent.setSide(Integer.parseInt(f[3]));
			parent.setVolume(Integer.parseInt(f[4]));
			parent.setOriginalVolume(Integer.parseInt(f[4]));
			parent.setPrice(Float.parseFloat(f[5]));
			if (parent.getSide() == 0)
				parent.setBuyClient(f[6]);
			else
				parent.setSellClient(f[6]);
			parent.setParentSeqId(Integer.valueOf(n));
			parent.setIsParentOrder(true);
			parent.setExchSeqId("BB" + n);
			parent.setExtExchSeq("EXT" + n);
			parent.setExchOrderNumber(String.valueOf(n));
			parent.setOrderType(0);
			parent.setProperty(15);
			parent.setTimeStamp(new Date());
			// day orders: they expire today
			parent.setExpiryDate(new Date());
			parent.setSenderCompID("BLOOMBERG");
			parent.setSenderSubId("DESK");
			BBOrderMessage bb = new BBOrderMessage();
			bb.setOrderNumber(n);
			bb.setAction(4);
			bb.setOrderStatus(BBOrderMessage.statusNames[4]);
			bb.setClient(f[6]);
			bb.setClientCode(f[6]);
			bb.setStExCode(f[0]);
			bb.setParentOrder(parent);
			bb.setChildOrders(new OrderData[0]);
			bbOrders.add(bb);
			log("IN", "NewOrderSingle " + n + " " + OrderMessage.sideNames[parent.getSide()] + " " + f[4] + " " + f[2] + " @ " + f[5], parent);
		}
	}

	/** A FIX log line; one about a parent order carries its tags 11 (ClOrdID) and 41 (OrigClOrdID), SOH separated. */
	void log(String direction, String text, OrderMessage parent) {
		FIXLogMessage m = new FIXLogMessage();
		m.setDirection(direction);
		m.setText(parent == null ? text : text + "\u000111=" + parent.getExtExchSeq() + "\u000141=" + parent.getExchSeqId());
		m.setTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
		fixLog.add(m);
	}

	BBOrderMessage bloombergOrder(Integer parentSeqId) {
		for (int i = 0; i < bbOrders.size(); i++) {
			BBOrderMessage bb = (BBOrderMessage) bbOrders.get(i);
			if (parentSeqId != null && bb.getParentOrder().getParentSeqId().equals(parentSeqId))
				return bb;
		}
		return null;
	}

	/** The child orders of a parent (orders sent with its parent sequence id) and what they filled. */
	void refreshChildren(BBOrderMessage bb) {
		List rows = new ArrayList();
		int executed = 0;
		Iterator it = market.orders.values().iterator();
		while (it.hasNext()) {
			Market.Ord o = (Market.Ord) it.next();
			if (bb.getParentOrder().getParentSeqId().equals(o.msg.getParentSeqId())) {
				rows.add(replies.orderRow(o, false));
				executed += o.executed;
			}
		}
		bb.setChildOrders((OrderData[]) rows.toArray(new OrderData[rows.size()]));
		bb.getParentOrder().setExecutedVolume(executed);
	}

	/** After a fill, the parents of the filled children are pushed again. */
	void updateBloombergOrders(Market.Sec s) {
		for (int i = 0; i < bbOrders.size(); i++) {
			BBOrderMessage bb = (BBOrderMessage) bbOrders.get(i);
			if (!bb.getParentOrder().getSymbol().equals(s.symbol) || !bb.getStExCode().equals(s.exCode))
				continue;
			int before = bb.getParentOrder().getExecutedVolume();
			refreshChildren(bb);
			if (bb.getParentOrder().getExecutedVolume() != before) {
				log("OUT", "ExecutionReport " + bb.getOrderNumber() + " filled " + bb.getParentOrder().getExecutedVolume(), bb.getParentOrder());
				pushBloomberg(bb);
			}
		}
	}

	void pushBloomberg(BBOrderMessage bb) {
		for (int i = 0; i < links.size(); i++) {
			Link l = (Link) links.get(i);
			if (l.user != null && (l.user.type == 0 || l.user.type == 3))
				l.send(bb);
		}
	}

	BBPendingOrderResponse bloombergOrders(BBPendingOrderRequest r) {
		List rows = new ArrayList();
		for (int i = 0; i < bbOrders.size(); i++) {
			BBOrderMessage bb = (BBOrderMessage) bbOrders.get(i);
			if (Replies.matches(r.getOrderNumber(), String.valueOf(bb.getOrderNumber()))
					&& Replies.matches(r.getSymbol(), bb.getParentOrder().getSymbol()) && Replies.matches(r.getClient(), bb.getClient())) {
				refreshChildren(bb);
				rows.add(bb);
			}
		}
		BBPendingOrderResponse reply = new BBPendingOrderResponse();
		reply.setrows((BBOrderMessage[]) rows.toArray(new BBOrderMessage[rows.size()]));
		return reply;
	}

	/** The desk acts on a parent order (accept, reject, cancel, DFD, ...): the new state is pushed back. */
	void bloombergAction(Link link, BBOrderMessage sent) {
		BBOrderMessage bb = bloombergOrder(sent.getParentOrder() == null ? null : sent.getParentOrder().getParentSeqId());
		if (bb == null) {
			log("IN", "Unknown order " + sent.getOrderNumber(), null);
			return;
		}
		bb.setAction(sent.getAction());
		bb.setOrderStatus(bb.getStatusString());
		bb.setStrategy(sent.getStrategy());
		if (sent.getClientCode() != null)
			bb.setClientCode(sent.getClientCode());
		log("IN", "Desk " + bb.getStatusString() + " order " + bb.getOrderNumber() + " by " + (link.user == null ? "" : link.user.id),
				bb.getParentOrder());
		if (sent.getAction() == 6) {
			Iterator it = market.orders.values().iterator();
			List children = new ArrayList();
			while (it.hasNext()) {
				Market.Ord o = (Market.Ord) it.next();
				if (o.status.equals("OPEN") && bb.getParentOrder().getParentSeqId().equals(o.msg.getParentSeqId()))
					children.add(o);
			}
			for (int i = 0; i < children.size(); i++) {
				Market.Ord o = (Market.Ord) children.get(i);
				OrderMessage cancel = market.echo(o, 2);
				market.order(cancel, market.user(o.user));
			}
		}
		refreshChildren(bb);
		log("OUT", "ExecutionReport " + bb.getOrderNumber() + " " + bb.getStatusString(), bb.getParentOrder());
		pushBloomberg(bb);
	}

	/** A manual confirmation of a desk order: accepts map to ACCEPT/MODIFY/CANCEL, rejects to REJECT. */
	void bloombergManual(Link link, BBManualClientRequest r) {
		BBOrderMessage bb = bloombergOrder(r.getOrder() == null ? null : r.getOrder().getParentSeqId());
		if (bb == null) {
			log("IN", "Manual confirmation for an unknown order: " + r, null);
			return;
		}
		int[] actions = new int[] { 0, 2, 7, 2, 6, 2, 5, 5 };
		if (r.getAction() >= 0 && r.getAction() < actions.length)
			bb.setAction(actions[r.getAction()]);
		bb.setOrderStatus(bb.getStatusString());
		log("IN", "Manual " + r, bb.getParentOrder());
		refreshChildren(bb);
		log("OUT", "ExecutionReport " + bb.getOrderNumber() + " " + bb.getStatusString(), bb.getParentOrder());
		pushBloomberg(bb);
	}

	BBOriginalOrderResponse bloombergOriginal(BBOriginalOrderRequest r) {
		BBOriginalOrderResponse reply = new BBOriginalOrderResponse();
		for (int i = 0; i < bbOrders.size(); i++) {
			BBOrderMessage bb = (BBOrderMessage) bbOrders.get(i);
			OrderMessage p = bb.getParentOrder();
			if ((r.getExchSeqId() != null && r.getExchSeqId().equals(p.getExchSeqId()))
					|| (r.getExtExchSeq() != null && r.getExtExchSeq().equals(p.getExtExchSeq()))) {
				refreshChildren(bb);
				reply.setOrder(bb);
			}
		}
		return reply;
	}

	/** The FIX log, all of it ("%") or one direction ("IN", "OUT"). */
	FIXLogMessageResponse fixLog(String direction) {
		List rows = new ArrayList();
		for (int i = 0; i < fixLog.size(); i++) {
			FIXLogMessage m = (FIXLogMessage) fixLog.get(i);
			if (direction == null || direction.equals("%") || direction.equalsIgnoreCase(m.getDirection()))
				rows.add(m);
		}
		FIXLogMessageResponse reply = new FIXLogMessageResponse();
		reply.setRows((FIXLogMessage[]) rows.toArray(new FIXLogMessage[rows.size()]));
		return reply;
	}

	// ------------------------------------------------------------------ operator console

	/** The server main started last; tests send the operator's commands to it. */
	public static StandInServer running;

	static final String USAGE = "commands, one a line (USERS: user ids separated by commas, or * for every logged-in user):\n"
			+ "  text USERS message                                 a text message (an event)\n"
			+ "  popup USERS message                                a text message with its pop-up\n"
			+ "  logout USERS                                       disconnects the terminals\n"
			+ "  announce USERS subject[,url][;subject[,url]...]    exchange announcements\n"
			+ "  call USERS CLIENT                                  a support call for a client\n"
			+ "  endcall USERS                                      the end of the support call\n"
			+ "  state USERS EXCHANGE MARKET STATE [description]    a market state (8 = closed)\n"
			+ "  dk USERS ORDER [remarks]                           a don't-know-trade message on an order";

	/** Reads the operator's commands from standard input, one a line, until it ends. */
	void console() {
		new Thread(new Runnable() {
			public void run() {
				System.out.println(USAGE);
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					while (true) {
						// reads only once a line is typed: a stand-in started in the background of a
						// shell would otherwise be stopped for reading its terminal
						while (!in.ready())
							Thread.sleep(200);
						String line = in.readLine();
						if (line == null)
							return;
						if (line.trim().length() > 0)
							System.out.println(command(line));
					}
				} catch (Exception e) {
					System.out.println("console: " + e);
				}
			}
		}, "console").start();
	}

	/** One operator command (USAGE): pushes its message to the logged-in users named; returns what was done. */
	public synchronized String command(String line) {
		String[] w = line.trim().split("\\s+", 3);
		if (w.length < 2)
			return USAGE;
		String name = w[0].toLowerCase();
		String rest = w.length > 2 ? w[2].trim() : "";
		String done = "";
		Object message;
		if ((name.equals("text") || name.equals("popup")) && rest.length() > 0) {
			TextMessage m = new TextMessage();
			m.setMessage(rest);
			m.setPop(name.equals("popup"));
			message = m;
		} else if (name.equals("logout"))
			message = new LogoutMessage();
		else if (name.equals("announce") && rest.length() > 0) {
			String[] list = rest.split(";");
			AnnouncementData[] rows = new AnnouncementData[list.length];
			for (int i = 0; i < list.length; i++) {
				String[] f = Market.fields(list[i], 2);
				rows[i] = new AnnouncementData();
				rows[i].setDate(new Date());
				rows[i].setSource(market.exchangeName(market.defaultExchange()));
				rows[i].setSubject(f[0]);
				rows[i].setUrl(f[1]);
			}
			KseAnnouncementResponse m = new KseAnnouncementResponse();
			m.setrows(rows);
			message = m;
		} else if ((name.equals("call") && market.client(rest) != null) || name.equals("endcall")) {
			SupportServerData m = new SupportServerData();
			m.setMsgType(name.equals("call") ? SupportServerData.CALL_INITIATION : 2);
			m.setClientCode(name.equals("call") ? market.client(rest).code : "");
			message = m;
		} else if (name.equals("state")) {
			String[] f = rest.split("\\s+", 4);
			if (f.length < 3 || market.exchangeName(f[0]) == null || market.marketName(f[1]) == null || !f[2].matches("[0-9]+"))
				return USAGE;
			MarketState m = new MarketState();
			m.setStExCode(f[0]);
			m.setMarket(market.marketName(f[1]));
			m.setState(Integer.parseInt(f[2]));
			m.setDescription(f.length > 3 ? f[3] : market.exchangeName(f[0]) + " " + m.getMarket() + " market is "
					+ (m.getState() == 8 ? "closed" : "in state " + m.getState()));
			market.states.put(f[0] + "." + f[1], m);
			// the terminals cancel an exchange's orders when its regular market closes: so does the book
			if (m.getState() == 8 && f[1].equals(market.regularMarket()))
				done = market.close(f[0]) + " open order(s) of " + market.exchangeName(f[0]) + " cancelled; ";
			message = m;
		} else if (name.equals("dk") && rest.length() > 0) {
			String[] f = rest.split("\\s+", 2);
			Market.Ord o = f[0].matches("[0-9]+") ? (Market.Ord) market.orders.get(Integer.valueOf(f[0])) : null;
			if (o == null)
				return "No order " + f[0];
			OrderMessage order = market.echo(o, o.msg.getAction());
			if (order.getExchSeqId() == null)
				order.setExchSeqId(String.valueOf(o.number));
			DontKnowTradeMessage m = new DontKnowTradeMessage();
			m.setOrder(order);
			m.setRemarks(f.length > 1 ? f[1] : "Don't know trade on order " + o.number + ": " + market.describe(o));
			message = m;
		} else
			return USAGE;
		StringBuffer sent = new StringBuffer();
		for (int i = 0; i < links.size(); i++) {
			Link l = (Link) links.get(i);
			if (l.user != null && (w[1].equals("*") || ("," + w[1].toUpperCase() + ",").indexOf("," + l.user.id + ",") >= 0)) {
				l.send(message);
				sent.append(sent.length() == 0 ? "" : ", ").append(l.user.id);
			}
		}
		return done + message.getClass().getSimpleName() + " sent to " + (sent.length() == 0 ? "no logged-in user" : sent.toString());
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? args[0] : "stubs/data.properties");
		running = server;
		// all three ports are taken before any is served, so a port in use stops the program
		ServerSocket messages = new ServerSocket(server.port("port", 6789));
		ServerSocket feed = new ServerSocket(server.port("feedPort", 6790));
		ServerSocket level2 = new ServerSocket(server.port("level2Port", 6791));
		server.listen("message server", messages);
		server.listen("feed server", feed);
		server.listen("level-2 server", level2);
		// the console only when this class was started as the program (java stubs.StandInServer):
		// a test calling main inside its own JVM leaves that JVM's standard input alone
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (stack[stack.length - 1].getClassName().equals(StandInServer.class.getName()))
			server.console();
	}
}
