/*
 * Starts the level-one and level-two feed monitors and records this in the shared FEED_RUNNING
 * preference, which the Stop and Refresh actions also watch. Between init and dispose it listens
 * on the preference store and disables itself while the flag is true. Each time it reads the flag,
 * it also copies it into the static Resources.feedRunning.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.FeedMonitor;
import pk.com.obbemex.tradingterminal.core.Level2FeedMonitor;
import pk.com.obbemex.tradingterminal.core.Resources;

public class StartFeedAction  implements IWorkbenchWindowActionDelegate, IPropertyChangeListener{
	
	/**
	 * Null until selectionChanged first runs. propertyChange ignores events until then.
	 */
	private IAction action;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
		CorePlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		CorePlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		FeedMonitor.start();
		Level2FeedMonitor.start();
		// The flag is written only after both starts return, so if either throws, the preference
		// is left as it was. When the value changes, listeners disable Start and enable Stop.
		CorePlugin.getDefault().getPreferenceStore().setValue("FEED_RUNNING", true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.action = action;
		// An unset key reads false, so feedRunning becomes false and Start begins enabled.
		Resources.feedRunning=CorePlugin.getDefault().getPreferenceStore().getBoolean("FEED_RUNNING");
		action.setEnabled(!Resources.feedRunning);
	}
	
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IPropertyChangeListener#propertyChange(org.eclipse.core.runtime.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().equals("FEED_RUNNING")) {
			if (this.action != null) {
				// The static copy is refreshed here only once an action is known. Before the first
				// selectionChanged, flag changes leave Resources.feedRunning untouched.
				Resources.feedRunning=CorePlugin.getDefault().getPreferenceStore().getBoolean("FEED_RUNNING");
				this.action.setEnabled(!Resources.feedRunning);
			}
		}
	}
}
