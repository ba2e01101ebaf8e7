/*
 * Selection that carries one security, published by the security lists and read by the order
 * handlers.
 */
package pk.com.obbemex.tradingterminal.core.ui;

import org.eclipse.jface.viewers.ISelection;

import pk.com.obbemex.tradingterminal.core.db.Security;

public class SecuritySelection implements ISelection {
	private Security security;

	public SecuritySelection(Security security) {
		this.security = security;
	}

	public Security getSecurity() {
		return security;
	}

	public boolean isEmpty() {
		return security == null;
	}
}
