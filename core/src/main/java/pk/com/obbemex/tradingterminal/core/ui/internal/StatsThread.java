/*
 * Daemon thread that logs the JVM's memory use every given number of seconds.
 */
package pk.com.obbemex.tradingterminal.core.ui.internal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs used, free, total and maximum JVM heap in whole megabytes, then sleeps for the given number
 * of seconds, repeating until interrupted.
 */
public class StatsThread extends Thread {
	private static final long MB = 1024 * 1024;
	private Log logger = LogFactory.getLog(getClass());
	private int seconds;

	public StatsThread(int seconds) {
		super("Memory statistics");
		this.seconds = seconds;
		// As a daemon it never keeps the JVM running at exit.
		setDaemon(true);
	}

	public void run() {
		Runtime runtime = Runtime.getRuntime();
		while (true) {
			long total = runtime.totalMemory();
			long free = runtime.freeMemory();
			// Integer division truncates, so 1.9 MB of free memory logs as 1.
			logger.info("Memory: used " + (total - free) / MB + " MB, free " + free / MB + " MB, total "
					+ total / MB + " MB, max " + runtime.maxMemory() / MB + " MB");
			try {
				Thread.sleep(seconds * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
