/*
 * The trading plug-in's activator.
 */
package pk.com.obbemex.tradingterminal.trading;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TradingPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "pk.com.obbemex.tradingterminal.trading";
	private static TradingPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TradingPlugin getDefault() {
		return plugin;
	}
}
