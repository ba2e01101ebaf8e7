/*
 * The base of an alert type (alerts/TargetVolume is one): it watches one security with the
 * parameters the user gave, and apply() tells whether it fires. Alert types are contributed to
 * the extension point pk.com.obbemex.tradingterminal.trading.alerts and built by
 * TradingPlugin.createAlertPlugin.
 */
package pk.com.obbemex.tradingterminal.trading;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Security;

public abstract class AlertPlugin {
	private Security security;
	private Date lastSeen;

	public AlertPlugin() {
	}

	/** Keeps the security first, because init(Map) may already read its quote. */
	public void init(Security security, Map params) {
		this.security = security;
		init(params);
	}

	public void init(Map params) {
	}

	public Security getSecurity() {
		return security;
	}

	/** True when the alert fires with the security's current values. */
	public abstract boolean apply();

	public abstract String getDescription();

	public Date getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(Date lastSeen) {
		this.lastSeen = lastSeen;
	}

	/** True when the alert already fired today. */
	public boolean isSeenToday() {
		if (lastSeen == null)
			return false;
		Calendar seen = Calendar.getInstance();
		seen.setTime(lastSeen);
		Calendar today = Calendar.getInstance();
		return seen.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& seen.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

	/** Records the firing as an event of the security, shown in the events view. */
	protected void fireEvent(String message) {
		Event event = new Event();
		event.setSecurity(security);
		event.setMessage(security.getSymbol() + ": " + message);
		CorePlugin.getRepository().save(event);
	}
}
