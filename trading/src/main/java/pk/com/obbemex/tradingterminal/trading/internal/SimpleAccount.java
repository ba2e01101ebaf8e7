/*
 * The account kind the terminal uses for its clients: one account per client code, whose
 * description is that client code.
 */
package pk.com.obbemex.tradingterminal.trading.internal;

import pk.com.obbemex.tradingterminal.core.db.Account;

public class SimpleAccount extends Account {

	public SimpleAccount(String clientId) {
		setDescription(clientId);
	}
}
