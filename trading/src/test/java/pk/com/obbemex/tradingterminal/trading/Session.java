package pk.com.obbemex.tradingterminal.trading;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Properties;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.messages.LoginMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;

/**
 * One session for the tests: the stand-in servers run in this JVM on free ports, the plug-ins
 * keep their preferences in memory, and the MessageCollector handles what the servers send, as
 * the program's start joins them. Tests run on the display thread and pump it while they wait.
 */
class Session {
	static Display display;
	static int port;

	interface Condition {
		boolean holds();
	}

	static synchronized void start() throws Exception {
		if (display != null)
			return;
		display = Display.getDefault();
		install(CorePlugin.class, new CorePlugin() {
			IPreferenceStore store = new PreferenceStore();

			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		});
		install(TradingPlugin.class, new TradingPlugin() {
			IPreferenceStore store = new PreferenceStore();

			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		});

		Properties data = new Properties();
		FileInputStream in = new FileInputStream("../stubs/data.properties");
		data.load(in);
		in.close();
		port = freePort();
		data.setProperty("port", "" + port);
		data.setProperty("feedPort", "" + freePort());
		data.setProperty("level2Port", "" + freePort());
		String file = System.getProperty("java.io.tmpdir") + "/stand-in-" + port + ".properties";
		FileOutputStream out = new FileOutputStream(file);
		data.store(out, null);
		out.close();
		stubs.StandInServer.main(new String[] { file });

		new MessageCollector(Resources.tradeQueue);
	}

	/** Sets the plug-in's singleton and its preference defaults, as its start does in the platform. */
	static void install(Class type, Object plugin) throws Exception {
		Field field = type.getDeclaredField("plugin");
		field.setAccessible(true);
		field.set(null, plugin);
		Method defaults = type.getDeclaredMethod("initializeDefaults", IPreferenceStore.class);
		defaults.setAccessible(true);
		defaults.invoke(plugin, ((org.eclipse.ui.plugin.AbstractUIPlugin) plugin).getPreferenceStore());
	}

	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int free = socket.getLocalPort();
		socket.close();
		return free;
	}

	/**
	 * What the login dialog does on OK, with this session's port. Returns at once when already
	 * logged in: the test classes share one session (SessionFirst runs SessionTest before them).
	 */
	static void login(String user, String password) throws Exception {
		start();
		if (Resources.loginStatus)
			return;
		if (!Resources.tcpLink) {
			Resources.tradeLink = new TCPLink(Resources.tradeQueue);
			Resources.tcpLink = Resources.tradeLink.initTcpLink("localhost", "" + port);
		}
		Resources.loginRejected = false;
		Resources.tradeLink.writeData(new LoginMessage(user.toUpperCase(), password.toUpperCase(), "", -1, true));
		waitFor(new Condition() {
			public boolean holds() {
				return Resources.loginStatus || Resources.loginRejected;
			}
		});
	}

	/**
	 * Runs the display's events until the condition holds or ten seconds pass. Runnables that need
	 * a workbench window fail here without one; the test goes on.
	 */
	static boolean waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				return false;
			try {
				if (!display.readAndDispatch())
					Thread.sleep(20);
			} catch (Throwable e) {
			}
		}
		return true;
	}
}
