/*
 * The core plug-in's activator.
 */
package pk.com.obbemex.tradingterminal.core;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CorePlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "pk.com.obbemex.tradingterminal.core";
	private static CorePlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static CorePlugin getDefault() {
		return plugin;
	}
}
