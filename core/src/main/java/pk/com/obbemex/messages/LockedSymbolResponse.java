/*
 * Reply about locked symbols; the client only logs its filled flag and posts it to the misc messages list.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class LockedSymbolResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean filled;

	public boolean getFilled() {
		return filled;
	}
}
