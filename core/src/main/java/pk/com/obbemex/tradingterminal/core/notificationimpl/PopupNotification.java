/*
 * Notification of a pop-up text message from the broker, shown by CorePlugin.triggerNofication.
 */
package pk.com.obbemex.tradingterminal.core.notificationimpl;

import notification.INotification;

public class PopupNotification implements INotification {
	private String title;
	private String description;

	public PopupNotification(String title, String description) {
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
