/*
 * Test helper for SWT: finding widgets in a shell, pressing buttons as the user does, running the
 * display's events, and closing the message boxes that error paths open (keeping their texts).
 */
package pk.com.obbemex.tradingterminal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UI {
	/** Texts of the message boxes closed by the last pressClosingBoxes(). */
	public static final List<String> boxes = new ArrayList<String>();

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

	/** Selects the button with that text, as a click does. */
	public static void press(Composite root, String text) {
		for (Button button : find(root, Button.class)) {
			if (button.getText().equals(text)) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/** The texts of the labels under root, joined by "|". */
	public static String labels(Composite root) {
		StringBuffer text = new StringBuffer();
		for (Label label : find(root, Label.class))
			text.append(label.getText()).append('|');
		return text.toString();
	}

	/**
	 * Selects the button with that text; each message box that opens meanwhile is closed and its
	 * labels' text kept in boxes.
	 */
	public static void pressClosingBoxes(Composite root, String text) {
		boxes.clear();
		final boolean[] pressing = { true };
		display().timerExec(10, new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) {
					if (shells[i].getData() instanceof MessageDialog) {
						boxes.add(labels(shells[i]));
						((MessageDialog) shells[i].getData()).close();
					}
				}
				if (pressing[0])
					display().timerExec(10, this);
			}
		});
		try {
			press(root, text);
		} finally {
			pressing[0] = false;
		}
	}

	/** Runs the display's events until the condition holds or five seconds pass. */
	public static boolean waitFor(Condition condition) {
		return waitFor(condition, 5000);
	}

	/** Runs the display's events until the condition holds or the milliseconds pass. */
	public static boolean waitFor(Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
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

	/** Runs the display's events for that many milliseconds. */
	public static void pump(long millis) {
		final long end = System.currentTimeMillis() + millis;
		waitFor(new Condition() {
			public boolean holds() {
				return System.currentTimeMillis() > end;
			}
		});
	}
}
