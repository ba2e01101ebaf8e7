/*
 * Builds an Eclipse preference page for order and trade alerts, with sound alerts (a checkbox and
 * a file path), notification alerts (a checkbox plus a choice between a timed and a blocking
 * popup) and popup-dialog checkboxes. init binds the page to the CorePlugin preference store.
 * createContents then builds the three groups and calls loadDefaultValues, which copies the store
 * into the widgets. performOk writes the widgets back into the store, while performDefaults only
 * resets widgets, so its values reach the store only when OK follows. Selection listeners on the
 * two notification checkboxes keep their radio buttons enabled only while the checkbox is ticked.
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

public class OrderTradesSettingPage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * The file path fields and Browse buttons are created disabled, so each path shown is whatever
	 * the store or performDefaults put there, and performOk writes it back as shown.
	 */
	Button btnOrderSoundAlert;
	Text txtOrderSoundFile;
	Button btnBrowseOrderSoundFile;

	Button btnTradeSoundAlert;
	Text txtTradeSoundFile;
	Button btnBrowseTradeSoundFile;

	/**
	 * Each Timeable/Closeable radio pair is stored as one boolean:
	 * ORDER_/TRADE_NOTIFICATION_CLOSEABLE_BOOL is true when the Timeable radio is selected and
	 * false when the Closeable radio is.
	 */
	Button btnOrderNotificationAlert;
	Button btnOrderTimeable;
	Spinner orderNotificationTime;
	Button btnOrderCloseable;

	Button btnTradeNotificationAlert;
	Button btnTradeTimeable;
	Spinner tradeNotificationTime;
	Button btnTradeCloseable;

	Button btnOrderPopupAlert;
	Button btnTradePopupAlert;
	
	public OrderTradesSettingPage() {
		super();
	}

	public OrderTradesSettingPage(String title) {
		super(title);
	}

	public OrderTradesSettingPage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	public void init(IWorkbench workbench) {
		// Must run before createContents, because loadDefaultValues reads through
		// getPreferenceStore and would have no store without this call.
		setPreferenceStore(CorePlugin.getDefault().getPreferenceStore());
	}

	@Override
	protected Control createContents(Composite parent) {

		// SOUND COMPOSITE
		Group cmpNorth = new Group(parent, SWT.SHADOW_ETCHED_IN);
		// Four columns per sound row: a spacer label, the "Sound File Name" label, the path text
		// and the Browse button; the checkbox above spans all four.
		cmpNorth.setLayout(new GridLayout(4, false));
		cmpNorth.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpNorth.setText("Sound Alert Setting");

		// order
		{

			btnOrderSoundAlert = new Button(cmpNorth, SWT.CHECK);
			btnOrderSoundAlert.setText("Enable order confirmation");
			btnOrderSoundAlert.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, false, 4, 1));

			Label label = new Label(cmpNorth, SWT.NONE);
			// A 15-pixel-wide, zero-height label used only to indent the row under its checkbox.
			label.setLayoutData(new GridData(15, 0));

			new Label(cmpNorth, SWT.NONE).setText("Sound File Name");
			txtOrderSoundFile = new Text(cmpNorth, SWT.BORDER);
			txtOrderSoundFile.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, true, false));
			txtOrderSoundFile.setEnabled(false);

			btnBrowseOrderSoundFile = new Button(cmpNorth, SWT.PUSH);
			btnBrowseOrderSoundFile.setText("Browse");
			btnBrowseOrderSoundFile.setEnabled(false);
		}
		// trade
		{
			btnTradeSoundAlert = new Button(cmpNorth, SWT.CHECK);
			btnTradeSoundAlert.setText("Enable trade confirmation");
			btnTradeSoundAlert.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, false, 4, 1));

			Label label = new Label(cmpNorth, SWT.NONE);
			label.setLayoutData(new GridData(15, 0));

			new Label(cmpNorth, SWT.NONE).setText("Sound File Name");
			txtTradeSoundFile = new Text(cmpNorth, SWT.BORDER);
			txtTradeSoundFile.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, true, false));
			txtTradeSoundFile.setEnabled(false);

			btnBrowseTradeSoundFile = new Button(cmpNorth, SWT.PUSH);
			btnBrowseTradeSoundFile.setText("Browse");
			btnBrowseTradeSoundFile.setEnabled(false);
		}

		Group cmpCenter = new Group(parent, SWT.SHADOW_ETCHED_IN);
		cmpCenter.setLayout(new GridLayout(1, false));
		cmpCenter
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpCenter.setText("Notification Alert Setting");
		// Popup notification Top
		{
			// Order and trade radios sit in separate composites because SWT makes RADIO buttons
			// sharing a parent mutually exclusive; one composite would let a trade click clear the
			// order choice.
			Composite cmpCenterTop = new Composite(cmpCenter, SWT.NONE);
			cmpCenterTop.setLayout(new GridLayout(4, false));
			cmpCenterTop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
					false));

			btnOrderNotificationAlert = new Button(cmpCenterTop, SWT.CHECK);
			btnOrderNotificationAlert.setText("Enable order confirmation");
			btnOrderNotificationAlert.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, false, 4, 1));
			// Mirrors the checkbox state onto both radios on each user click; the spinner is not
			// touched here.
			btnOrderNotificationAlert.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					Button btn = (Button)e.widget;
					if(btn.getSelection()){
						btnOrderCloseable.setEnabled(true);
						btnOrderTimeable.setEnabled(true);
					}else{
						btnOrderCloseable.setEnabled(false);
						btnOrderTimeable.setEnabled(false);
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
			});

			Label label = new Label(cmpCenterTop, SWT.NONE);
			label.setLayoutData(new GridData(15, 0));

			btnOrderTimeable = new Button(cmpCenterTop, SWT.RADIO);
			btnOrderTimeable.setText("Notification time");

			orderNotificationTime = new Spinner(cmpCenterTop, SWT.BORDER);
			// Range is 5 to 60 seconds; Spinner.setSelection clamps out-of-range values, so a
			// stored 0 (getInt's result for an unset key without a default) shows as 5.
			orderNotificationTime.setMinimum(5);
			orderNotificationTime.setMaximum(60);
			orderNotificationTime.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, false, false));
			orderNotificationTime.setToolTipText("");

			label = new Label(cmpCenterTop, SWT.NONE);
			label.setText("seconds");

			label = new Label(cmpCenterTop, SWT.NONE);
			// Second spacer so the Closeable radio lines up under the Timeable radio; the radio
			// then spans the remaining three columns.
			label.setLayoutData(new GridData(15, 0));

			btnOrderCloseable = new Button(cmpCenterTop, SWT.RADIO);
			btnOrderCloseable.setText("Block on open");
			btnOrderCloseable.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					true, false, 3, 1));
		}
		// Popup notification Bottom
		Composite cmpCenterBot = new Composite(cmpCenter, SWT.NONE);
		{
			cmpCenterBot.setLayout(new GridLayout(4, false));
			cmpCenterBot.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
					false));

			btnTradeNotificationAlert = new Button(cmpCenterBot, SWT.CHECK);
			btnTradeNotificationAlert.setText("Enable trade confirmation");
			btnTradeNotificationAlert.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, false, 4, 1));
			btnTradeNotificationAlert.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					Button btn = (Button)e.widget;
					if(btn.getSelection()){
						btnTradeCloseable.setEnabled(true);
						btnTradeTimeable.setEnabled(true);
					}else{
						btnTradeCloseable.setEnabled(false);
						btnTradeTimeable.setEnabled(false);
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
			});

			Label label = new Label(cmpCenterBot, SWT.NONE);
			label.setLayoutData(new GridData(15, 0));
			btnTradeTimeable = new Button(cmpCenterBot, SWT.RADIO);
			btnTradeTimeable.setText("Notification time");

			tradeNotificationTime = new Spinner(cmpCenterBot, SWT.BORDER);
			tradeNotificationTime.setMinimum(5);
			tradeNotificationTime.setMaximum(60);
			tradeNotificationTime.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, false, false));
			tradeNotificationTime.setToolTipText("");

			label = new Label(cmpCenterBot, SWT.NONE);
			label.setText("seconds");

			label = new Label(cmpCenterBot, SWT.NONE);
			label.setLayoutData(new GridData(15, 0));
			btnTradeCloseable = new Button(cmpCenterBot, SWT.RADIO);
			btnTradeCloseable.setText("Block on open");
			btnTradeCloseable.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					true, false, 3, 1));

		}

		Group cmpSouth = new Group(parent, SWT.SHADOW_ETCHED_IN);
		cmpSouth.setLayout(new GridLayout(4, false));
		cmpSouth.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpSouth.setText("PopUp Dialog Setting");
		// popup alert
		{

			// Each popup row is a spacer in column one and a checkbox spanning the other three
			// columns.
			Label label = new Label(cmpSouth, SWT.NONE);
			label.setLayoutData(new GridData(15, 0));
			btnOrderPopupAlert = new Button(cmpSouth, SWT.CHECK);
			btnOrderPopupAlert.setText("Enable order confirmation");
			btnOrderPopupAlert.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, false, 3, 1));

			label = new Label(cmpSouth, SWT.NONE);
			label.setLayoutData(new GridData(15, 0));
			btnTradePopupAlert = new Button(cmpSouth, SWT.CHECK);
			btnTradePopupAlert.setText("Enable trade confirmation");
			btnTradePopupAlert.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, false, 3, 1));

		}

		// Must come after every widget above exists, since it dereferences each field; the groups
		// were added straight to parent, which is returned as the page contents.
		loadDefaultValues();
		return parent;
	}

	/**
	 * Reads the current stored values, not built-in defaults, into every widget.
	 */
	private void loadDefaultValues() {
		btnOrderSoundAlert.setSelection(getPreferenceStore().getBoolean(
				"ORDER_SOUND_ALERT_BOOL"));
		txtOrderSoundFile.setText(getPreferenceStore().getString(
				"ORDER_SOUND_ALERT_FILE_PATH"));

		btnTradeSoundAlert.setSelection(getPreferenceStore().getBoolean(
				"TRADE_SOUND_ALERT_BOOL"));
		txtTradeSoundFile.setText(getPreferenceStore().getString(
				"TRADE_SOUND_ALERT_FILE_PATH"));

		btnOrderNotificationAlert.setSelection(getPreferenceStore().getBoolean(
				"ORDER_NOTIFICATION_ALERT_BOOL"));
		// The same CLOSEABLE key drives both radios in opposite senses, so exactly one is
		// selected: stored true selects Timeable, false selects Closeable.
		btnOrderTimeable.setSelection(getPreferenceStore().getBoolean(
				"ORDER_NOTIFICATION_CLOSEABLE_BOOL"));
		orderNotificationTime.setSelection(getPreferenceStore().getInt(
				"ORDER_NOTIFICATION_TIME"));
		btnOrderCloseable.setSelection(!getPreferenceStore().getBoolean(
				"ORDER_NOTIFICATION_CLOSEABLE_BOOL"));
		// setSelection called from code sends no SelectionEvent, so the checkbox listener never
		// runs here and the radios' initial enabled state has to be set by hand.
		if(!getPreferenceStore().getBoolean("ORDER_NOTIFICATION_ALERT_BOOL")){
			btnOrderCloseable.setEnabled(false);
			btnOrderTimeable.setEnabled(false);
		}

		btnTradeNotificationAlert.setSelection(getPreferenceStore().getBoolean(
				"TRADE_NOTIFICATION_ALERT_BOOL"));
		btnTradeTimeable.setSelection(getPreferenceStore().getBoolean(
				"TRADE_NOTIFICATION_CLOSEABLE_BOOL"));
		tradeNotificationTime.setSelection(getPreferenceStore().getInt(
				"TRADE_NOTIFICATION_TIME"));
		btnTradeCloseable.setSelection(!getPreferenceStore().getBoolean(
				"TRADE_NOTIFICATION_CLOSEABLE_BOOL"));
		if(!getPreferenceStore().getBoolean("TRADE_NOTIFICATION_ALERT_BOOL")){
			btnTradeCloseable.setEnabled(false);
			btnTradeTimeable.setEnabled(false);
		}

		btnOrderPopupAlert.setSelection(getPreferenceStore().getBoolean(
				"ORDER_POPUP_BOOL"));
		
		btnTradePopupAlert.setSelection(getPreferenceStore().getBoolean(
				"TRADE_POPUP_BOOL"));
	}

	/**
	 * Writes every widget value into the store, then returns whatever PreferencePage.performOk
	 * returns.
	 */
	@Override
	public boolean performOk() {
		getPreferenceStore().setValue("ORDER_SOUND_ALERT_BOOL",
				btnOrderSoundAlert.getSelection());
		getPreferenceStore().setValue("ORDER_SOUND_ALERT_FILE_PATH",
				txtOrderSoundFile.getText());

		getPreferenceStore().setValue("TRADE_SOUND_ALERT_BOOL",
				btnTradeSoundAlert.getSelection());
		getPreferenceStore().setValue("TRADE_SOUND_ALERT_FILE_PATH",
				txtTradeSoundFile.getText());

		getPreferenceStore().setValue("ORDER_NOTIFICATION_ALERT_BOOL",
				btnOrderNotificationAlert.getSelection());
		// Time and mode are written only while the notification checkbox is ticked; unticked, the
		// previously stored time and mode stay as they were.
		if(btnOrderNotificationAlert.getSelection()){
			// The spinner value is saved only with the Timeable radio; e.g. choosing Closeable
			// with the spinner at 20 stores CLOSEABLE_BOOL false and keeps the old stored time.
			if(btnOrderTimeable.getSelection()){
				getPreferenceStore().setValue("ORDER_NOTIFICATION_TIME",
						orderNotificationTime.getSelection());
				getPreferenceStore().setValue("ORDER_NOTIFICATION_CLOSEABLE_BOOL",
						true);
			}else{
				getPreferenceStore().setValue("ORDER_NOTIFICATION_CLOSEABLE_BOOL",
						false);
			}
		}

		getPreferenceStore().setValue("TRADE_NOTIFICATION_ALERT_BOOL",
				btnTradeNotificationAlert.getSelection());
		if(btnTradeNotificationAlert.getSelection()){
			if(btnTradeTimeable.getSelection()){
				getPreferenceStore().setValue("TRADE_NOTIFICATION_TIME",
						tradeNotificationTime.getSelection());
				getPreferenceStore().setValue("TRADE_NOTIFICATION_CLOSEABLE_BOOL",
						true);
			}else{
				getPreferenceStore().setValue("TRADE_NOTIFICATION_CLOSEABLE_BOOL",
						false);
			}
		}

		getPreferenceStore().setValue("ORDER_POPUP_BOOL",
				btnOrderPopupAlert.getSelection());
		
		getPreferenceStore().setValue("TRADE_POPUP_BOOL",
				btnTradePopupAlert.getSelection());
		return super.performOk();
	}

	/**
	 * Resets widgets to fixed values: order sound on and trade sound off, both with
	 * "data/ding.wav"; both notifications on, timed at 8 seconds; order popup off and trade popup
	 * on. Nothing is written to the store here.
	 */
	@Override
	protected void performDefaults() {
		btnOrderSoundAlert.setSelection(true);
		txtOrderSoundFile.setText("data/ding.wav");

		btnOrderNotificationAlert.setSelection(true);
		// Re-enables the radios directly because ticking the checkbox with setSelection does not
		// fire its listener; loadDefaultValues may have disabled them.
		btnOrderCloseable.setEnabled(true);
		btnOrderTimeable.setEnabled(true);
		orderNotificationTime.setSelection(8);
		// Both radios are set explicitly because setSelection on one SWT radio does not clear its
		// sibling.
		btnOrderCloseable.setSelection(false);
		btnOrderTimeable.setSelection(true);

		btnOrderPopupAlert.setSelection(false);
		
		btnTradeSoundAlert.setSelection(false);
		txtTradeSoundFile.setText("data/ding.wav");

		btnTradeNotificationAlert.setSelection(true);
		btnTradeCloseable.setEnabled(true);
		btnTradeTimeable.setEnabled(true);
		tradeNotificationTime.setSelection(8);
		btnTradeCloseable.setSelection(false);
		btnTradeTimeable.setSelection(true);
		
		btnTradePopupAlert.setSelection(true);
	}
}
