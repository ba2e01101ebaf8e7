/*
 * A security's price history (daily or intraday) as a list of bars, refilled by each chart reply.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.ArrayList;
import java.util.List;

public class History extends PersistentObject {
	private Security security;
	private List<Bar> bars = new ArrayList<Bar>();

	public History(Security security) {
		this.security = security;
	}

	public void add(Bar bar) {
		bars.add(bar);
	}

	public void clear() {
		bars.clear();
	}
}
