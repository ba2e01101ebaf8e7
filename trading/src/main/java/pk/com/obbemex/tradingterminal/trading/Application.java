/*
 * Starts the terminal: reads the product settings, the login dialog connects to the message server
 * and logs in, then the workbench window opens.
 */
package pk.com.obbemex.tradingterminal.trading;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.dialogs.LoginDialog;

public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			// The product settings: core preferences, given in the product's plugin_customization.ini.
			IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
			Resources.chequeDepositURL = prefs.getString("PREFS_CHEQUE_DEPOSIT_URL");
			Resources.isBloombergEnabled = prefs.getBoolean("PREFS_BLOOMBERG_ENABLED");
			if (prefs.getString("PREFS_PRODUCT_NAME").length() > 0)
				Resources.PRODUCT_NAME = ProductNames.valueOf(prefs.getString("PREFS_PRODUCT_NAME"));
			// Handles everything the servers send, from the login confirmation on.
			new MessageCollector(Resources.tradeQueue);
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
