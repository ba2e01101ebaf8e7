/*
 * A trading account an order or trade belongs to: the client code (description), its currency and
 * the id of the plug-in that provides the account kind. Subclassed by the account kinds.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Currency;

public abstract class Account extends PersistentObject {
	private String description;
	private Currency currency;
	private String pluginId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}
}
