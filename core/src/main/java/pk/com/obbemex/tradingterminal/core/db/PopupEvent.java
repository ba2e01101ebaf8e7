/*
 * An event that also opens its details dialog when the events view receives it.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class PopupEvent extends Event {

	public PopupEvent(int eventType) {
		super(eventType);
	}
}
