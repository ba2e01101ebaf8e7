package pk.com.obbemex.tradingterminal.trading;

import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;

/**
 * Runs the plug-in's views and dialogs without a workbench window: a view gets a site whose every
 * call answers an empty stand-in (menus and toolbars that take anything) and is made on a plain
 * shell; modal dialogs that open meanwhile are answered by title (texts typed, a button pressed)
 * or closed, and the message they (and notification windows) showed is kept. The extensions of
 * core's and trading's plugin.xml are read into an extension registry of their own, so column
 * providers and alert types are found. While a view or dialog is made, the workbench has an
 * active window whose shell is the one they are made on (views measure their fonts on it, dialogs
 * take it as parent) and its theme manager a theme with default colours and fonts; every other call
 * of the workbench fails as with none.
 */
public class Ui implements BeforeAllCallback, AfterAllCallback {
	/** The texts of the dialogs answered so far, one string a dialog. */
	public static List<String> said = new ArrayList<String>();
	/** title -> { button, texts... } */
	static Map<String, String[]> answers = new HashMap<String, String[]>();
	/** The watch, run every 50 ms while a test class of the session runs. */
	static Runnable watch;
	/** The views open() made, closed by closeAll(). */
	static List<ViewPart> views = new ArrayList<ViewPart>();

	/** With @ExtendWith(Ui.class), a test class runs in the shared session... */
	public void beforeAll(ExtensionContext context) throws Exception {
		session();
	}

	/** ...and the views it opened are closed after it. */
	public void afterAll(ExtensionContext context) throws Exception {
		closeAll();
	}

