/*
 * Listener of an ObservableList: told of every element added to or removed from the list, on the
 * thread that changed it.
 */
package pk.com.obbemex.tradingterminal.core;

public interface ICollectionObserver {

	public void itemAdded(Object o);

	public void itemRemoved(Object o);
}
