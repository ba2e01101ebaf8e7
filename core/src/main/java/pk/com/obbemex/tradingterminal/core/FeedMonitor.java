/*
 * The quote feed. start() connects to the feed server (Resources.feedServerIP:feedServerPort) and
 * asks for the feed of every exchange with one SymbolFeedRequest per exchange code (no market:
 * every market). The server answers with a SymbolFeedResponse per market and then pushes a new
 * one whenever prices change. A consumer thread applies each row to the repository's security
 * and notifies the security's observers and its quote monitor's. stop() closes the connection.
 */
package pk.com.obbemex.tradingterminal.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pk.com.obbemex.messages.SymbolFeedData;
import pk.com.obbemex.messages.SymbolFeedRequest;
import pk.com.obbemex.messages.SymbolFeedResponse;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;

public class FeedMonitor implements Runnable {
	private static Log logger = LogFactory.getLog(FeedMonitor.class);
	/** The running feed, null while stopped. */
	private static FeedMonitor current;

	private FIFOQueue queue = new FIFOQueue();
	private TCPLink link = new TCPLink(queue);
	private Thread consumer;
	private volatile boolean running;
	private volatile long lastReceived;

	/** Starts the feed; when it is already running, asks for the full feed again. */
	public static synchronized void start() {
		if (current != null) {
			current.request();
			return;
		}
		FeedMonitor monitor = new FeedMonitor();
		if (monitor.open())
			current = monitor;
	}

	/** Asks a running feed for the full feed again (once new securities are in); else nothing. */
	public static synchronized void refresh() {
		if (current != null)
			current.request();
	}

	public static synchronized void stop() {
		if (current != null) {
			current.close();
			current = null;
		}
	}

	/**
	 * Brings every security up to date now. A running feed is asked for the full feed again.
	 * Otherwise the feed is opened just long enough to receive it: until no reply has come for
	 * half a second (at most five seconds), then it is closed again.
	 */
	public static synchronized void snapshot() {
		if (current != null) {
			current.request();
			return;
		}
		FeedMonitor monitor = new FeedMonitor();
		if (!monitor.open())
			return;
		long begin = System.currentTimeMillis();
		while (System.currentTimeMillis() - begin < 5000
				&& (monitor.lastReceived == 0 || System.currentTimeMillis() - monitor.lastReceived < 500)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		monitor.close();
	}

	private boolean open() {
		if (!link.initTcpLink(Resources.feedServerIP, "" + Resources.feedServerPort))
			return false;
		running = true;
		consumer = new Thread(this, "FeedMonitor");
		consumer.setDaemon(true);
		consumer.start();
		request();
		return true;
	}

	private void request() {
		for (int i = 0; i < Resources.exchangeCodes.size(); i++) {
			SymbolFeedRequest request = new SymbolFeedRequest(null, null);
			request.setStExCode(Resources.exchangeCodes.get(i));
			link.writeData(request);
		}
	}

	private void close() {
		running = false;
		link.close();
		consumer.interrupt();
	}

	public void run() {
		while (running) {
			Object message = queue.remove();
			if (message instanceof SymbolFeedResponse) {
				lastReceived = System.currentTimeMillis();
				try {
					apply((SymbolFeedResponse) message);
				} catch (Exception e) {
					logger.error("Feed update failed", e);
				}
			}
		}
	}

	/** Copies each row's prices into the repository's security, as the login's feed reply does. */
	private void apply(SymbolFeedResponse response) {
		String exchangeName = Resources.exchangeNames.get(Resources.exchangeCodes.indexOf(response.getStExCode()));
		SymbolFeedData[] rows = response.getrows();
		for (int i = 0; i < rows.length; i++) {
			SymbolFeedData row = rows[i];
			Security security = CorePlugin.getRepository().getSecurity(exchangeName, row.getMarket(), row.getSymbol());
			if (security == null)
				continue;
			security.setOpen(row.getOpen());
			security.setHigh(row.getHigh());
			security.setLow(row.getLow());
			security.setChange(row.getLastTradePrice() == 0 ? 0.0 : row.getChange());
			security.setChangePerc(Resources.getChangePercentage(row.getLastTradePrice(), row.getChange()));
			security.setHighPerc(Resources.getHighPercentage(row.getLastTradePrice(), row.getHigh()));
			security.setLowPerc(Resources.getLowPercentage(row.getLastTradePrice(), row.getLow()));
			security.setTotalTrades(row.getTotalTrades());
			security.setTotalTurnover(row.getTotalTurnover());
			security.setAverage(row.getAverage());
			security.setCurrentIndex(row.getLastTradePrice());
			security.getQuote().setDate(row.getLastTradeTimeStamp());
			security.getQuote().setLast(row.getLastTradePrice());
			security.getQuote().setLastDayClose(row.getLastDayClose());
			security.getQuote().setVolume(row.getLastTradeVolume());
			security.getQuote().setBid(row.getBuyPrice());
			security.getQuote().setAsk(row.getSellPrice());
			security.getQuote().setBidSize(row.getBuyVolume());
			security.getQuote().setAskSize(row.getSellVolume());
			security.notifyObservers();
			security.getQuoteMonitor().notifyObservers();
		}
	}
}
