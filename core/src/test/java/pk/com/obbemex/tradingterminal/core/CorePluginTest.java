/*
 * Checks that CorePlugin.triggerNofication shows an order or trade notification only while that
 * notification's own preference is on. The anonymous subclass gives the plugin an in-memory
 * PreferenceStore, so the test sets the ORDER_ and TRADE_NOTIFICATION_ALERT_BOOL keys directly.
 * shows() then searches the open shells for one whose labels begin with the notification's title.
 */
package pk.com.obbemex.tradingterminal.core;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import notification.INotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.OrderNotification;
import pk.com.obbemex.tradingterminal.core.notificationimpl.TradeNotification;

/** Which notifications show, as the order and trade alert preferences say. */
class CorePluginTest {
	final IPreferenceStore store = new PreferenceStore();
	CorePlugin plugin = new CorePlugin() {
		public IPreferenceStore getPreferenceStore() {
			return store;
		}
	};

	@AfterEach
	void closeWindows() {
		// Disposes every shell the test left open, so the next test starts with none.
		Shell[] shells = UI.display().getShells();
		for (int i = 0; i < shells.length; i++)
			shells[i].dispose();
	}

	/** Whether a window showing that title opens within half a second. */
	boolean shows(INotification notification) {
		plugin.triggerNofication(notification);
		final String title = notification.getTitle();
		return UI.waitFor(new UI.Condition() {
			public boolean holds() {
				Shell[] shells = UI.display().getShells();
				for (int i = 0; i < shells.length; i++) {
					if (UI.labels(shells[i]).startsWith(title + "|"))
						return true;
				}
				return false;
			}
		}, 500);
	}

	@Test
	void orderAndTradeNotificationsFollowTheirOwnPreference() {
		store.setValue("ORDER_NOTIFICATION_ALERT_BOOL", true);
		store.setValue("TRADE_NOTIFICATION_ALERT_BOOL", false);
		// Each call uses a new title, because windows from earlier calls in this test stay open
		// and would otherwise match.
		assertTrue(shows(new OrderNotification("Order 1", "Buy 100 OGDC accepted")));
		assertFalse(shows(new TradeNotification("Trade 1", "Bought 100 OGDC")));

		store.setValue("ORDER_NOTIFICATION_ALERT_BOOL", false);
		store.setValue("TRADE_NOTIFICATION_ALERT_BOOL", true);
		assertFalse(shows(new OrderNotification("Order 2", "Buy 100 OGDC accepted")));
		assertTrue(shows(new TradeNotification("Trade 2", "Bought 100 OGDC")));
	}
}
