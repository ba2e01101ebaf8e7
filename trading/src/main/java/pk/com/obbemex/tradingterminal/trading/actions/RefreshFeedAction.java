/*
 * Window action that takes a one-off snapshot of the level-one and level-two feeds. It ties its
 * enabled state to the FEED_RUNNING boolean in the core plugin's preference store, which the Start
 * and Stop feed actions also read and write. init adds it as a store listener and dispose removes
 * it, so the two calls must be paired. While run works, the flag is true, which disables this
 * action through propertyChange.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.FeedMonitor;
import pk.com.obbemex.tradingterminal.core.Level2FeedMonitor;

public class RefreshFeedAction implements IWorkbenchWindowActionDelegate, IPropertyChangeListener{
	
	/**
	 * Set by selectionChanged and null until the workbench first calls it, which is why
	 * propertyChange checks for null.
	 */
	private IAction action=null;
			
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
	
		// Setting the flag notifies listeners, which disables this action. The loop after it
		// drains pending UI events so the change is handled before the snapshots run.
		CorePlugin.getDefault().getPreferenceStore().setValue("FEED_RUNNING", true);
		while(PlatformUI.getWorkbench().getDisplay().readAndDispatch());
		
		// Execute the code to refresh Feed from the Server
		FeedMonitor.snapshot();
		Level2FeedMonitor.snapshot();
		
		// Clearing the flag re-enables the action through propertyChange. If a snapshot throws,
		// this line is skipped and the flag stays true.
		CorePlugin.getDefault().getPreferenceStore().setValue("FEED_RUNNING", false);

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {	
		this.action=action;
		// An unset key reads as false, so the action starts enabled.
		action.setEnabled(!CorePlugin.getDefault().getPreferenceStore().getBoolean("FEED_RUNNING"));
	}

	public void propertyChange(PropertyChangeEvent event) {
		if(event.getProperty().equals("FEED_RUNNING") && action!=null){
			action.setEnabled(!CorePlugin.getDefault().getPreferenceStore().getBoolean("FEED_RUNNING"));
		}	
	}
}
