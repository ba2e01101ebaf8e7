/*
 * The session's shared state: the links and queue to the message servers and the login state that
 * the login dialog waits on and the MessageCollector sets.
 */
package pk.com.obbemex.tradingterminal.core;

import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;

public class Resources {
	/** Every message the servers send, in arrival order, for the MessageCollector. */
	public static FIFOQueue tradeQueue = new FIFOQueue();
	/** The link to the message server that the login dialog opens. */
	public static TCPLink tradeLink;
	/** True once tradeLink is connected. */
	public static volatile boolean tcpLink;
	public static volatile boolean loginStatus;
	public static volatile boolean loginRejected;
}
