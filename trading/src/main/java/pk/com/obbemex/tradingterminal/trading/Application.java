/*
 * Starts the terminal: reads the product settings, the login dialog connects to the message server
 * and logs in, and once the login confirmation is handled the workbench window opens.
 */
package pk.com.obbemex.tradingterminal.trading;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.dialogs.LoginDialog;

public class Application implements IApplication {
	/** Set once the collector has handled the accepted login confirmation. */
	private static volatile boolean loginHandled;

	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		try {
			// The product settings: core preferences, given in the product's plugin_customization.ini.
			IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
			Resources.chequeDepositURL = prefs.getString("PREFS_CHEQUE_DEPOSIT_URL");
			Resources.isBloombergEnabled = prefs.getBoolean("PREFS_BLOOMBERG_ENABLED");
			if (prefs.getString("PREFS_PRODUCT_NAME").length() > 0)
				Resources.PRODUCT_NAME = ProductNames.valueOf(prefs.getString("PREFS_PRODUCT_NAME"));
			// Handles everything the servers send, from the login confirmation on.
			new MessageCollector(Resources.tradeQueue) {
				public void messageProcessor(Object obj) {
					try {
						super.messageProcessor(obj);
					} finally {
						if (obj instanceof LoginConfirmation && Resources.loginStatus) {
							loginHandled = true;
							display.wake();
						}
					}
				}
			};
			// Cancel in the login dialog ends the program itself. The password is kept for the
			// lock dialog.
			LoginDialog login = new LoginDialog(null, "Trading Terminal Login") {
				protected void okPressed() {
					Resources.password = getPassword();
					super.okPressed();
				}
			};
			if (login.open() != Window.OK)
				return IApplication.EXIT_OK;
			// While it handles the confirmation the collector waits on this thread (syncExec), and
			// the password change it asks for waits on the collector for the reply. The workbench
			// holds such calls back while it starts, so it is created once the handling is done.
			while (!loginHandled) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			// The idle lock measures time without use: key and mouse input restart its timer.
			Listener idle = new Listener() {
				public void handleEvent(Event event) {
					if (Resources.timer != null)
						Resources.timer.restart();
				}
			};
			display.addFilter(SWT.KeyDown, idle);
			display.addFilter(SWT.MouseDown, idle);
			display.addFilter(SWT.MouseMove, idle);
			display.addFilter(SWT.MouseWheel, idle);
			context.applicationRunning();
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}
