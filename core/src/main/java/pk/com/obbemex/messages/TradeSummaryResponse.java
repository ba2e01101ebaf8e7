/*
 * Reply to TradeSummaryRequest: the table rows, each a Vector of cell texts.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Vector;

public class TradeSummaryResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private Vector tradesVector;

	public Vector getTradesVector() {
		return tradesVector;
	}

	public void setTradesVector(Vector tradesVector) {
		this.tradesVector = tradesVector;
	}
}
