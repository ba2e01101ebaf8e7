/*
 * The client's repository (CorePlugin.getRepository()): the observable lists the views and the
 * MessageCollector share, lookups of securities and orders, and saving of the domain objects.
 *
 * Securities, watchlists, alerts, events and accounts last between runs: they are kept in the XML
 * file "repository.xml" in the workspace (Platform.getInstanceLocation()), read back by the
 * constructor and written again shortly after any of them changes. Without an instance location
 * (outside a running platform) everything stays in memory. Orders, trades and server replies are
 * session data and are not stored.
 */
package pk.com.obbemex.tradingterminal.core.internal;

import java.io.File;
import java.net.URL;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.ObservableList;
import pk.com.obbemex.tradingterminal.core.db.Account;
import pk.com.obbemex.tradingterminal.core.db.Alert;
import pk.com.obbemex.tradingterminal.core.db.AnnouncementItem;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.PersistentObject;
import pk.com.obbemex.tradingterminal.core.db.PopupEvent;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

/**
 * Ties the persisted lists to the file: the persister observer on six lists calls store(), store()
 * schedules flush() on the writer timer, and flush() runs write(). While the constructor runs
 * read(), the loading flag keeps those adds from scheduling writes. The other lists are plain
 * in-memory lists with no persister attached, so their changes are never written.
 */
public class XMLRepository {
	private static final String FILE_NAME = "repository.xml";
	/** Changes made within this many milliseconds are written together. */
	private static final long WRITE_DELAY = 1000;

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Only securities, watchlists, systemWatchlists, alerts, events and accounts get the persister
	 * in the constructor, so only they reach the file.
	 */
	private ObservableList<Order> orders = new ObservableList<Order>();
	private ObservableList<Trade> trades = new ObservableList<Trade>();
	private ObservableList<Event> events = new ObservableList<Event>();
	private ObservableList<Alert> alerts = new ObservableList<Alert>();
	private ObservableList<Security> securities = new ObservableList<Security>();
	private ObservableList<Watchlist> watchlists = new ObservableList<Watchlist>();
	private ObservableList<Watchlist> systemWatchlists = new ObservableList<Watchlist>();
	private ObservableList<AnnouncementItem> announcements = new ObservableList<AnnouncementItem>();
	private ObservableList<Object> clientList = new ObservableList<Object>();
	private ObservableList<BBOrderMessage> bbOrders = new ObservableList<BBOrderMessage>();
	private ObservableList<BBOrderMessage> bbAcceptedOrders = new ObservableList<BBOrderMessage>();
	private ObservableList<FIXLogMessage> bbFixLogMsgs = new ObservableList<FIXLogMessage>();
	private ObservableList<Object> portfolioData = new ObservableList<Object>();
	private ObservableList<Object> portfolioPositionData = new ObservableList<Object>();
	private ObservableList<Security> securityPortfolio = new ObservableList<Security>();
	private ObservableList<Security> securityPositionPortfolio = new ObservableList<Security>();
	private ObservableList<Object> miscMessages = new ObservableList<Object>();
	private ObservableList<Object> reportList = new ObservableList<Object>();
	private ObservableList<Object> orderFormList = new ObservableList<Object>();
	private ObservableList<Object> reportConfigTypes = new ObservableList<Object>();
	private ObservableList<Object> clearingTypes = new ObservableList<Object>();
	private ObservableList<Account> accounts = new ObservableList<Account>();

	/** allSecurities() by id. */
	private Hashtable<String, Security> securitiesById = new Hashtable<String, Security>();
	/** The securities read from the file, for the MessageCollector to strike out. */
	private Map<String, Security> prefetched = new HashMap<String, Security>();

	/**
	 * Null when locateFile() finds no instance location; store() then returns at once and the
	 * writer timer is never created.
	 */
	private File file;
	/**
	 * True only while read() fills the lists, so that the persister's store() calls during loading
	 * schedule no write of the half-read state.
	 */
	private boolean loading;
	/**
	 * Set by store() and cleared by flush(), both synchronized, so a burst of changes leads to a
	 * single scheduled write.
	 */
	private boolean writePending;
	/**
	 * A daemon timer, so it does not keep the JVM alive; a write still pending at exit is done by
	 * the shutdown hook instead.
	 */
	private Timer writer;
	/**
	 * Last numeric id handed out by nextId() and raised by noteId() while reading. For example,
	 * file ids "3", "7" and "x" leave it at 7, so the next new id is "8".
	 */
	private int lastId;

