/*
 * Sets up each workbench window. Before it opens, it gets a 1024 by 700 initial size, a cool bar,
 * a status line and a title. Its action bars come from ApplicationActionBarAdvisor, and once it is
 * open, other visible shells are raised above it.
 */
package pk.com.obbemex.tradingterminal.trading;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1024, 700));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle("Trading Terminal");
	}

	public void postWindowOpen() {
		// Windows that the login handling opened before this one (the live announcements) stay in
		// front of it, once it is shown.
		final Shell windowShell = getWindowConfigurer().getWindow().getShell();
		// Posted with asyncExec, so the loop runs on a later pass of the display thread, after
		// this window has opened.
		windowShell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				Shell[] shells = windowShell.getDisplay().getShells();
				// moveAbove(null) raises each other visible shell to the top of the stacking
				// order, while hidden shells and this window are skipped.
				for (int i = 0; i < shells.length; i++)
					if (shells[i] != windowShell && shells[i].isVisible())
						shells[i].moveAbove(null);
			}
		});
	}
}
