/*
 * Base of the repository's domain objects: an id (assigned by the repository when a new object is
 * saved), java.util.Observable behaviour and equality by id.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Observable;

public abstract class PersistentObject extends Observable {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Marks the object changed before notifying, so callers that change an object through its
	 * setters and then call notifyObservers() reach the observers without calling setChanged().
	 */
	public void notifyObservers(Object arg) {
		setChanged();
		super.notifyObservers(arg);
	}

	/** Two objects of the same class are equal when their ids are; without an id, only itself. */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || o.getClass() != getClass() || id == null)
			return false;
		return id.equals(((PersistentObject) o).getId());
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