	/** Has the file written when a kept object notifies a change. */
	private Observer updated = new Observer() {
		public void update(Observable o, Object arg) {
			store();
		}
	};

	/**
	 * Keeps the security index and the ids of events, and has the file written on changes. Kept
	 * objects other than securities (which the feed updates all the time) are watched for updates.
	 */
	private ICollectionObserver persister = new ICollectionObserver() {
		// Securities are indexed only when they have an id, so a security added without one is
		// listed but cannot be found by id. Because of the else, only events get a generated id
		// here. Every non-security item must be an Observable, or the cast below throws
		// ClassCastException.
		public void itemAdded(Object o) {
			if (o instanceof Security && ((Security) o).getId() != null)
				securitiesById.put(((Security) o).getId(), (Security) o);
			else if (o instanceof Event && ((Event) o).getId() == null)
				((Event) o).setId(nextId());
			// Changes to a security's fields therefore reach the file only when some other change,
			// or save(), schedules a write.
			if (!(o instanceof Security))
				((Observable) o).addObserver(updated);
			store();
		}

		// Mirrors itemAdded: drops the id index entry and the update observer, then schedules a
		// write so the file loses the object.
		public void itemRemoved(Object o) {
			if (o instanceof Security && ((Security) o).getId() != null)
				securitiesById.remove(((Security) o).getId());
			((Observable) o).deleteObserver(updated);
			store();
		}
	};

