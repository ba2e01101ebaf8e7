/*
 * Notification of an order confirmation, shown by CorePlugin.triggerNofication.
 */
package pk.com.obbemex.tradingterminal.core.notificationimpl;

import notification.INotification;

/**
 * Title and description are fixed at construction and returned as given, so either may be null;
 * NotificationWindow then shows an empty label.
 */
public class OrderNotification implements INotification {
	private String title;
	private String description;

	public OrderNotification(String title, String description) {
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
