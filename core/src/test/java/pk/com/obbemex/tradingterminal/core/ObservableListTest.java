/*
 * Checks ObservableList's notifications through Recorder, which logs each call as +item or -item.
 * One test traces the log through inserts, a replacement, removals by value and by iterator, and
 * clear. The other checks an observer that unregisters while being notified.
 */
package pk.com.obbemex.tradingterminal.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** What the views' list observers hear of each change of an ObservableList. */
class ObservableListTest {

	static class Recorder implements ICollectionObserver {
		List<String> heard = new ArrayList<String>();

		public void itemAdded(Object o) {
			heard.add("+" + o);
		}

		public void itemRemoved(Object o) {
			heard.add("-" + o);
		}
	}

	@Test
	void everyChangeReachesTheObserversOnce() {
		ObservableList<String> list = new ObservableList<String>();
		Recorder recorder = new Recorder();
		list.addCollectionObserver(recorder);
		// The recorder is registered twice on purpose, and each change must still be heard only
		// once.
		list.addCollectionObserver(recorder);

		list.add("a");
		list.add(0, "b");
		// The list is [b, a] here, so replacing index 1 is heard as -a followed by +c.
		list.updateElem(1, "c");
		list.remove("b");
		list.add("d");
		Iterator<String> iter = list.iterator();
		iter.next();
		iter.remove();
		assertFalse(list.remove("missing"));
		list.add("e");
		// The failed remove of "missing" reports nothing, and clear reports each remaining element
		// in list order: -d, then -e.
		list.clear();

		assertEquals(Arrays.asList("+a", "+b", "-a", "+c", "-b", "+d", "-c", "+e", "-d", "-e"), recorder.heard);
		assertTrue(list.isEmpty());
	}

	@Test
	void anObserverMayUnregisterWhileBeingNotified() {
		final ObservableList<String> list = new ObservableList<String>();
		Recorder once = new Recorder() {
			public void itemAdded(Object o) {
				super.itemAdded(o);
				list.removeCollectionObserver(this);
			}
		};
		Recorder always = new Recorder();
		list.addCollectionObserver(once);
		list.addCollectionObserver(always);

		// once unregisters itself inside its itemAdded for a, and always, registered after it,
		// must still hear a.
		list.add("a");
		list.add("b");

		assertEquals(Arrays.asList("+a"), once.heard);
		assertEquals(Arrays.asList("+a", "+b"), always.heard);
	}
}
