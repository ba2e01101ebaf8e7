/*
 * A named list of securities shown by a watchlist view: user lists (type 0) and the system lists
 * the server sends (type 1), with their columns and the currency they show prices in.
 *
 * Server lists arrive as a symbol list (setSymbols): entries separated by "," or ";", each a
 * security id "EXCHANGE.SYMBOL(MARKET)" or a bare symbol (then the REG-market security of that
 * symbol). The items are built from it when first asked for once the repository holds securities,
 * so the list may arrive before the securities do; entries the repository does not know are left
 * out.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import pk.com.obbemex.tradingterminal.core.CorePlugin;

public class Watchlist extends PersistentObject {
	private String description;
	private int watchlistType;
	private boolean useDefaultCurrency = true;
	private Currency currency;
	private String symbols;
	private List<WatchlistColumn> columns = new ArrayList<WatchlistColumn>();
	private List<WatchlistItem> items;

	public Watchlist() {
	}

	public Watchlist(String id) {
		setId(id);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWatchlistType() {
		return watchlistType;
	}

	public void setWatchlistType(int watchlistType) {
		this.watchlistType = watchlistType;
	}

	public boolean isUseDefaultCurrency() {
		return useDefaultCurrency;
	}

	public void setUseDefaultCurrency(boolean useDefaultCurrency) {
		this.useDefaultCurrency = useDefaultCurrency;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public List<WatchlistColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<WatchlistColumn> columns) {
		this.columns = columns;
	}

	/** Replaces the items with the securities named by the symbol list. */
	public void setSymbols(String symbols) {
		this.symbols = symbols;
		this.items = null;
	}

	/** The symbol list: the ids of the items' securities once the items are built. */
	public String getSymbols() {
		if (items == null)
			return symbols;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			Security security = items.get(i).getSecurity();
			if (security != null) {
				if (buf.length() > 0)
					buf.append(',');
				buf.append(security.getId());
			}
		}
		return buf.toString();
	}

	public List<WatchlistItem> getItems() {
		if (items == null) {
			List<WatchlistItem> list = new ArrayList<WatchlistItem>();
			String[] entries = symbols == null ? new String[0] : symbols.split("[,;]");
			for (int i = 0; i < entries.length; i++) {
				String entry = entries[i].trim();
				if (entry.length() == 0)
					continue;
				Security security = (Security) CorePlugin.getRepository().load(Security.class, entry);
				if (security == null)
					security = CorePlugin.getRepository().getSecurity(entry);
				if (security != null)
					list.add(new WatchlistItem(this, security));
			}
			// Before the securities are loaded the list is built again on the next call.
			if (CorePlugin.getRepository().allSecurities().isEmpty())
				return list;
			items = list;
		}
		return items;
	}

	public void setItems(List<WatchlistItem> items) {
		this.items = items;
	}
}
