/*
 * Starts the feeds when a session begins (MessageCollector schedules it last in startSession):
 * the quote feed, and the level-2 feed when the login enabled it. Then it sets the FEED_RUNNING
 * preference, as the Start Feed action does, so the feed actions show the feed as running.
 */
package pk.com.obbemex.tradingterminal.core;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class FeedJob extends Job {

	public FeedJob() {
		super("Starting market feed");
	}

	protected IStatus run(IProgressMonitor monitor) {
		FeedMonitor.start();
		if (Resources.level2feed)
			Level2FeedMonitor.start();
		CorePlugin.getDefault().getPreferenceStore().setValue("FEED_RUNNING", true);
		return Status.OK_STATUS;
	}
}
