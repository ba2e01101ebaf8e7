/*
 * The queue between a link's reader thread and the MessageCollector: messages leave in the order
 * they arrived, and remove() waits until one is there.
 */
package pk.com.obbemex.tradingterminal.core.util;

import java.util.LinkedList;

public class FIFOQueue {
	private LinkedList queue = new LinkedList();

	public synchronized void add(Object message) {
		queue.addLast(message);
		notifyAll();
	}

	/**
	 * Blocks until a message is there, then takes the oldest one. Returns null only when the
	 * waiting thread is interrupted.
	 */
	public synchronized Object remove() {
		while (queue.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return queue.removeFirst();
	}
}
