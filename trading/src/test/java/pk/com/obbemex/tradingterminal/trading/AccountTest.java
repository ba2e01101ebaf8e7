/*
 * Opens each account view of client C001, presses its Fetch or Refresh button through Ui, and
 * checks that the server's reply reaches either the repository's portfolio lists or the view's
 * table and text fields. The two portfolio tests first empty the repository's portfolio list, then
 * poll it with Session.waitFor because the rows arrive later. The table tests check their rows
 * directly after the press. Rows are found with listed, by column index and cell text.
 */
package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.messages.ConsolidateWatchData;
import pk.com.obbemex.messages.PortfolioWatchData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.trading.views.ClientExposureView;
import pk.com.obbemex.tradingterminal.trading.views.ClientMarginView;
import pk.com.obbemex.tradingterminal.trading.views.ClientPortfolioView;
import pk.com.obbemex.tradingterminal.trading.views.CombinedMarginView;
import pk.com.obbemex.tradingterminal.trading.views.ConsolidatedView;
import pk.com.obbemex.tradingterminal.trading.views.MarginDetailView;
import pk.com.obbemex.tradingterminal.trading.views.PortfolioWatch;

/**
 * The account screens of the client AHMED (C001, holding OGDC, HBL and ENGRO) (P1 to P7):
 * each sends its request with its Fetch or Refresh button and shows the stand-in's reply.
 */
@ExtendWith(Ui.class)
class AccountTest {

	/**
	 * Whether any row of the table has that text in the given column; the check itself is
	 * TradesTest.listed.
	 */
	static boolean listed(final Table table, final int column, final String text) {
		return TradesTest.listed(table, column, text);
	}

	@Test
	void thePortfolioWatchRefreshFillsThePortfolioLists() throws Exception {
		PortfolioWatch view = Ui.open(new PortfolioWatch());
		// Emptied after the view opens, so any matching row can only come from this refresh and
		// not from an earlier test or from opening the view.
		CorePlugin.getRepository().allPortfolioData().clear();
		Ui.press(Ui.<Button> get(view, "btnRefresh"));
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				// Polls an array copy of the list for an OGDC row of volume 5000, the holding the
				// server reports for C001.
				for (Object row : CorePlugin.getRepository().allPortfolioData().toArray())
					if ("OGDC".equals(((PortfolioWatchData) row).getSymbol()) && ((PortfolioWatchData) row).getVolume() == 5000)
						return true;
				return false;
			}
		}));
		// The same refresh also adds the OGDC security to the repository's security portfolio.
		assertTrue(CorePlugin.getRepository().allSecurityPortfolio().contains(OrdersTest.security("OGDC")));
	}

	@Test
	void theConsolidatedViewRefreshFillsThePortfolioLists() throws Exception {
		ConsolidatedView view = Ui.open(new ConsolidatedView());
		CorePlugin.getRepository().allPortfolioData().clear();
		Ui.press(view.btnRefresh);
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				// The same list also holds PortfolioWatchData rows, as the test above shows, so
				// each row is checked with instanceof before the cast.
				for (Object row : CorePlugin.getRepository().allPortfolioData().toArray())
					if (row instanceof ConsolidateWatchData && "HBL".equals(((ConsolidateWatchData) row).getSymbol()))
						return true;
				return false;
			}
		}));
	}

	@Test
	void theClientPortfolioFetchListsTheHoldings() throws Exception {
		ClientPortfolioView view = Ui.open(new ClientPortfolioView());
		view.updateTable(); // the last step of createPartControl, after the workbench images it cannot get here
		Ui.press(view.btnFetch);
		assertTrue(listed(Ui.<Table> get(view, "table"), 0, "OGDC"));
	}

	@Test
	void theMarginDetailFetchShowsTheAccount() throws Exception {
		MarginDetailView view = Ui.open(new MarginDetailView());
		Ui.press(Ui.<Button> get(view, "btnFetch"));
		// This view's table carries the symbol in column 1, not column 0 as in the client
		// portfolio view.
		assertTrue(listed(Ui.<Table> get(view, "table"), 1, "OGDC"));
		// The client name field is filled from the same reply as the table.
		assertEquals("Ahmed Raza", Ui.<Text> get(view, "txtClientName").getText());
	}

	@Test
	void theCombinedMarginFetchListsTheHoldings() throws Exception {
		CombinedMarginView view = Ui.open(new CombinedMarginView());
		Ui.press(Ui.<Button> get(view, "btnFetch"));
		assertTrue(listed(Ui.<Table> get(view, "table"), 1, "ENGRO"));
	}

	@Test
	void theClientMarginRefreshShowsTheMargin() throws Exception {
		ClientMarginView view = Ui.open(new ClientMarginView());
		Ui.press(view.btnRefresh);
		assertTrue(listed(Ui.<Table> get(view, "table"), 0, "OGDC"));
		assertEquals("Ahmed Raza", Ui.<Text> get(view, "txtClientName").getText());
	}

	@Test
	void theClientExposureRefreshShowsTheHoldingsAndTheirTotal() throws Exception {
		ClientExposureView view = Ui.open(new ClientExposureView());
		Ui.press(Ui.<Button> get(view, "btnRefresh"));
		Table table = Ui.get(view, "table");
		// The totals row carries its label Total Value in column 9, while the holdings show their
		// symbol in column 0.
		assertTrue(listed(table, 9, "Total Value"));
		assertTrue(listed(table, 0, "OGDC"));
	}
}
