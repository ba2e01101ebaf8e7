/*
 * Default order and trade alert settings (those of OrderTradesSettingPage's Restore Defaults):
 * order sound on, notifications on and closed after 8 seconds, trade pop-up events on.
 */
package pk.com.obbemex.tradingterminal.core.notificationimpl;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class NotificationPreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IEclipsePreferences defaults = DefaultScope.INSTANCE.getNode(CorePlugin.PLUGIN_ID);
		defaults.putBoolean("ORDER_SOUND_ALERT_BOOL", true);
		defaults.put("ORDER_SOUND_ALERT_FILE_PATH", "data/ding.wav");
		defaults.putBoolean("ORDER_NOTIFICATION_ALERT_BOOL", true);
		defaults.putBoolean("ORDER_NOTIFICATION_CLOSEABLE_BOOL", true);
		defaults.putInt("ORDER_NOTIFICATION_TIME", 8);
		defaults.putBoolean("ORDER_POPUP_BOOL", false);

		defaults.putBoolean("TRADE_SOUND_ALERT_BOOL", false);
		defaults.put("TRADE_SOUND_ALERT_FILE_PATH", "data/ding.wav");
		defaults.putBoolean("TRADE_NOTIFICATION_ALERT_BOOL", true);
		defaults.putBoolean("TRADE_NOTIFICATION_CLOSEABLE_BOOL", true);
		defaults.putInt("TRADE_NOTIFICATION_TIME", 8);
		defaults.putBoolean("TRADE_POPUP_BOOL", true);
	}
}
