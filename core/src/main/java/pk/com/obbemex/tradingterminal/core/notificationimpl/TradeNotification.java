/*
 * Notification of a trade confirmation, shown by CorePlugin.triggerNofication.
 */
package pk.com.obbemex.tradingterminal.core.notificationimpl;

import notification.INotification;

/**
 * Both texts are set once in the constructor and never change; a null title or description appears
 * as an empty label in NotificationWindow.
 */
public class TradeNotification implements INotification {
	private String title;
	private String description;

	public TradeNotification(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
