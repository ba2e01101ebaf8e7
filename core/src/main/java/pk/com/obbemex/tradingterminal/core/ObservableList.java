/*
 * A java.util.List that tells its ICollectionObservers of every element added or removed. The
 * observers are called synchronously, on the thread that changed the list, in the order they
 * registered; an observer may register or unregister while being notified.
 */
package pk.com.obbemex.tradingterminal.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ObservableList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	private List<ICollectionObserver> observers = new ArrayList<ICollectionObserver>();

	public synchronized void addCollectionObserver(ICollectionObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public synchronized void removeCollectionObserver(ICollectionObserver observer) {
		observers.remove(observer);
	}

	/** A copy of the registered observers, in registration order. */
	public synchronized ICollectionObserver[] getObservers() {
		return observers.toArray(new ICollectionObserver[observers.size()]);
	}

	public boolean add(E elem) {
		super.add(elem);
		fireItemAdded(elem);
		return true;
	}

	public void add(int index, E elem) {
		super.add(index, elem);
		fireItemAdded(elem);
	}

	/** Also used by iterator().remove(). */
	public E remove(int index) {
		E elem = super.remove(index);
		fireItemRemoved(elem);
		return elem;
	}

	public boolean remove(Object o) {
		int index = indexOf(o);
		if (index < 0)
			return false;
		remove(index);
		return true;
	}

	/** Empties the list, then tells the observers of each element removed. */
	public void clear() {
		Object[] removed = toArray();
		super.clear();
		for (int i = 0; i < removed.length; i++)
			fireItemRemoved(removed[i]);
	}

	public boolean addAll(Collection<? extends E> c) {
		Object[] added = c.toArray();
		super.addAll(c);
		for (int i = 0; i < added.length; i++)
			fireItemAdded(added[i]);
		return added.length != 0;
	}

	public boolean addAll(int index, Collection<? extends E> c) {
		Object[] added = c.toArray();
		super.addAll(index, c);
		for (int i = 0; i < added.length; i++)
			fireItemAdded(added[i]);
		return added.length != 0;
	}

	public boolean removeAll(Collection<?> c) {
		boolean modified = false;
		for (Iterator<E> it = iterator(); it.hasNext();)
			if (c.contains(it.next())) {
				it.remove();
				modified = true;
			}
		return modified;
	}

	public boolean retainAll(Collection<?> c) {
		boolean modified = false;
		for (Iterator<E> it = iterator(); it.hasNext();)
			if (!c.contains(it.next())) {
				it.remove();
				modified = true;
			}
		return modified;
	}

	protected void removeRange(int fromIndex, int toIndex) {
		for (int i = fromIndex; i < toIndex; i++)
			remove(fromIndex);
	}

	public E set(int index, E elem) {
		E old = super.set(index, elem);
		fireItemRemoved(old);
		fireItemAdded(elem);
		return old;
	}

	/**
	 * Replaces the element at index, keeping its position. Observers hear the old element
	 * removed and the new one added.
	 */
	public void updateElem(int index, E elem) {
		E old = super.set(index, elem);
		fireItemRemoved(old);
		fireItemAdded(elem);
	}

	private void fireItemAdded(Object elem) {
		ICollectionObserver[] list = getObservers();
		for (int i = 0; i < list.length; i++)
			list[i].itemAdded(elem);
	}

	private void fireItemRemoved(Object elem) {
		ICollectionObserver[] list = getObservers();
		for (int i = 0; i < list.length; i++)
			list[i].itemRemoved(elem);
	}
}
