/*
 * Modeless dialog that shows one event in full (date, time, security, long message). With
 * navigation on, Previous and Next step through the repository's events in list order.
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Event;

/**
 * Shows one event's date, time, security id and message in read-only fields without blocking the
 * main window. createDialogArea builds the fields, and createContents then fills them through
 * updateEvent once the buttons exist too. With navigation on, Previous and Next look the current
 * event up in the repository's event list on every press and move one place. The event field is
 * the only state they change, and getEvent returns whichever event is showing now.
 */
public class EventDetailsDialog extends Dialog {
	/**
	 * Reusing JFace's Back and Next ids keeps these buttons out of the OK and Cancel handling:
	 * buttonPressed handles them and the dialog stays open.
	 */
	private static final int PREVIOUS_ID = IDialogConstants.BACK_ID;
	private static final int NEXT_ID = IDialogConstants.NEXT_ID;

	private Event event;
	private boolean navigation;
	private Text date;
	private Text time;
	private Text security;
	private Text message;

	public EventDetailsDialog(Event event, Shell parentShell, boolean navigation) {
		super(parentShell);
		this.event = event;
		this.navigation = navigation;
		// Modeless and resizable, so the user keeps working in the main window and the message box
		// grows with the dialog.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
	}

	public Event getEvent() {
		return event;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Event Details");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		((GridLayout) composite.getLayout()).numColumns = 2;
		date = addField(composite, "Date:");
		time = addField(composite, "Time:");
		security = addField(composite, "Security:");

		Label label = new Label(composite, SWT.NONE);
		label.setText("Message:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		message = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// This is a preferred size of 420 by 160 pixels; because the box fills and grabs in both
		// directions, it also takes any extra room on resize.
		data.widthHint = 420;
		data.heightHint = 160;
		message.setLayoutData(data);
		return composite;
	}

	private Text addField(Composite parent, String name) {
		new Label(parent, SWT.NONE).setText(name);
		Text text = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		if (navigation) {
			createButton(parent, PREVIOUS_ID, IDialogConstants.BACK_LABEL, false);
			createButton(parent, NEXT_ID, IDialogConstants.NEXT_LABEL, false);
		}
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// This runs after super.createContents so that both the text fields and the buttons exist;
		// before that point, date is still null.
		updateEvent();
		return contents;
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == PREVIOUS_ID || buttonId == NEXT_ID) {
			List events = CorePlugin.getRepository().allEvents();
			// Example: with events [A, B, C] and B showing, Next gives 1 + 1 = 2, so C. An event
			// no longer in the list gives indexOf -1, so Next shows the first event and Previous
			// (-2) does nothing.
			int index = events.indexOf(event) + (buttonId == NEXT_ID ? 1 : -1);
			if (index >= 0 && index < events.size()) {
				event = (Event) events.get(index);
				updateEvent();
			}
		} else {
			super.buttonPressed(buttonId);
		}
	}

	/** Shows the current event in the fields. */
	protected void updateEvent() {
		date.setText(CorePlugin.getDateFormat().format(event.getDate()));
		time.setText(CorePlugin.getTimeFormat().format(event.getDate()));
		security.setText(event.getSecurity() != null ? event.getSecurity().getId() : "");
		// The long message is preferred over the short one, and null becomes an empty string
		// because SWT's Text.setText rejects null.
		String text = event.getLongMessage() != null ? event.getLongMessage() : event.getMessage();
		message.setText(text != null ? text : "");
		updateButtonStatus();
	}

	/** Enables Previous and Next where the repository has an event before or after this one. */
	protected void updateButtonStatus() {
		// Without navigation, or before the button bar exists, there are no buttons to enable.
		if (!navigation || getButton(NEXT_ID) == null || getButton(NEXT_ID).isDisposed())
			return;
		List events = CorePlugin.getRepository().allEvents();
		int index = events.indexOf(event);
		getButton(PREVIOUS_ID).setEnabled(index > 0);
		// At the last event the index equals size - 1, so Next is disabled; for an event missing
		// from the list (-1), Previous is off and Next is on whenever the list is non-empty.
		getButton(NEXT_ID).setEnabled(index < events.size() - 1);
	}
}
