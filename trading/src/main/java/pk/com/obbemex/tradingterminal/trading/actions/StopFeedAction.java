/*
 * Stops both feed monitors and clears the shared FEED_RUNNING preference. It mirrors
 * StartFeedAction with the opposite enabled rule: this action is enabled only while the flag is
 * true. It listens on the core preference store from init to dispose.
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

public class StopFeedAction  implements IWorkbenchWindowActionDelegate, IPropertyChangeListener{
	
	/**
	 * Null until selectionChanged is called, hence the null check in propertyChange.
	 */
	private IAction action;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
		CorePlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		CorePlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		FeedMonitor.stop();
		Level2FeedMonitor.stop();
		// The flag is cleared only after both stops return. The change re-enables Start and
		// disables this action through the listeners.
		CorePlugin.getDefault().getPreferenceStore().setValue("FEED_RUNNING", false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.action=action;
		// An unset key reads false, so Stop starts out disabled.
		action.setEnabled(CorePlugin.getDefault().getPreferenceStore().getBoolean("FEED_RUNNING"));
	}

	public void propertyChange(PropertyChangeEvent event) {
		if(event.getProperty().equals("FEED_RUNNING") && action!=null){
			action.setEnabled(CorePlugin.getDefault().getPreferenceStore().getBoolean("FEED_RUNNING"));
		}	
	}
}
