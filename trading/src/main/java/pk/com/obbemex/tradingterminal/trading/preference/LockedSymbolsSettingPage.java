/*
 * Builds a workbench preference page for lock-confirmation alerts and keeps its widgets in step
 * with the core plugin's preference store. The order of calls matters: init sets the store, then
 * createContents builds the widgets into the fields and fills them from the store through
 * loadDefaultValues. The fields are shared by the notification listener, performOk and
 * performDefaults, so every one of these relies on createContents having run first. performOk
 * copies the widget state back into the store, while performDefaults changes only the widgets.
 */
package pk.com.obbemex.tradingterminal.trading.preference;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import pk.com.obbemex.tradingterminal.core.CorePlugin;

/**
 * Lock-confirmation alert settings kept in the core plugin's preference store.
 */
public class LockedSymbolsSettingPage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Every widget field stays null until createContents assigns it.
	 */
	Button btnLockSoundAlert;
	Text txtLockSoundFile;
	Button btnBrowseLockSoundFile;
	Button btnLockNotificationAlert;
	Button btnLockTimeable;
	Spinner lockNotificationTime;
	Button btnLockCloseable;
	Button btnLockPopupAlert;
	Button btnAddToEvents;

	/**
	 * No preference store is set here; init supplies it.
	 */
	public LockedSymbolsSettingPage() {
		super();
	}

	public LockedSymbolsSettingPage(String title) {
		super(title);
	}

	public LockedSymbolsSettingPage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	public void init(IWorkbench workbench) {
		// loadDefaultValues and performOk read and write through getPreferenceStore, so this must
		// happen before createContents runs.
		setPreferenceStore(CorePlugin.getDefault().getPreferenceStore());

	}

	@Override
	protected Control createContents(Composite parent) {

		// The check box spans all 4 columns; the indent label, caption, text and Browse button
		// fill the next row.
		Group cmpNorth = new Group(parent, SWT.SHADOW_ETCHED_IN);
		cmpNorth.setLayout(new GridLayout(4, false));
		cmpNorth.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpNorth.setText("Sound Alert Setting");

		btnLockSoundAlert = new Button(cmpNorth, SWT.CHECK);
		btnLockSoundAlert.setText("Enable lock confirmation");
		btnLockSoundAlert.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
				true, false, 4, 1));

		// An empty label with a 15-pixel width hint fills the first column of the second row and
		// indents the caption under the check box.
		Label label = new Label(cmpNorth, SWT.NONE);
		label.setLayoutData(new GridData(15, 0));

		label = new Label(cmpNorth, SWT.NONE);
		label.setText("Sound File Name");

		txtLockSoundFile = new Text(cmpNorth, SWT.BORDER);
		txtLockSoundFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		// The file field and Browse button start disabled, and nothing here enables them.
		txtLockSoundFile.setEnabled(false);

		btnBrowseLockSoundFile = new Button(cmpNorth, SWT.PUSH);
		btnBrowseLockSoundFile.setText("Browse");
		btnBrowseLockSoundFile.setEnabled(false);

		// This group has one column and holds a 4-column composite, so the check box and both
		// radio rows line up on their own grid.
		Group cmpCenter = new Group(parent, SWT.SHADOW_ETCHED_IN);
		cmpCenter.setLayout(new GridLayout(1, false));
		cmpCenter
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpCenter.setText("Notification Alert Setting");

		Composite cmpCenterTop = new Composite(cmpCenter, SWT.NONE);
		cmpCenterTop.setLayout(new GridLayout(4, false));
		cmpCenterTop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));

		btnLockNotificationAlert = new Button(cmpCenterTop, SWT.CHECK);

		btnLockNotificationAlert.setText("Enable lock confirmation");
		btnLockNotificationAlert.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.CENTER, true, false, 4, 1));
		// The two radio buttons can be used only while notification alerts are on.
		btnLockNotificationAlert.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The listener is attached only to the notification check box, so the cast holds,
				// and the radio fields are already assigned by the time a click arrives.
				Button btn = (Button) e.widget;
				if (btn.getSelection()) {
					btnLockCloseable.setEnabled(true);
					btnLockTimeable.setEnabled(true);
				} else {
					btnLockCloseable.setEnabled(false);
					btnLockTimeable.setEnabled(false);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// The first radio row is indent, radio, spinner and "seconds", which fills all 4 columns;
		// the next row is an indent plus "Block on open" spanning the other 3.
		label = new Label(cmpCenterTop, SWT.NONE);
		label.setLayoutData(new GridData(15, 0));

		btnLockTimeable = new Button(cmpCenterTop, SWT.RADIO);
		btnLockTimeable.setText("Notification Time");

		lockNotificationTime = new Spinner(cmpCenterTop, SWT.BORDER);
		// Notification time runs from 5 to 60 seconds.
		lockNotificationTime.setMinimum(5);
		lockNotificationTime.setMaximum(60);
		lockNotificationTime.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false));
		lockNotificationTime.setToolTipText("");

		label = new Label(cmpCenterTop, SWT.NONE);
		label.setText("seconds");

		label = new Label(cmpCenterTop, SWT.NONE);
		label.setLayoutData(new GridData(15, 0));

		btnLockCloseable = new Button(cmpCenterTop, SWT.RADIO);
		btnLockCloseable.setText("Block on open");
		btnLockCloseable.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
				true, false, 3, 1));

		Group cmpSouth = new Group(parent, SWT.SHADOW_ETCHED_IN);
		cmpSouth.setLayout(new GridLayout(4, false));
		cmpSouth.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpSouth.setText("PopUp Dialog Setting");

		label = new Label(cmpSouth, SWT.NONE);
		label.setLayoutData(new GridData(15, 0));

		btnLockPopupAlert = new Button(cmpSouth, SWT.CHECK);
		btnLockPopupAlert.setText("Enable Lock Confirmation");

		btnLockPopupAlert.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
				true, false, 4, 1));

		// The events check box and its indent label go straight into parent, outside the three
		// groups.
		label = new Label(parent, SWT.NONE);
		label.setLayoutData(new GridData(15, 0));

		btnAddToEvents = new Button(parent, SWT.CHECK);
		btnAddToEvents.setText("Add to Events View");
		btnAddToEvents.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
				true, false, 4, 1));

		// The widgets are filled only after every field exists, because loadDefaultValues touches
		// all of them.
		loadDefaultValues();
		return parent;
	}

	/**
	 * Reads the store's current values rather than fixed defaults; an unset key yields the store's
	 * default, or false, "" or 0 when none is registered.
	 */
	private void loadDefaultValues() {

		btnLockSoundAlert.setSelection(getPreferenceStore().getBoolean(
				"LOCKED_SOUND_ALERT_BOOL"));
		txtLockSoundFile.setText(getPreferenceStore().getString(
				"LOCKED_SOUND_ALERT_FILE_PATH"));

		btnLockNotificationAlert.setSelection(getPreferenceStore().getBoolean(
				"LOCKED_NOTIFICATION_ALERT_BOOL"));
		// "Notification Time" is selected when CLOSEABLE is true, and "Block on open" when it is
		// false.
		btnLockTimeable.setSelection(getPreferenceStore().getBoolean(
				"LOCKED_NOTIFICATION_CLOSEABLE_BOOL"));

		// SWT clamps an out-of-range stored value, so an unset key (0) shows as 5.
		lockNotificationTime.setSelection(getPreferenceStore().getInt(
				"LOCKED_NOTIFICATION_TIME"));
		// Both radios read the same key with opposite values, so exactly one of them ends up
		// selected.
		btnLockCloseable.setSelection(!getPreferenceStore().getBoolean(
				"LOCKED_NOTIFICATION_CLOSEABLE_BOOL"));

		// This enablement matches what the selection listener sets on click.
		if (!getPreferenceStore().getBoolean(
				"LOCKED_NOTIFICATION_ALERT_BOOL")) {
			// SWT does not fire the selection listener when setSelection is called from code, so
			// the radio enablement has to be set here by hand.
			btnLockCloseable.setEnabled(false);
			btnLockTimeable.setEnabled(false);
		} else {
			btnLockCloseable.setEnabled(true);
			btnLockTimeable.setEnabled(true);
		}

		btnLockPopupAlert.setSelection(getPreferenceStore().getBoolean(
				"LOCKED_POPUP_BOOL"));
		// The key must match the one written in performOk character for character.
		btnAddToEvents.setSelection(getPreferenceStore().getBoolean(
				"LOCKED_ADD_TO_EVENTS_BOOL "));

	}

	@Override
	public boolean performOk() {

		// The sound check box and file path are saved whether or not the field can be edited.
		getPreferenceStore().setValue("LOCKED_SOUND_ALERT_BOOL",
				btnLockSoundAlert.getSelection());
		getPreferenceStore().setValue(
				"LOCKED_SOUND_ALERT_FILE_PATH",
				txtLockSoundFile.getText());

		getPreferenceStore().setValue(
				"LOCKED_NOTIFICATION_ALERT_BOOL",
				btnLockNotificationAlert.getSelection());

		// With notifications off, the stored time and CLOSEABLE flag stay unchanged.
		if (btnLockNotificationAlert.getSelection()) {
			// The time is saved only for the timed choice, and "Block on open" keeps the old time.
			if (btnLockTimeable.getSelection()) {

				// For example, with notifications on, "Notification Time" chosen and the spinner
				// at 30, TIME becomes 30 and CLOSEABLE becomes true.
				getPreferenceStore().setValue(
						"LOCKED_NOTIFICATION_TIME",
						lockNotificationTime.getSelection());
				getPreferenceStore().setValue(
						"LOCKED_NOTIFICATION_CLOSEABLE_BOOL", true);

			} else {
				// With "Block on open" chosen, only CLOSEABLE changes, to false, and TIME keeps
				// whatever was stored before.
				getPreferenceStore().setValue(
						"LOCKED_NOTIFICATION_CLOSEABLE_BOOL", false);
			}

		}

		getPreferenceStore().setValue("LOCKED_POPUP_BOOL",
				btnLockPopupAlert.getSelection());

		getPreferenceStore().setValue("LOCKED_ADD_TO_EVENTS_BOOL ",
				btnAddToEvents.getSelection());

		// Returns the base page's result, which lets the dialog accept the changes.
		return super.performOk();
	}

	/**
	 * This resets only the widgets; the store changes on performOk.
	 */
	@Override
	protected void performDefaults() {

		// The sound file path is reset even though the disabled field can't be edited.
		btnLockSoundAlert.setSelection(false);
		txtLockSoundFile.setText("data/ding.wav");

		btnLockNotificationAlert.setSelection(false);
		// 5 is the spinner's minimum.
		lockNotificationTime.setSelection(5);

		// Selecting "Notification Time" is the same as CLOSEABLE being true once the page is
		// saved.
		btnLockCloseable.setSelection(false);
		btnLockTimeable.setSelection(true);
		// These are disabled by hand because setSelection on the notification check box does not
		// trigger its listener.
		btnLockCloseable.setEnabled(false);
		btnLockTimeable.setEnabled(false);

		btnLockPopupAlert.setSelection(false);
		btnAddToEvents.setSelection(false);

	}

}
