/*
 * Feed profiling: when the login confirmation enables it, MessageCollector replaces the feed port
 * with the profiling port and runs this on its own thread, which starts the feeds on those ports.
 */
package pk.com.obbemex.tradingterminal.core.internal;

import pk.com.obbemex.tradingterminal.core.FeedMonitor;
import pk.com.obbemex.tradingterminal.core.Level2FeedMonitor;
import pk.com.obbemex.tradingterminal.core.Resources;

public class FeedSubscriptionHandler implements Runnable {

	public void run() {
		FeedMonitor.start();
		if (Resources.level2feed)
			Level2FeedMonitor.start();
	}
}
