/*
 * A notification that CorePlugin.triggerNofication shows as a popup with a title and a description.
 */
package notification;

public interface INotification {
	String getTitle();

	String getDescription();
}
