/*
 * Non-modal window listing the exchange announcements in the repository, newest first, and adding
 * new ones as they arrive. Double-clicking one with a link opens it in the web browser view.
 * stop() closes the open window (at logout).
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.db.AnnouncementItem;
import pk.com.obbemex.tradingterminal.core.ui.views.WebBrowserView;

/**
 * Keeps at most one announcements window open: open() closes any previous one and records itself
 * in current, and the table's dispose listener clears current and unregisters the observer. The
 * table is filled from the repository's announcement list and then follows it as an
 * ICollectionObserver. The list may call in on any thread, so each change is queued to the UI
 * thread and dropped if the table is gone by then. Each row carries its AnnouncementItem as data,
 * which the double-click and removal code read back.
 */
public class LiveAnnouncementsDialog extends Dialog implements ICollectionObserver {
	/**
	 * The window opened last, until its table is disposed; null otherwise.
	 */
	private static LiveAnnouncementsDialog current;

	private Table table;

	public LiveAnnouncementsDialog() {
		// A window of its own: it opens at login, while a login dialog may be the active shell, and
		// a child of that dialog would close with it.
		super((Shell) null);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
		// open() then returns at once instead of running the event loop until the window closes.
		setBlockOnOpen(false);
	}

	/** Closes the open announcements window, if any; callable from any thread. */
	public static void stop() {
		// close() must run on the UI thread, so both the check and the close are queued there.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (current != null)
					current.close();
			}
		});
	}

	public int open() {
		// The old window is closed before current is replaced, so its dispose listener still finds
		// itself in current and clears it; this window then takes over.
		if (current != null)
			current.close();
		current = this;
		return super.open();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Live Announcements");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 650;
		data.heightHint = 300;
		table.setLayoutData(data);
		String[] names = { "Date", "Title", "Source" };
		int[] widths = { 140, 400, 100 };
		for (int i = 0; i < names.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(names[i]);
			column.setWidth(widths[i]);
		}
		table.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// getSelectionIndex is -1 when no row is selected, so a double-click on empty
				// space does nothing.
				if (table.getSelectionIndex() != -1)
					openLink((AnnouncementItem) table.getItem(table.getSelectionIndex()).getData());
			}
		});

		// Each addRow inserts at the top, so a list [A, B, C] shows as C, B, A: the last in the
		// list is on top, where new arrivals will also go.
		Object[] items = CorePlugin.getRepository().allAnnouncements().toArray();
		for (int i = 0; i < items.length; i++)
			addRow((AnnouncementItem) items[i]);
		CorePlugin.getRepository().allAnnouncements().addCollectionObserver(this);
		table.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				CorePlugin.getRepository().allAnnouncements().removeCollectionObserver(LiveAnnouncementsDialog.this);
				// current is cleared only when it still points here, since a newer window may
				// already have replaced it.
				if (current == LiveAnnouncementsDialog.this)
					current = null;
			}
		});
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	/** Newest on top. */
	private void addRow(AnnouncementItem item) {
		TableItem row = new TableItem(table, SWT.NONE, 0);
		// A missing date or text shows as an empty cell, because setText rejects null.
		row.setText(0, item.getDate() != null ? CorePlugin.getDateTimeFormat().format(item.getDate()) : "");
		row.setText(1, item.getTitle() != null ? item.getTitle() : "");
		row.setText(2, item.getSource() != null ? item.getSource() : "");
		row.setData(item);
	}

	private void openLink(AnnouncementItem item) {
		if (item.getUrl() == null || item.getUrl().trim().length() == 0)
			return;
		try {
			// showView opens the browser view or brings the open one forward; any exception along
			// the way is only printed, and the user sees nothing.
			WebBrowserView browser = (WebBrowserView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(WebBrowserView.ID);
			browser.setUrl(item.getUrl().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Called by the repository's list, possibly off the UI thread. */
	public void itemAdded(final Object o) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// The window may have closed between queueing and running, so a disposed table is
				// skipped.
				if (table != null && !table.isDisposed())
					addRow((AnnouncementItem) o);
			}
		});
	}

	public void itemRemoved(final Object o) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (table == null || table.isDisposed())
					return;
				TableItem[] rows = table.getItems();
				for (int i = 0; i < rows.length; i++) {
					// Every row whose item equals the removed one is disposed; the match uses
					// equals, not identity.
					if (rows[i].getData().equals(o))
						rows[i].dispose();
				}
			}
		});
	}
}
