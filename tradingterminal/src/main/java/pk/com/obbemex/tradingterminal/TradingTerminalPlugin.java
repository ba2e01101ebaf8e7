/*
 * The activator of the terminal's own plug-in. It also does the self-update that the message
 * collector asks for when the server has a newer version: copyTerminalFile downloads the terminal
 * file into the install folder, checkForUpdate then asks the user to restart into it.
 */
package pk.com.obbemex.tradingterminal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TradingTerminalPlugin extends AbstractUIPlugin {
	private static TradingTerminalPlugin plugin;
	/** The terminal file the last copyTerminalFile wrote, or null when it failed. */
	private File terminalFile;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TradingTerminalPlugin getDefault() {
		return plugin;
	}

	/**
	 * Downloads the file at link (the update URL from the server) into the install folder, under
	 * the link's last path segment. Shows a busy cursor while it runs on the UI thread.
	 */
	public void copyTerminalFile(final String link) {
		terminalFile = null;
		if (link == null) {
			getLog().error("No update link to copy the terminal file from");
			return;
		}
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			public void run() {
				try {
					File folder = new File(Platform.getInstallLocation().getURL().getPath());
					File target = new File(folder, link.substring(link.lastIndexOf('/') + 1));
					InputStream in = new URL(link).openStream();
					OutputStream out;
					try {
						out = new FileOutputStream(target);
					} catch (Exception e) {
						in.close();
						throw e;
					}
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1)
							out.write(buffer, 0, n);
					} finally {
						out.close();
						in.close();
					}
					terminalFile = target;
					getLog().info("Terminal file copied from " + link + " to " + target);
				} catch (Exception e) {
					getLog().error("Cannot copy the terminal file from " + link, e);
				}
			}
		});
	}

	/** Tells the user how the copy went and, when it worked, offers to restart the terminal. */
	public void checkForUpdate() {
		if (terminalFile == null) {
			MessageDialog.openError(null, "Update", "The new version could not be downloaded. Please contact your broker.");
			return;
		}
		if (MessageDialog.openQuestion(null, "Update", "The new version has been downloaded to " + terminalFile
				+ ".\nThe terminal must restart to use it. Restart now?"))
			PlatformUI.getWorkbench().restart();
	}
}
