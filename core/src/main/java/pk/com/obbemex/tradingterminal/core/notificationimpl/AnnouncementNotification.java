/*
 * Notification about announcements or other news of the session, shown by
 * CorePlugin.triggerNofication; the description may be set after construction.
 */
package pk.com.obbemex.tradingterminal.core.notificationimpl;

import notification.INotification;

public class AnnouncementNotification implements INotification {
	private String description;

	public AnnouncementNotification(String description) {
		this.description = description;
	}

	public String getTitle() {
		return "Announcement";
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