	/** The shared session (AHMED, a client) and the extension registry. */
	static void session() throws Exception {
		Session.login("AHMED", "ahmed");
		registry();
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return CorePlugin.getRepository().getSecurity("KSE", "EXCH", "KSE100") != null
						&& CorePlugin.getRepository().getSecurity("LSE", "EXCH", "LSE25") != null;
			}
		});
		settle();
	}

	/**
	 * Runs the display for half a second, so that what MessageCollector still has to do on the
	 * display thread is done before a test presses a button that waits for a reply on that thread
	 * (the collector would wait for the display meanwhile, and the reply never come).
	 */
	static void settle() {
		final long end = System.currentTimeMillis() + 500;
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** The extension registry of the two plug-ins, made once (Platform has none without OSGi). */
	static synchronized void registry() throws Exception {
		if (Platform.getExtensionRegistry() != null)
			return;
		Object token = new Object();
		final IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		String[] plugins = { "core", "trading" };
		for (int i = 0; i < plugins.length; i++) {
			String id = "pk.com.obbemex.tradingterminal." + plugins[i];
			FileInputStream in = new FileInputStream("../" + plugins[i] + "/plugin.xml");
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, token);
			in.close();
		}
		RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
			public IExtensionRegistry getRegistry() {
				return registry;
			}
		});
	}

	/** Makes the view on a new shell, as the workbench would in a view stack. */
	static <T extends ViewPart> T open(T view) throws Exception {
		Shell shell = new Shell(Session.display);
		keep(shell);
		shell.setLayout(new FillLayout());
		window(shell);
		try {
			view.init((IViewSite) nothing(IViewSite.class, shell));
			view.createPartControl(shell);
		} finally {
			window(null);
		}
		shell.setSize(900, 600);
		shell.open();
		views.add(view);
		return view;
	}


	/**
	 * From now on PlatformUI's workbench is one whose active window has that shell, whose theme
	 * manager has a theme with empty registries (default colours and fonts), and whose other calls
	 * fail as PlatformUI's do without a workbench; with null, there is none again.
	 */
	static void window(final Shell shell) throws Exception {
		Field instance = Workbench.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, shell == null ? null : Mockito.mock(Workbench.class, new Answer() {
			public Object answer(InvocationOnMock call) {
				if (call.getMethod().getName().equals("getActiveWorkbenchWindow"))
					return nothing(IWorkbenchWindow.class, shell);
				if (call.getMethod().getName().equals("isRunning"))
					return Boolean.FALSE;
				if (call.getMethod().getName().equals("getSharedImages"))
					return nothing(ISharedImages.class, shell);
				if (call.getMethod().getName().equals("getThemeManager")) {
					ITheme theme = Mockito.mock(ITheme.class);
					Mockito.when(theme.getColorRegistry()).thenReturn(new ColorRegistry(shell.getDisplay()));
					Mockito.when(theme.getFontRegistry()).thenReturn(new FontRegistry(shell.getDisplay()));
					IThemeManager manager = Mockito.mock(IThemeManager.class);
					Mockito.when(manager.getCurrentTheme()).thenReturn(theme);
					return manager;
				}
				throw new IllegalStateException("Workbench has not been created yet.");
			}
		}));
	}

	/**
	 * Closes the views open() made, as closing their window would (they stop observing the
	 * repository), and stops the watch, so that other test classes keep their own dialogs.
	 */
	public static void closeAll() throws Exception {
		Session.display.timerExec(-1, watch);
		watch = null;
		while (!views.isEmpty())
			close(views.get(0));
	}

	/** Closes a view open() made, as closing its window would. */
	static void close(ViewPart view) throws Exception {
		Shell shell = view.getSite().getShell();
		window(shell);
		try {
			view.dispose();
		} finally {
			window(null);
		}
		shell.dispose();
		views.remove(view);
	}

	/** Opens a dialog or wizard the test drives itself, without waiting for it to close. */
	public static <T extends Window> T open(T window) {
		window.setBlockOnOpen(false);
		window.create();
		keep(window.getShell());
		window.open();
		return window;
	}

	/** The button of the shell with that label. */
	public static Button button(Shell shell, String label) {
		List<Control> controls = new ArrayList<Control>();
		all(shell, controls);
		for (int i = 0; i < controls.size(); i++)
			if (controls.get(i) instanceof Button && ((Button) controls.get(i)).getText().replace("&", "").trim().equals(label))
				return (Button) controls.get(i);
		throw new AssertionError("no button " + label);
	}

	/**
	 * An object of that interface that does nothing: it returns the shell, real menu, toolbar and
	 * status line managers, objects like itself for other interfaces (the same one each time), or
	 * zero values.
	 */
	static Object nothing(final Class type, final Shell shell) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			Map<Method, Object> made = new HashMap<Method, Object>();

			public Object invoke(Object proxy, Method method, Object[] args) {
				Class result = method.getReturnType();
				if (method.getName().equals("equals"))
					return Boolean.valueOf(proxy == args[0]);
				if (method.getName().equals("hashCode"))
					return Integer.valueOf(System.identityHashCode(proxy));
				if (result == Shell.class)
					return shell;
				if (result.isPrimitive() && result != void.class)
					return Array.get(Array.newInstance(result, 1), 0);
				if (!result.isInterface())
					return null;
				if (!made.containsKey(method))
					made.put(method, result == IMenuManager.class ? new MenuManager() : result == IToolBarManager.class
							? new ToolBarManager() : result == IStatusLineManager.class ? new StatusLineManager() : nothing(result, shell));
				return made.get(method);
			}
		});
	}

	/**
	 * From now on, every dialog with that title gets the texts typed into its text fields in order
	 * and the button with that label pressed (or is closed when it has no such button).
	 */
	static void answer(String title, String button, String... texts) {
		String[] answer = new String[texts.length + 1];
		answer[0] = button;
		System.arraycopy(texts, 0, answer, 1, texts.length);
		answers.put(title, answer);
	}

	/** Typed as the session's PIN at the time of the answer. */
	static final String PIN = "<the session's PIN>";

	/** The PIN confirmation of orders is answered with the session's PIN and Send. */
	static void answerPin() {
		answer("Send Order Confirmation", "Send", PIN);
	}

	/** Marks a shell the test opened itself, which the watch leaves alone. */
	static void keep(Shell shell) {
		shell.setData("answered", Boolean.TRUE);
	}

	/** The watch leaves the dialogs with that title alone (the test opens and answers them). */
	static void keep(String title) {
		answers.put(title, null);
	}

	/**
	 * Answers, while the display runs, each new dialog: as answer() says for its title, or by
	 * closing it.
	 */
	static void watch() {
		if (watch != null)
			return;
		watch = new Runnable() {
			public void run() {
				// first, so that it runs on in the dialogs an answer opens
				Session.display.timerExec(50, this);
				Shell[] shells = Session.display.getShells();
				for (int i = 0; i < shells.length; i++) {
					if (shells[i].isDisposed() || !shells[i].isVisible() || !due(shells[i]))
						continue;
					String title = shells[i].getText();
					if (answers.get(title) != null || !answers.containsKey(title))
						answer(shells[i], answers.containsKey(title) ? answers.get(title) : new String[] { "" });
				}
			}
		};
		Session.display.timerExec(50, watch);
	}

	/**
	 * Whether the watch answers the shell now: not one the test keeps, and not answered in the
	 * last second (a dialog still open a second after its answer, such as the PIN confirmation
	 * after a forced PIN change, is answered again).
	 */
	static boolean due(Shell shell) {
		Object answered = shell.getData("answered");
		return answered == null || answered instanceof Long && System.currentTimeMillis() - ((Long) answered).longValue() > 1000;
	}

	static void answer(Shell shell, String[] answer) {
		shell.setData("answered", Long.valueOf(System.currentTimeMillis()));
		List<Control> controls = new ArrayList<Control>();
		all(shell, controls);
		StringBuffer text = new StringBuffer(shell.getText());
		int typed = 1;
		Button press = null;
		for (int i = 0; i < controls.size(); i++) {
			Control c = controls.get(i);
			if (c instanceof Label)
				text.append('\n').append(((Label) c).getText().trim());
			else if (c instanceof Text && typed < answer.length && ((Text) c).getEditable() && c.isVisible()) {
				String typing = answer[typed++];
				((Text) c).setText(typing != PIN ? typing : Resources.pinCode == null ? "" : Resources.pinCode);
			} else if (c instanceof Button && answer[0].length() > 0 && ((Button) c).getText().replace("&", "").trim().equalsIgnoreCase(answer[0]))
				press = (Button) c;
		}
		said.add(text.toString());
		if (press != null)
			press(press);
		else if ((shell.getStyle() & SWT.TOOL) == 0)
			shell.close();
		else
			// a notification window stays (it may be the active shell a dialog opening now takes as
			// parent), read once
			keep(shell);
	}

	public static void all(Composite composite, List<Control> controls) {
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			controls.add(children[i]);
			if (children[i] instanceof Composite)
				all((Composite) children[i], controls);
		}
	}

	/** What a click does: the button's selection listeners run. */
	public static void press(Button button) {
		if (button.isEnabled())
			button.notifyListeners(SWT.Selection, new Event());
	}

	/** Where the next message of miscMessagesList will go. */
	static int mark() {
		return CorePlugin.getRepository().miscMessagesList().size();
	}

	/** The first message of that type in miscMessagesList from the mark on (null after ten seconds). */
	@SuppressWarnings("unchecked")
	static <T> T reply(final Class<T> type, final int mark) {
		final Object[] found = new Object[1];
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				Object[] list = CorePlugin.getRepository().miscMessagesList().toArray();
				for (int i = mark; i < list.length && found[0] == null; i++)
					if (type.isInstance(list[i]))
						found[0] = list[i];
				return found[0] != null;
			}
		});
		return (T) found[0];
	}

	/** Where the next answered dialog's text will go in said. */
	public static int saying() {
		return said.size();
	}

	/**
	 * The text of the first dialog answered from the mark (see saying()) on that contains all the
	 * parts, once there is one; null after ten seconds. Dialogs opening at once are read in any
	 * order.
	 */
	public static String dialog(final int mark, final String... parts) {
		final String[] found = new String[1];
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (int i = mark; i < said.size() && found[0] == null; i++) {
					found[0] = said.get(i);
					for (int p = 0; p < parts.length; p++)
						if (!said.get(i).contains(parts[p]))
							found[0] = null;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Whether the table shows, within ten seconds, a row with that text in one of its cells. */
	static boolean shows(final Table table, final String text) {
		return Session.waitFor(new Session.Condition() {
			public boolean holds() {
				for (int i = 0; i < table.getItemCount(); i++)
					for (int c = 0; c < table.getColumnCount(); c++)
						if (text.equals(table.getItem(i).getText(c)))
							return true;
				return false;
			}
		});
	}

	/** A field of the object, found in its class or superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object of, String name) throws Exception {
		for (Class c = of.getClass(); c != null; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(of);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}
}
