package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Level2FeedMonitor;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Level2Queue;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.trading.actions.RefreshSecuritiesAction;
import pk.com.obbemex.tradingterminal.trading.dialogs.SectorPerformanceDialog;
import pk.com.obbemex.tradingterminal.trading.ui.actions.FAQLinksAction;
import pk.com.obbemex.tradingterminal.trading.ui.actions.WebLinksAction;
import pk.com.obbemex.tradingterminal.trading.ui.dialogs.SaveAsDialog;
import pk.com.obbemex.tradingterminal.trading.views.MarketSummaryView;

/**
 * Market data and the menus built from the session (M7, M8, M12, M13, M14, Z1, Z2): the
 * level-2 books from the level-2 server, the securities refresh, the market summary (and its
 * closing) and sector performance, the web and FAQ link menus.
 */
@ExtendWith(Ui.class)
class MarketDataTest {

	/** The index of the level with that price, or -1. */
	static int level(Level2Queue queue, double price) {
		// A null queue counts as empty, so -1 comes back at once; prices match within 0.001, so
		// 660 finds a stored 659.9995 but not 660.01.
		for (int i = 0; queue != null && i < queue.size(); i++)
			if (Math.abs(queue.getPrice(i) - price) < 0.001)
				return i;
		return -1;
	}

	@Test
	void startingTheLevel2FeedBringsTheOrderAndPriceBooks() throws Exception {
		final Security luck = OrdersTest.security("LUCK");
		// With the monitor stopped, the sell placed next must not reach LUCK's ask book, which the
		// -1 check confirms; so the level seen after start() comes from the feed.
		Level2FeedMonitor.stop();
		OrdersTest.sellAsSara("LUCK", 100, 660f);
		Ui.settle();
		assertEquals(-1, level(luck.getLevel2MBOAsk(), 660));
		Level2FeedMonitor.start();
		// waitFor gives false after ten seconds, which fails the assertion instead of hanging.
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return level(luck.getLevel2MBOAsk(), 660) >= 0 && level(luck.getLevel2MBPAsk(), 660) >= 0;
			}
		}));
		assertEquals(100, luck.getLevel2MBOAsk().getVolume(level(luck.getLevel2MBOAsk(), 660)));
		// This holds the level's index, not a price; SARA's one sell of 100 must appear there as
		// volume 100 made of 1 order.
		int price = level(luck.getLevel2MBPAsk(), 660);
		assertEquals(100, luck.getLevel2MBPAsk().getVolume(price));
		assertEquals(1, luck.getLevel2MBPAsk().getOrders(price));
	}

	@Test
	void refreshingTheSecuritiesBringsBackADeletedOne() throws Exception {
		// SNGP is deleted first so that only the refresh can make getSecurity return it again.
		CorePlugin.getRepository().delete(CorePlugin.getRepository().getSecurity("LSE", "REG", "SNGP"));
		assertNull(CorePlugin.getRepository().getSecurity("LSE", "REG", "SNGP"));
		new RefreshSecuritiesAction().run(null);
		// The refresh's answer arrives through display events, so the test pumps them until SNGP
		// is back.
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return CorePlugin.getRepository().getSecurity("LSE", "REG", "SNGP") != null;
			}
		}));
		assertEquals("Sui Northern Gas", CorePlugin.getRepository().getSecurity("LSE", "REG", "SNGP").getDescription());
	}

	@Test
	void theMarketSummaryFetchFillsTheTabs() throws Exception {
		OrdersTest.filledBuy(); // a day with a trade: volume leaders and movers
		MarketSummaryView view = Ui.open(new MarketSummaryView());
		Resources.marketSummary = null;
		Ui.press(Ui.<Button> get(view, "btnFetch"));
		// Every row of the gainers table must name a security the repository knows under KSE.
		final Table gainers = Ui.get(Ui.get(view, "gainers"), "table");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return gainers.getItemCount() > 0;
			}
		}));
		for (TableItem item : gainers.getItems())
			assertNotNull(OrdersTest.security(item.getText(0)), item.getText(0) + " is no KSE security");
		// the other tabs show their rows when chosen
		String[] tabs = { "loosers", "volumeLeaders", "marketMovers", "marketShakers" };
		for (int i = 0; i < tabs.length; i++)
			assertFalse(Ui.<List> get(Ui.get(view, tabs[i]), "list").isEmpty(), tabs[i]);
	}

	@Test
	void aClosedMarketSummaryNoLongerObservesTheMessages() throws Exception {
		MarketSummaryView view = Ui.open(new MarketSummaryView());
		// Disposing must detach the view from the misc messages list; the observer array is
		// checked for that very instance.
		view.dispose();
		assertFalse(Arrays.asList(CorePlugin.getRepository().miscMessagesList().getObservers()).contains(view));
	}

	@Test
	void theSectorPerformanceDialogAsksForTheSectorsWhenItOpens() throws Exception {
		SectorPerformanceDialog dialog = Ui.open(new SectorPerformanceDialog(null, null, 0));
		final Label total = Ui.get(dialog, "totalSectors");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return total.getText().endsWith("sectors");
			}
		}));
		assertEquals("8 sectors", total.getText());
		assertEquals(8, Ui.<org.eclipse.jface.viewers.TableViewer> get(dialog, "viewer").getTable().getItemCount());
		dialog.close();
	}

	/** The texts of a menu's items, each followed by its submenu's in brackets. */
	static String texts(Menu menu) {
		// Recurses into submenus: an item "Reports" with two children yields "Reports[Daily
		// Report;Weekly Report;];", each text closed by ';'.
		StringBuffer s = new StringBuffer();
		for (MenuItem item : menu.getItems()) {
			s.append(item.getText());
			if (item.getMenu() != null)
				s.append("[").append(texts(item.getMenu())).append("]");
			s.append(";");
		}
		return s.toString();
	}

	@Test
	void theWebLinksMenuIsBuiltFromTheLinksOfTheLogin() throws Exception {
		// A new drop-down menu starts empty, so texts sees only the items fill adds.
		Menu menu = new Menu(new Shell(Session.display), SWT.DROP_DOWN);
		new WebLinksAction().fill(menu, 0);
		assertEquals("Research[Reports[Daily Report;Weekly Report;];Market Data;];", texts(menu));
		// linksURL maps each leaf item's text to its link.
		assertEquals("http://localhost/weekly", Resources.linksURL.get("Weekly Report"));
	}

	@Test
	void theFaqMenuIsBuiltFromTheLinksOfTheLogin() throws Exception {
		Menu menu = new Menu(new Shell(Session.display), SWT.DROP_DOWN);
		new FAQLinksAction().fill(menu, 0);
		assertEquals("Help[Trading FAQ;Contact Us;];", texts(menu));
		assertEquals("http://localhost/contact", Resources.linksURL.get("Contact Us"));
	}

	@Test
	void closingTheWatchlistSaveAsDialogLeavesTheSessionConnected() {
		// the watch closes it as the window's close box does
		final SaveAsDialog dialog = new SaveAsDialog(null, new ArrayList(), new ArrayList());
		// Without blocking, open returns and the test waits while the Ui watch closes the shell.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return dialog.getShell() == null;
			}
		}));
		// Closing the dialog must leave the trade link connected.
		assertTrue(Resources.tradeLink.isConnected());
	}
}
