/*
 * Holds whether a user is logged in. MessageCollector sets it on the UI thread once a login
 * confirmation has been handled; CorePlugin.closeSockets clears it when the session ends.
 */
package pk.com.obbemex.tradingterminal.core;

public class AccessControl {
	private volatile boolean loggedIn;

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
