/*
 * The level-2 (market depth) feed. start() connects to the level-2 server
 * (Resources.level2feedIP:level2feedPort) with a link that delivers into Resources.tradeQueue, so
 * MessageCollector handles what it sends: the MBO and MBP books of every security at connect, and
 * a security's books again whenever they change. stop() closes the connection.
 */
package pk.com.obbemex.tradingterminal.core;

import pk.com.obbemex.tradingterminal.core.link.TCPLink;

public class Level2FeedMonitor {
	/** The open connection, null while stopped. */
	private static TCPLink link;

	public static synchronized void start() {
		if (link != null)
			return;
		TCPLink newLink = new TCPLink(Resources.tradeQueue);
		if (newLink.initTcpLink(Resources.level2feedIP, "" + Resources.level2feedPort))
			link = newLink;
	}

	public static synchronized void stop() {
		if (link != null) {
			link.close();
			link = null;
		}
	}

	/**
	 * Fetches every book again by reconnecting. When the feed is stopped, the connection is kept
	 * only for a second, long enough to receive the books, and closed again.
	 */
	public static synchronized void snapshot() {
		if (link != null) {
			stop();
			start();
			return;
		}
		start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		stop();
	}
}
