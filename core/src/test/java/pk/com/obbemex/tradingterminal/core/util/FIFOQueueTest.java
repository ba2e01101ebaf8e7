/*
 * Checks FIFOQueue's blocking remove from a second thread: it waits while the queue is empty,
 * returns items in the order they were added, and returns null when its thread is interrupted
 * while waiting.
 */
package pk.com.obbemex.tradingterminal.core.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The queue between a link's reader and the message collector. */
class FIFOQueueTest {

	@Test
	void removeWaitsForMessagesAndTakesThemInArrivalOrder() throws Exception {
		final FIFOQueue queue = new FIFOQueue();
		// The list is synchronized because the consumer thread writes it and the test thread reads
		// it.
		final List<Object> taken = Collections.synchronizedList(new ArrayList<Object>());
		Thread consumer = new Thread() {
			public void run() {
				taken.add(queue.remove());
				taken.add(queue.remove());
			}
		};
		consumer.start();
		// The pause gives the consumer time to reach remove, and it must still be waiting
		// afterwards.
		Thread.sleep(200);
		assertTrue(consumer.isAlive());
		assertTrue(taken.isEmpty());

		queue.add("first");
		queue.add("second");
		consumer.join(2000);
		assertEquals(Arrays.asList("first", "second"), taken);
	}

	@Test
	void anInterruptedRemoveReturnsNull() throws Exception {
		final FIFOQueue queue = new FIFOQueue();
		// Starts as a non-null marker, so a null afterwards can only come from remove.
		final Object[] taken = { "none" };
		Thread consumer = new Thread() {
			public void run() {
				taken[0] = queue.remove();
			}
		};
		consumer.start();
		Thread.sleep(100);
		consumer.interrupt();
		consumer.join(2000);
		assertFalse(consumer.isAlive());
		assertNull(taken[0]);
	}
}
