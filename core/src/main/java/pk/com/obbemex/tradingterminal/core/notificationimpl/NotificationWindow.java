/*
 * The small always-on-top window in the bottom right corner of the screen that shows a
 * notification, stacked above the ones still open, and the alert sound played with it.
 */
package pk.com.obbemex.tradingterminal.core.notificationimpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import notification.INotification;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;

public class NotificationWindow {
	private static final int WIDTH = 320;
	private static Log logger = LogFactory.getLog(NotificationWindow.class);
	/** The windows open now, oldest first; each new one goes above the last. */
	private static List<Shell> open = new ArrayList<Shell>();

	/**
	 * Shows the notification; it closes by itself after the given seconds, or stays until the
	 * user closes it when seconds is 0. Callable from any thread.
	 */
	public static void open(final INotification notification, final int seconds) {
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				final Shell shell = create(display, notification);
				open.add(shell);
				shell.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						open.remove(shell);
					}
				});
				shell.open();
				if (seconds > 0) {
					display.timerExec(seconds * 1000, new Runnable() {
						public void run() {
							if (!shell.isDisposed())
								shell.dispose();
						}
					});
				}
			}
		});
	}

	private static Shell create(Display display, INotification notification) {
		// No trim: GTK widens bordered shells past their content. The grey margin is the border.
		Shell shell = new Shell(display, SWT.ON_TOP | SWT.TOOL | SWT.NO_TRIM);
		GridLayout border = new GridLayout();
		border.marginWidth = 1;
		border.marginHeight = 1;
		shell.setLayout(border);
		shell.setBackground(display.getSystemColor(SWT.COLOR_DARK_GRAY));

		Composite body = new Composite(shell, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		body.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		Label title = new Label(body, SWT.NONE);
		title.setText(notification.getTitle() != null ? notification.getTitle() : "");
		title.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));
		title.setBackground(body.getBackground());
		title.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		final Shell target = shell;
		Button close = new Button(body, SWT.PUSH | SWT.FLAT);
		close.setText("X");
		close.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				target.dispose();
			}
		});

		Label description = new Label(body, SWT.WRAP);
		description.setText(notification.getDescription() != null ? notification.getDescription() : "");
		description.setBackground(body.getBackground());
		description.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.widthHint = WIDTH;
		description.setLayoutData(data);

		shell.pack();
		Point size = shell.getSize();
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		int y = area.y + area.height - size.y - 10;
		for (Shell other : open) {
			if (!other.isDisposed())
				y = Math.min(y, other.getLocation().y - size.y - 5);
		}
		shell.setLocation(area.x + area.width - size.x - 10, Math.max(area.y, y));
		return shell;
	}

	/**
	 * Plays a sound file (WAV, AU or AIFF) without waiting for it. A relative path is taken from the
	 * install folder, then from the working folder. Failures are logged only.
	 */
	public static void playSound(String path) {
		try {
			File file = new File(path);
			if (!file.isAbsolute()) {
				File installed = new File(new File(Platform.getInstallLocation().getURL().getPath()), path);
				if (installed.exists())
					file = installed;
			}
			final Clip clip = AudioSystem.getClip();
			AudioInputStream stream = AudioSystem.getAudioInputStream(file);
			try {
				clip.open(stream);
			} finally {
				stream.close();
			}
			clip.addLineListener(new LineListener() {
				public void update(LineEvent event) {
					if (event.getType() == LineEvent.Type.STOP)
						clip.close();
				}
			});
			clip.start();
		} catch (Exception e) {
			logger.warn("Cannot play the alert sound " + path + ": " + e);
		}
	}
}