	/**
	 * The persister is attached before read(), so each object read is indexed and watched as it is
	 * added. A read failure is logged and the objects added before it are kept.
	 */
	public XMLRepository() {
		securities.addCollectionObserver(persister);
		watchlists.addCollectionObserver(persister);
		systemWatchlists.addCollectionObserver(persister);
		alerts.addCollectionObserver(persister);
		events.addCollectionObserver(persister);
		accounts.addCollectionObserver(persister);

		file = locateFile();
		if (file != null) {
			if (file.exists()) {
				loading = true;
				try {
					read();
				} catch (Exception e) {
					logger.error("Unable to read " + file, e);
				} finally {
					loading = false;
				}
			}
			// Created only after read(), so no write can be scheduled before the file has been
			// loaded.
			writer = new Timer("Repository writer", true);
			// Flushes a write that is still waiting on the timer, so changes made within
			// WRITE_DELAY of exit are not lost; flush() does nothing when no write is pending.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					flush();
				}
			});
		}
		// Snapshot taken after read(), so it holds exactly the securities loaded from the file
		// that have an id; securities added later are not in it.
		prefetched.putAll(securitiesById);
	}

	public ObservableList<Order> allOrders() {
		return orders;
	}

	public ObservableList<Trade> allTrades() {
		return trades;
	}

	public ObservableList<Event> allEvents() {
		return events;
	}

	public ObservableList<Alert> allAlerts() {
		return alerts;
	}

	public ObservableList<Security> allSecurities() {
		return securities;
	}

	/** The user's watchlists (type 0). */
	public ObservableList<Watchlist> allWatchlists() {
		return watchlists;
	}

	/** The watchlists the server defines (type 1). */
	public ObservableList<Watchlist> allSystemWatchlists() {
		return systemWatchlists;
	}

	public ObservableList<AnnouncementItem> allAnnouncements() {
		return announcements;
	}

	public ObservableList<Object> allClientList() {
		return clientList;
	}

	public ObservableList<BBOrderMessage> allBBOrders() {
		return bbOrders;
	}

	public ObservableList<BBOrderMessage> allBBAcceptedOrders() {
		return bbAcceptedOrders;
	}

	public ObservableList<FIXLogMessage> allBBFixLogMsgs() {
		return bbFixLogMsgs;
	}

	public ObservableList<Object> allPortfolioData() {
		return portfolioData;
	}

	public ObservableList<Object> allPortfolioPositionData() {
		return portfolioPositionData;
	}

	public ObservableList<Security> allSecurityPortfolio() {
		return securityPortfolio;
	}

	public ObservableList<Security> allSecurityPositionPortfolio() {
		return securityPositionPortfolio;
	}

	public ObservableList<Object> miscMessagesList() {
		return miscMessages;
	}

	public ObservableList<Object> allReportList() {
		return reportList;
	}

	public ObservableList<Object> allOrderFormList() {
		return orderFormList;
	}

	public ObservableList<Object> allReportConfigTypes() {
		return reportConfigTypes;
	}

	public ObservableList<Object> allClearingTypes() {
		return clearingTypes;
	}

	public ObservableList<Account> allAccounts() {
		return accounts;
	}

	/** The security "exchangeName.symbol(market)", or null. */
	public Security getSecurity(String exchangeName, String market, String symbol) {
		// Looks up the id index. For example, exchange "EX", market "REG" and symbol "ABC" give
		// the key "EX.ABC(REG)"; a null part becomes the text "null" in the key.
		return securitiesById.get(exchangeName + "." + symbol + "(" + market + ")");
	}

	/** The security with that symbol (or index name) in that market, on any exchange, or null. */
	public Security getSecurity(String symbol, String market) {
		// Linear scan over a snapshot, returning the first match in list order; symbol and market
		// must not be null.
		Object[] list = securities.toArray();
		for (int i = 0; i < list.length; i++) {
			Security security = (Security) list[i];
			if (symbol.equals(security.getSymbol()) && market.equals(security.getMarket()))
				return security;
		}
		return null;
	}

	/** The security with that symbol, in the REG market when it trades there, or null. */
	public Security getSecurity(String symbol) {
		// For example, with EX.ABC(FUT) listed before EY.ABC(REG) the REG one is returned; with
		// only EX.ABC(FUT) and EZ.ABC(ODL), EX.ABC(FUT) is returned as the first found.
		Security found = null;
		Object[] list = securities.toArray();
		for (int i = 0; i < list.length; i++) {
			Security security = (Security) list[i];
			if (symbol.equals(security.getSymbol())) {
				if ("REG".equals(security.getMarket()))
					return security;
				if (found == null)
					found = security;
			}
		}
		return found;
	}

	/** The order of allOrders() with that id, or null. */
	public Order getOrderById(String id) {
		// Each listed order must have a non-null id; the first order whose id equals the argument
		// is returned.
		Object[] list = orders.toArray();
		for (int i = 0; i < list.length; i++) {
			if (((Order) list[i]).getId().equals(id))
				return (Order) list[i];
		}
		return null;
	}

	/** The stored object of that class and id, or null. */
	public PersistentObject load(Class type, String id) {
		// Securities come from the id index; other kinds are searched in the five kept lists, and
		// orders and trades are never found here.
		if (id == null)
			return null;
		if (type == Security.class)
			return securitiesById.get(id);
		// Uses isInstance, so passing a superclass such as PersistentObject.class matches the
		// first object of any kind with that id.
		List[] lists = new List[] { watchlists, systemWatchlists, alerts, events, accounts };
		for (int i = 0; i < lists.length; i++) {
			Object[] list = lists[i].toArray();
			for (int j = 0; j < list.length; j++) {
				if (type.isInstance(list[j]) && id.equals(((PersistentObject) list[j]).getId()))
					return (PersistentObject) list[j];
			}
		}
		return null;
	}

	/**
	 * Saves the object: a new object gets an id, and an event, alert, watchlist, account or
	 * security not yet listed is added to its list (whose observers hear of it).
	 */
	public void save(PersistentObject object) {
		// The id is given before the object is added, so the persister sees a watchlist, alert or
		// account that already has an id.
		if (object.getId() == null)
			object.setId(nextId());
		// Objects of other kinds get an id but are not listed or written.
		ObservableList list = listOf(object);
		if (list == null)
			return;
		// An object already listed is not added twice; its changed fields are written by
		// scheduling a write. contains() compares with equals().
		if (list.contains(object))
			store();
		else
			list.add(object);
	}

	/** Removes the object from its list; the list's observers hear itemRemoved. */
	public void delete(PersistentObject object) {
		// The list is chosen by the object's current kind and, for a watchlist, its current type,
		// so delete() looks only in the list matching that type.
		ObservableList list = listOf(object);
		if (list != null)
			list.remove(object);
	}

	/**
	 * Chosen over delete(PersistentObject) when the argument's static type is Security; it has the
	 * same effect.
	 */
	public void delete(Security security) {
		securities.remove(security);
	}

	/** Adds a security to allSecurities() (the security's own observers are not notified). */
	public void addSecurity(Security security) {
		securities.add(security);
	}

	/**
	 * The securities read from the file, by id. The MessageCollector removes those the server
	 * sends again and deletes the rest.
	 */
	public Map<String, Security> getAllSecuritiesMap() {
		return prefetched;
	}

	/**
	 * Event is tested first, so a PopupEvent also goes to events.
	 */
	private ObservableList listOf(PersistentObject object) {
		if (object instanceof Event)
			return events;
		if (object instanceof Alert)
			return alerts;
		if (object instanceof Watchlist)
			return ((Watchlist) object).getWatchlistType() == 1 ? systemWatchlists : watchlists;
		if (object instanceof Account)
			return accounts;
		if (object instanceof Security)
			return securities;
		return null;
	}

	/**
	 * Synchronized so callers on different threads get distinct ids.
	 */
	private synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/**
	 * Null outside a running platform or without an instance location, which keeps the repository
	 * in memory only.
	 */
	private File locateFile() {
		if (!Platform.isRunning())
			return null;
		Location location = Platform.getInstanceLocation();
		if (location == null || location.getURL() == null)
			return null;
		return new File(location.getURL().getFile(), FILE_NAME);
	}

	/** Has the file written after WRITE_DELAY, unless a write is already pending. */
	private synchronized void store() {
		if (file == null || loading || writePending)
			return;
		writePending = true;
		writer.schedule(new TimerTask() {
			public void run() {
				flush();
			}
		}, WRITE_DELAY);
	}

	/**
	 * Shared by the timer task and the shutdown hook. writePending is cleared before writing, so a
	 * change made during the write schedules a new one. A failed write is only logged and is not
	 * retried until the next change.
	 */
	private synchronized void flush() {
		if (!writePending)
			return;
		writePending = false;
		try {
			write();
		} catch (Exception e) {
			logger.error("Unable to write " + file, e);
		}
	}

	/**
	 * Builds the whole document from list snapshots and replaces the file.
	 */
	private void write() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("repository");
		doc.appendChild(root);

		Object[] list = securities.toArray();
		for (int i = 0; i < list.length; i++) {
			Security s = (Security) list[i];
			// Values go in as attributes through set(); null values such as a missing currency or
			// a null high or low leave the attribute out, and read() then uses 0 or leaves the
			// field unset.
			Element e = add(root, "security");
			set(e, "id", s.getId());
			set(e, "exchange", s.getExchange());
			set(e, "symbol", s.getSymbol());
			set(e, "market", s.getMarket());
			set(e, "description", s.getDescription());
			set(e, "sector", s.getSector());
			if (s.getCurrency() != null)
				set(e, "currency", s.getCurrency().getCurrencyCode());
			set(e, "open", Double.valueOf(s.getOpen()));
			set(e, "high", s.getHigh());
			set(e, "low", s.getLow());
			set(e, "close", Double.valueOf(s.getClose()));
			set(e, "change", Double.valueOf(s.getChange()));
			set(e, "changePerc", Double.valueOf(s.getChangePerc()));
			set(e, "currentIndex", Double.valueOf(s.getCurrentIndex()));
			set(e, "upperLimit", Double.valueOf(s.getUpperLimit()));
			set(e, "lowerLimit", Double.valueOf(s.getLowerLimit()));
			set(e, "lotSize", Integer.valueOf(s.getLotSize()));
			set(e, "maximumValue", Double.valueOf(s.getMaximumValue()));
			set(e, "maximumVolume", Long.valueOf(s.getMaximumVolume()));
			set(e, "totalTrades", Long.valueOf(s.getTotalTrades()));
			set(e, "totalTurnover", Long.valueOf(s.getTotalTurnover()));
			set(e, "up", Long.valueOf(s.getUp()));
			set(e, "down", Long.valueOf(s.getDown()));
			set(e, "equal", Long.valueOf(s.getEqual()));
			set(e, "monetaryValue", Long.valueOf(s.getMonetaryValue()));
			// The quote is a child element; its dates are stored as milliseconds since the epoch.
			Quote q = s.getQuote();
			if (q != null) {
				Element qe = add(e, "quote");
				set(qe, "last", Double.valueOf(q.getLast()));
				set(qe, "bid", Double.valueOf(q.getBid()));
				set(qe, "ask", Double.valueOf(q.getAsk()));
				set(qe, "bidSize", Long.valueOf(q.getBidSize()));
				set(qe, "askSize", Long.valueOf(q.getAskSize()));
				set(qe, "volume", Long.valueOf(q.getVolume()));
				set(qe, "lastDayClose", Double.valueOf(q.getLastDayClose()));
				set(qe, "date", q.getDate());
				set(qe, "inavValue", Double.valueOf(q.getInavValue()));
				set(qe, "inavVolume", Double.valueOf(q.getInavVolume()));
				set(qe, "inavCalculationTime", q.getInavCalculationTime());
			}
		}

		// Both watchlist lists go under the same tag; on reading, the type attribute makes
		// listOf() put each one back into the right list.
		Object[][] watchlistLists = new Object[][] { watchlists.toArray(), systemWatchlists.toArray() };
		for (int k = 0; k < watchlistLists.length; k++) {
			list = watchlistLists[k];
			for (int i = 0; i < list.length; i++) {
				// getSymbols() gives the ids of the built items when they exist, so entries the
				// repository did not know are not written back.
				Watchlist w = (Watchlist) list[i];
				Element e = add(root, "watchlist");
				set(e, "id", w.getId());
				set(e, "description", w.getDescription());
				set(e, "type", Integer.valueOf(w.getWatchlistType()));
				set(e, "useDefaultCurrency", Boolean.valueOf(w.isUseDefaultCurrency()));
				if (w.getCurrency() != null)
					set(e, "currency", w.getCurrency().getCurrencyCode());
				set(e, "symbols", w.getSymbols());
				if (w.getColumns() != null) {
					for (Iterator iter = w.getColumns().iterator(); iter.hasNext();)
						set(add(e, "column"), "id", ((WatchlistColumn) iter.next()).getId());
				}
			}
		}

		// The alert's security is stored by id; read() drops alerts whose security id is not found
		// among the securities read.
		list = alerts.toArray();
		for (int i = 0; i < list.length; i++) {
			Alert a = (Alert) list[i];
			Element e = add(root, "alert");
			set(e, "id", a.getId());
			set(e, "security", a.getSecurity() != null ? a.getSecurity().getId() : null);
			set(e, "pluginId", a.getPluginId());
			set(e, "lastSeen", a.getLastSeen());
			set(e, "hilight", Boolean.valueOf(a.isHilight()));
			// Parameter values are written with String.valueOf and read back as strings, so
			// non-string values return as their text.
			if (a.getParameters() != null) {
				for (Iterator iter = a.getParameters().entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					Element pe = add(e, "parameter");
					set(pe, "name", entry.getKey());
					set(pe, "value", entry.getValue());
				}
			}
		}

		// The popup flag records the subclass. Messages are child text rather than attributes.
		list = events.toArray();
		for (int i = 0; i < list.length; i++) {
			Event ev = (Event) list[i];
			Element e = add(root, "event");
			set(e, "id", ev.getId());
			set(e, "popup", Boolean.valueOf(ev instanceof PopupEvent));
			set(e, "type", Integer.valueOf(ev.getEvent_type()));
			set(e, "messageType", Integer.valueOf(ev.getMessage_Type()));
			set(e, "date", ev.getDate());
			set(e, "security", ev.getSecurity() != null ? ev.getSecurity().getId() : null);
			text(e, "message", ev.getMessage());
			text(e, "longMessage", ev.getLongMessage());
		}

		// The class name and, when known, the bundle name let read() construct the same account
		// class again.
		list = accounts.toArray();
		for (int i = 0; i < list.length; i++) {
			Account a = (Account) list[i];
			Element e = add(root, "account");
			set(e, "id", a.getId());
			set(e, "class", a.getClass().getName());
			// FrameworkUtil.getBundle returns null for a class not loaded by a bundle; read() then
			// falls back to Class.forName.
			Bundle bundle = FrameworkUtil.getBundle(a.getClass());
			if (bundle != null)
				set(e, "bundle", bundle.getSymbolicName());
			set(e, "description", a.getDescription());
			if (a.getCurrency() != null)
				set(e, "currency", a.getCurrency().getCurrencyCode());
			set(e, "pluginId", a.getPluginId());
		}

		// The document goes to a temporary file first, so a failure while transforming leaves the
		// previous file in place.
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(doc), new StreamResult(tmp));
		// The old file is deleted first because File.renameTo can fail when the target exists; a
		// failed rename throws and flush() logs it.
		file.delete();
		if (!tmp.renameTo(file))
			throw new Exception("cannot rename " + tmp);
	}

	/**
	 * Securities are read first, so that alerts and events can find theirs through securitiesById,
	 * which the persister fills as each security is added.
	 */
	private void read() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();

		NodeList nodes = root.getElementsByTagName("security");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			// Missing numbers read as 0 through dbl() and lng(); a malformed number throws and
			// ends read(), keeping what was added before it.
			Security s = new Security(str(e, "id"));
			s.setExchange(str(e, "exchange"));
			s.setSymbol(str(e, "symbol"));
			s.setMarket(str(e, "market"));
			s.setDescription(str(e, "description"));
			s.setSector(str(e, "sector"));
			if (e.hasAttribute("currency"))
				s.setCurrency(Currency.getInstance(str(e, "currency")));
			s.setOpen(dbl(e, "open"));
			if (e.hasAttribute("high"))
				s.setHigh(Double.valueOf(dbl(e, "high")));
			if (e.hasAttribute("low"))
				s.setLow(Double.valueOf(dbl(e, "low")));
			s.setClose(dbl(e, "close"));
			s.setChange(dbl(e, "change"));
			s.setChangePerc(dbl(e, "changePerc"));
			s.setCurrentIndex(dbl(e, "currentIndex"));
			s.setUpperLimit(dbl(e, "upperLimit"));
			s.setLowerLimit(dbl(e, "lowerLimit"));
			s.setLotSize((int) lng(e, "lotSize"));
			s.setMaximumValue(dbl(e, "maximumValue"));
			s.setMaximumVolume(lng(e, "maximumVolume"));
			s.setTotalTrades(lng(e, "totalTrades"));
			s.setTotalTurnover(lng(e, "totalTurnover"));
			s.setUp(lng(e, "up"));
			s.setDown(lng(e, "down"));
			s.setEqual(lng(e, "equal"));
			s.setMonetaryValue(lng(e, "monetaryValue"));
			// getElementsByTagName searches all descendants; only the first quote element is used.
			NodeList quotes = e.getElementsByTagName("quote");
			if (quotes.getLength() > 0) {
				Element qe = (Element) quotes.item(0);
				Quote q = new Quote();
				q.setLast(dbl(qe, "last"));
				q.setBid(dbl(qe, "bid"));
				q.setAsk(dbl(qe, "ask"));
				q.setBidSize(lng(qe, "bidSize"));
				q.setAskSize(lng(qe, "askSize"));
				q.setVolume(lng(qe, "volume"));
				q.setLastDayClose(dbl(qe, "lastDayClose"));
				q.setDate(date(qe, "date"));
				q.setInavValue(dbl(qe, "inavValue"));
				q.setInavVolume(dbl(qe, "inavVolume"));
				q.setInavCalculationTime(date(qe, "inavCalculationTime"));
				s.setQuote(q);
			}
			securities.add(s);
		}

		nodes = root.getElementsByTagName("watchlist");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			// Items are not built here; setSymbols() leaves them to be built on the first
			// getItems() once securities are present.
			Watchlist w = new Watchlist(str(e, "id"));
			w.setDescription(str(e, "description"));
			w.setWatchlistType((int) lng(e, "type"));
			// Boolean.valueOf(null) is false, so a missing attribute gives false even though the
			// field defaults to true.
			w.setUseDefaultCurrency(Boolean.valueOf(str(e, "useDefaultCurrency")).booleanValue());
			if (e.hasAttribute("currency"))
				w.setCurrency(Currency.getInstance(str(e, "currency")));
			w.setSymbols(str(e, "symbols"));
			NodeList columns = e.getElementsByTagName("column");
			for (int j = 0; j < columns.getLength(); j++)
				w.getColumns().add(new WatchlistColumn(str((Element) columns.item(j), "id")));
			noteId(w.getId());
			listOf(w).add(w);
		}

		nodes = root.getElementsByTagName("alert");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			// An alert whose security is unknown is skipped; its id is not noted and the next
			// write omits it.
			Security security = e.hasAttribute("security") ? securitiesById.get(str(e, "security")) : null;
			if (security == null) {
				logger.info("Alert " + str(e, "id") + " dropped: unknown security " + str(e, "security"));
				continue;
			}
			Map parameters = new HashMap();
			NodeList params = e.getElementsByTagName("parameter");
			for (int j = 0; j < params.getLength(); j++) {
				Element pe = (Element) params.item(j);
				parameters.put(str(pe, "name"), str(pe, "value"));
			}
			Alert a = new Alert(security, str(e, "pluginId"), parameters);
			a.setId(str(e, "id"));
			a.setLastSeen(date(e, "lastSeen"));
			a.setHilight(Boolean.valueOf(str(e, "hilight")).booleanValue());
			noteId(a.getId());
			alerts.add(a);
		}

		nodes = root.getElementsByTagName("event");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			int type = (int) lng(e, "type");
			// The popup flag chooses between PopupEvent and Event; a missing flag gives a plain
			// Event.
			Event ev = Boolean.valueOf(str(e, "popup")).booleanValue() ? new PopupEvent(type) : new Event(type);
			ev.setId(str(e, "id"));
			ev.setMessage_Type((int) lng(e, "messageType"));
			if (e.hasAttribute("date"))
				ev.setDate(date(e, "date"));
			// Unlike an alert, an event with an unknown security is kept with a null security.
			if (e.hasAttribute("security"))
				ev.setSecurity(securitiesById.get(str(e, "security")));
			ev.setMessage(text(e, "message"));
			ev.setLongMessage(text(e, "longMessage"));
			noteId(ev.getId());
			events.add(ev);
		}

		nodes = root.getElementsByTagName("account");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			// Each account is read in its own try, so one account whose class cannot be loaded or
			// built is dropped without stopping the rest. The class needs a public constructor
			// taking a String.
			try {
				// Account kinds live in other plug-ins: the class is loaded through its bundle.
				Bundle bundle = e.hasAttribute("bundle") ? Platform.getBundle(str(e, "bundle")) : null;
				// Platform.getBundle returns null for a bundle that is not installed, so
				// Class.forName is also used then.
				Class type = bundle != null ? bundle.loadClass(str(e, "class")) : Class.forName(str(e, "class"));
				Account a = (Account) type.getConstructor(new Class[] { String.class })
						.newInstance(new Object[] { str(e, "description") });
				a.setId(str(e, "id"));
				a.setDescription(str(e, "description"));
				if (e.hasAttribute("currency"))
					a.setCurrency(Currency.getInstance(str(e, "currency")));
				a.setPluginId(str(e, "pluginId"));
				noteId(a.getId());
				accounts.add(a);
			} catch (Exception ex) {
				logger.error("Account " + str(e, "id") + " of class " + str(e, "class") + " dropped", ex);
			}
		}
	}

	/** Keeps generated ids above the numeric ids read from the file. */
	private void noteId(String id) {
		try {
			// Non-numeric ids are ignored, so they never raise lastId.
			lastId = Math.max(lastId, Integer.parseInt(id));
		} catch (NumberFormatException e) {
		}
	}

	private static Element add(Element parent, String name) {
		Element e = parent.getOwnerDocument().createElement(name);
		parent.appendChild(e);
		return e;
	}

	/**
	 * Dates become their millisecond value, for example a Date at 1000 ms after the epoch gives
	 * "1000"; null values add no attribute.
	 */
	private static void set(Element e, String name, Object value) {
		if (value instanceof Date)
			e.setAttribute(name, String.valueOf(((Date) value).getTime()));
		else if (value != null)
			e.setAttribute(name, String.valueOf(value));
	}

	/**
	 * A null value adds no child element, which text(Element, String) then reads back as null.
	 */
	private static void text(Element e, String name, String value) {
		if (value != null)
			add(e, name).setTextContent(value);
	}

	/**
	 * Returns the text of the first descendant with that name at any depth, or null when there is
	 * none.
	 */
	private static String text(Element e, String name) {
		NodeList nodes = e.getElementsByTagName(name);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
	}

	/**
	 * Tells a missing attribute (null) apart from an empty one, which getAttribute alone returns
	 * as an empty string.
	 */
	private static String str(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/**
	 * A missing attribute gives 0; a malformed one throws NumberFormatException, which aborts
	 * read().
	 */
	private static double dbl(Element e, String name) {
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name)) : 0;
	}

	private static long lng(Element e, String name) {
		return e.hasAttribute(name) ? Long.parseLong(e.getAttribute(name)) : 0;
	}

	/**
	 * Reverses set() for dates; a missing attribute gives null.
	 */
	private static Date date(Element e, String name) {
		return e.hasAttribute(name) ? new Date(Long.parseLong(e.getAttribute(name))) : null;
	}
}
