/*
 * The server clock: started from ServerTimeResponse's time, advanced one second per timer run.
 */
package pk.com.obbemex.util;

import java.util.Date;
import java.util.TimerTask;

public class Clock extends TimerTask {
	private long time;

	public Clock(Date serverTime) {
		time = serverTime.getTime();
	}

	public synchronized void run() {
		time += 1000;
	}

	/** The current server time. */
	public synchronized Date getTime() {
		return new Date(time);
	}
}
