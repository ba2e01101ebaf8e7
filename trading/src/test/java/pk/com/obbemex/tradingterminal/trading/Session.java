package pk.com.obbemex.tradingterminal.trading;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.trading.dialogs.LoginDialog;

/**
 * One session for the tests: the stand-in servers run in this JVM on free ports, the plug-ins
 * keep their preferences in memory, the MessageCollector handles what the servers send, and the
 * login goes through the login dialog, as the program's start joins them. Tests run on the
 * display thread and pump it while they wait.
 */
public class Session {
	public static Display display;
	static int port;

	public interface Condition {
		boolean holds();
	}

	/** Starts the session's parts once, and the watch that answers dialogs. */
	public static synchronized void start() throws Exception {
		if (display == null) {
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
		Ui.watch();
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

	/** The login dialog of the program's start, open; it connects to this session's port instead of 6789. */
	static LoginDialog loginDialog() throws Exception {
		start();
		return Ui.open(new LoginDialog(null, "Trading Terminal Login") {
			protected void startMessageServerLink() {
				Resources.tradeLink = new TCPLink(Resources.tradeQueue);
				Resources.tcpLink = Resources.tradeLink.initTcpLink("localhost", "" + port);
			}
		});
	}

	/** Types the user and password into the login dialog and presses OK, which waits for the server's answer. */
	static void enter(LoginDialog dialog, String user, String password) throws Exception {
		Ui.<Text> get(dialog, "txtName").setText(user);
		Ui.<Text> get(dialog, "txtPassword").setText(password);
		Ui.press(Ui.button(dialog.getShell(), "OK"));
	}

	/**
	 * Logs in through the login dialog. Returns at once when already logged in: the test classes
	 * share one session (SessionFirst runs SessionTest before them).
	 */
	static void login(String user, String password) throws Exception {
		start();
		if (Resources.loginStatus)
			return;
		LoginDialog dialog = loginDialog();
		enter(dialog, user, password);
		if (dialog.getShell() != null)
			dialog.close();
	}

	/**
	 * Runs the display's events until the condition holds or ten seconds pass. Runnables that need
	 * a workbench window fail here without one; the test goes on.
	 */
	public static boolean waitFor(Condition condition) {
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

	/**
	 * A server that takes the terminal's requests and never answers: the terminal's link goes to
	 * it until close() puts the session's link back. drop() ends the connection from its side.
	 */
	static class SilentServer implements AutoCloseable {
		ServerSocket server = new ServerSocket(0);
		TCPLink kept = Resources.tradeLink;
		Socket accepted;

		SilentServer() throws Exception {
			Resources.tradeLink = new TCPLink(Resources.tradeQueue);
			Resources.tradeLink.initTcpLink("localhost", "" + server.getLocalPort());
			accepted = server.accept();
		}

		void drop() throws Exception {
			accepted.close();
		}

		public void close() throws Exception {
			Resources.tradeLink.close();
			Resources.tradeLink = kept;
			accepted.close();
			server.close();
		}
	}

	/** Runs the release on another thread after the delay unless that thread is interrupted first. */
	static Thread after(final long delay, final Runnable release) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
				release.run();
			}
		};
		thread.start();
		return thread;
	}
}
