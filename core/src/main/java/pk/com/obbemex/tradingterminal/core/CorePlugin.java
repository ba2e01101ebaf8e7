/*
 * The core plug-in's activator. Besides the plug-in itself (log, images, preference store and its
 * defaults) it hands out the shared formatters, the repository of local data and the trading
 * provider of orders, and ends a session by closing the server and feed links.
 */
package pk.com.obbemex.tradingterminal.core;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import pk.com.obbemex.tradingterminal.core.internal.XMLRepository;
import notification.INotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.AnnouncementNotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.NotificationWindow;
import pk.com.obbemex.tradingterminal.core.notificationimpl.OrderNotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.TradeNotification;

public class CorePlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "pk.com.obbemex.tradingterminal.core";
	/** Preference key: whether the last login was accepted. */
	public static final String USER_STATUS = "USER_STATUS";

	private static CorePlugin plugin;
	private static XMLRepository repository;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		initializeDefaults(getPreferenceStore());
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static CorePlugin getDefault() {
		return plugin;
	}

	/**
	 * Defaults of the preferences the terminal reads from this store.
	 */
	private void initializeDefaults(IPreferenceStore store) {
		// order and trade alerts (OrderTradesSettingPage's Restore Defaults): order sound on,
		// notifications on and closed after 8 seconds, trade pop-up events on
		store.setDefault("ORDER_SOUND_ALERT_BOOL", true);
		store.setDefault("ORDER_SOUND_ALERT_FILE_PATH", "data/ding.wav");
		store.setDefault("ORDER_NOTIFICATION_ALERT_BOOL", true);
		store.setDefault("ORDER_NOTIFICATION_CLOSEABLE_BOOL", true);
		store.setDefault("ORDER_NOTIFICATION_TIME", 8);
		store.setDefault("ORDER_POPUP_BOOL", false);
		store.setDefault("TRADE_SOUND_ALERT_BOOL", false);
		store.setDefault("TRADE_SOUND_ALERT_FILE_PATH", "data/ding.wav");
		store.setDefault("TRADE_NOTIFICATION_ALERT_BOOL", true);
		store.setDefault("TRADE_NOTIFICATION_CLOSEABLE_BOOL", true);
		store.setDefault("TRADE_NOTIFICATION_TIME", 8);
		store.setDefault("TRADE_POPUP_BOOL", true);

		store.setDefault("FEED_RUNNING", false);
		store.setDefault(USER_STATUS, false);
		// securities are fetched at every login; PREFS_UPDATE_SECURITY_ONCE limits that to the
		// first login of a day (PREFS_UPDATE_SECURITY_LAST is that day, in getDateFormat())
		store.setDefault("PREFS_UPDATE_SECURITY", true);
		store.setDefault("PREFS_UPDATE_SECURITY_ONCE", false);
		store.setDefault("PREFS_UPDATE_SECURITY_LAST", "");
		// PREFS_SHOW_ANNOUNCEMENTS and PREFS_USE_ECLIPSE_BROWSER are product settings: their values
		// are in the product's plugin_customization.ini, which a default set here would override
		store.setDefault("PREFS_USE_SYSTEM_BROWSER", true);

		// locked symbols alerts (LockedSymbolsSettingPage's Restore Defaults); the page spells the
		// add-to-events key with a trailing space
		store.setDefault("LOCKED_SOUND_ALERT_BOOL", false);
		store.setDefault("LOCKED_SOUND_ALERT_FILE_PATH", "data/ding.wav");
		store.setDefault("LOCKED_NOTIFICATION_ALERT_BOOL", false);
		store.setDefault("LOCKED_NOTIFICATION_CLOSEABLE_BOOL", true);
		store.setDefault("LOCKED_NOTIFICATION_TIME", 5);
		store.setDefault("LOCKED_POPUP_BOOL", false);
		store.setDefault("LOCKED_ADD_TO_EVENTS_BOOL ", false);

		// column order and ";"-separated widths of the views that keep them here; empty means
		// every column is packed to its content
		store.setDefault("BB_BBORDERS_COLUMNS", "");
		store.setDefault("BB_BBORDERS_COLUMNS_SIZE", "");
		store.setDefault("BB_FIXMESSAGE_COLUMNS_SIZE", "");
		store.setDefault("PREFS_BOND_CLIENT_COLUMNS_SIZE", "");
		store.setDefault("PREFS_EXPORT_STUDENT_DATA_VIEW_COLUMNS_SIZE", "");
	}

	/** The local data: watchlists, securities, orders, trades, events and the message lists. */
	public static synchronized XMLRepository getRepository() {
		if (repository == null)
			repository = new XMLRepository();
		return repository;
	}

	/** Prices: two decimals with grouping, for example "1,234.50". */
	public static NumberFormat getPriceFormatter() {
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format;
	}

	/** Prices with up to four decimals. */
	public static NumberFormat getPriceFormatterLong() {
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(4);
		return format;
	}

	/** Quantities and volumes: grouping, decimals only where there are any, for example "12,500". */
	public static NumberFormat getNumberFormatter() {
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMaximumFractionDigits(2);
		return format;
	}

	/** Formats a fraction as a percentage: 0.0525 gives "5.25%". */
	public static NumberFormat getPercentageFormatter() {
		NumberFormat format = NumberFormat.getPercentInstance(Locale.US);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format;
	}

	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("dd/MM/yyyy");
	}

	public static SimpleDateFormat getTimeFormat() {
		return new SimpleDateFormat("HH:mm:ss");
	}

	public static DateFormat getDateTimeFormat() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm");
	}

	public static DateFormat getDateTimeFormatLong() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}

	/** An image of this plug-in, or the "missing image" image when there is none at that path. */
	public static ImageDescriptor getImageDescriptor(String path) {
		ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
		if (descriptor == null)
			return ImageDescriptor.getMissingImageDescriptor();
		return descriptor;
	}

	public static void logException(Throwable e) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.toString(), e));
	}

	public static void logException(String message) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	/**
	 * The name a plug-in gives its contribution to an extension point (its "name" attribute), or
	 * the plug-in id when it has none.
	 */
	public static String getPluginName(String extensionPointId, String pluginId) {
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
		if (point != null) {
			IConfigurationElement[] elements = point.getConfigurationElements();
			for (int i = 0; i < elements.length; i++) {
				if (elements[i].getContributor().getName().equals(pluginId) && elements[i].getAttribute("name") != null)
					return elements[i].getAttribute("name");
			}
		}
		return pluginId;
	}

	/** The provider given to the orders and trades that come from the plug-in's server. */
	public static TradingProvider createTradeSourcePlugin(String pluginId) {
		return new TradingProvider();
	}

	/**
	 * Ends the session: stops both feeds and closes the message-server link, so the next login
	 * opens a new one.
	 */
	public static void closeSockets() {
		FeedMonitor.stop();
		Level2FeedMonitor.stop();
		getDefault().getPreferenceStore().setValue("FEED_RUNNING", false);
		if (Resources.tradeLink != null)
			Resources.tradeLink.close();
		Resources.tcpLink = false;
		Resources.loginStatus = false;
		Resources.accessControl.setLoggedIn(false);
	}
	/**
	 * Shows a notification as the order and trade alert preferences (OrderTradesSettingPage) say.
	 * For an order or trade: the sound file X_SOUND_ALERT_FILE_PATH is played when
	 * X_SOUND_ALERT_BOOL is set; the notification window shows when X_NOTIFICATION_ALERT_BOOL is
	 * set, and closes after X_NOTIFICATION_TIME seconds (at least 5) when
	 * X_NOTIFICATION_CLOSEABLE_BOOL is set ("Notification time"), else it stays until the user
	 * closes it ("Block on open"). X is ORDER or TRADE. (X_POPUP_BOOL is not read here: the
	 * message collector uses it to save a PopupEvent, which opens the event details dialog.)
	 * Announcements always show and close after 8 seconds; pop-up messages always show and stay.
	 * Callable from any thread.
	 */
	public void triggerNofication(INotification notification) {
		IPreferenceStore store = getPreferenceStore();
		String prefix = null;
		if (notification instanceof OrderNotification)
			prefix = "ORDER_";
		else if (notification instanceof TradeNotification)
			prefix = "TRADE_";

		boolean show = true;
		int seconds = 0;
		if (prefix != null) {
			if (store.getBoolean(prefix + "SOUND_ALERT_BOOL"))
				NotificationWindow.playSound(store.getString(prefix + "SOUND_ALERT_FILE_PATH"));
			show = store.getBoolean(prefix + "NOTIFICATION_ALERT_BOOL");
			if (store.getBoolean(prefix + "NOTIFICATION_CLOSEABLE_BOOL"))
				seconds = Math.max(5, store.getInt(prefix + "NOTIFICATION_TIME"));
		} else if (notification instanceof AnnouncementNotification) {
			seconds = 8;
		}
		if (show)
			NotificationWindow.open(notification, seconds);
	}
}
