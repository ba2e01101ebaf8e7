/*
 * Test helper for the dialogs and pages tested without a session: finding widgets, pressing buttons
 * as the user does, running the display's events, closing the message boxes that error paths open
 * (keeping their texts), and a TradingPlugin with an in-memory store when none is installed yet.
 */
package pk.com.obbemex.tradingterminal.trading;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class UIDriver {
	/** Texts of the message boxes shown during the last pressClosingBoxes(). */
	public static final List<String> boxes = new ArrayList<String>();
	static boolean recording;
	static boolean pressing;

	public interface Condition {
		boolean holds();
	}

	public static Display display() {
		return Display.getDefault();
	}

	/** The controls of that class under root, in tree order. */
	public static <T> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		Control[] children = root.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				found.add(type.cast(children[i]));
			if (children[i] instanceof Composite)
				found.addAll(find((Composite) children[i], type));
		}
		return found;
	}

	/** Selects the button with that text (blanks around it ignored), as a click does. */
	public static void press(Composite root, String text) {
		for (Button button : find(root, Button.class)) {
			if (button.getText().trim().equals(text)) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * Selects the button with that text; each message box that opens meanwhile is closed. The
	 * labels' text of every box shown meanwhile is kept in boxes, also of one that another test's
	 * dialog answerer closes first.
	 */
	public static void pressClosingBoxes(Composite root, String text) {
		boxes.clear();
		if (!recording) {
			recording = true;
			display().addFilter(SWT.Show, new Listener() {
				public void handleEvent(Event event) {
					if (pressing && event.widget instanceof Shell && event.widget.getData() instanceof MessageDialog) {
						StringBuffer text = new StringBuffer();
						for (Label label : find((Shell) event.widget, Label.class))
							text.append(label.getText()).append('|');
						boxes.add(text.toString());
					}
				}
			});
		}
		pressing = true;
		display().timerExec(10, new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) {
					if (pressing && shells[i].getData() instanceof MessageDialog)
						((MessageDialog) shells[i].getData()).close();
				}
				if (pressing)
					display().timerExec(10, this);
			}
		});
		try {
			press(root, text);
		} finally {
			pressing = false;
		}
	}

	/** Runs the display's events until the condition holds or ten seconds pass. */
	public static boolean waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				return false;
			if (!display().readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
		return true;
	}

	/** The installed TradingPlugin, or one with an in-memory store installed now. */
	public static TradingPlugin tradingPlugin() throws Exception {
		if (TradingPlugin.getDefault() == null) {
			Field field = TradingPlugin.class.getDeclaredField("plugin");
			field.setAccessible(true);
			field.set(null, new TradingPlugin() {
				IPreferenceStore store = new PreferenceStore();

				public IPreferenceStore getPreferenceStore() {
					return store;
				}
			});
		}
		return TradingPlugin.getDefault();
	}
}
