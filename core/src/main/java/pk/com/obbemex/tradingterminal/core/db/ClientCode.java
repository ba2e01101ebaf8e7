/*
 * The client code of the current support call (Resources.supportServerMessage). Setting it tells
 * the observing client views to reload for that client.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Observable;

public class ClientCode extends Observable {
	private String clientCode;

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
		setChanged();
		notifyObservers(clientCode);
	}
}
