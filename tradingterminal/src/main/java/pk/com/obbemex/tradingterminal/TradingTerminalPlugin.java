/*
 * The activator of the terminal's own plug-in.
 */
package pk.com.obbemex.tradingterminal;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TradingTerminalPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "pk.com.obbemex.tradingterminal";
	private static TradingTerminalPlugin plugin;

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
}
