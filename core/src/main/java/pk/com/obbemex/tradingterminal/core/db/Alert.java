/*
 * A price or volume alert on a security: the alert plug-in that checks it, that plug-in's
 * parameters (String values), when it last fired and whether its row is highlighted. getData()
 * caches the plug-in instance the alerts view builds for it.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Alert extends PersistentObject {
	private Security security;
	private String pluginId;
	private Map parameters = new HashMap();
	private Date lastSeen;
	private boolean hilight;
	private Object data;

	public Alert(Security security, String pluginId, Map parameters) {
		this.security = security;
		this.pluginId = pluginId;
		this.parameters = parameters;
	}

	public Security getSecurity() {
		return security;
	}

	public String getPluginId() {
		return pluginId;
	}

	public Map getParameters() {
		return parameters;
	}

	public Date getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(Date lastSeen) {
		this.lastSeen = lastSeen;
	}

	public boolean isHilight() {
		return hilight;
	}

	public void setHilight(boolean hilight) {
		this.hilight = hilight;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** Public, because the alerts view marks an alert changed itself before notifying. */
	public void setChanged() {
		super.setChanged();
	}
}
