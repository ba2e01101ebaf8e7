package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.trading.bloomBerg.BBFixLogMessages;
import pk.com.obbemex.tradingterminal.trading.bloomBerg.BBParentOrderView;

/**
 * The Bloomberg desk (B1, B4): the parent orders waiting on the stand-in's desk in the parent
 * orders view, and its FIX log in the FIX log view.
 */
@ExtendWith(Ui.class)
class BloombergTest {

	@Test
	void theParentOrdersRefreshListsTheDesksOrders() throws Exception {
		BBParentOrderView view = Ui.open(new BBParentOrderView());
		Ui.<Action> get(view, "refreshAction").run();
		final Table table = Ui.<TableViewer> get(view, "tableViewer").getTable();
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return table.getItemCount() == 2;
			}
		}));
		BBOrderMessage first = CorePlugin.getRepository().allBBOrders().get(0);
		assertEquals("OGDC", first.getParentOrder().getSymbol());
		assertEquals(5000, first.getParentOrder().getVolume());
		assertEquals("C001", first.getClient());
		// the rows are drawn: each cell's text is set by its label provider
		assertTrue(Ui.shows(table, "OGDC"));
	}

	@Test
	void theFixLogRefreshListsTheDesksMessages() throws Exception {
		BBFixLogMessages view = Ui.open(new BBFixLogMessages());
		CorePlugin.getRepository().allBBFixLogMsgs().clear();
		Ui.<Action> get(view, "refreshAction").run();
		final TableViewer viewer = Ui.get(view, "tableViewer");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return viewer.getTable().getItemCount() >= 2;
			}
		}));
		FIXLogMessage first = CorePlugin.getRepository().allBBFixLogMsgs().get(0);
		assertEquals("IN", first.getDirection());
		assertTrue(first.getText().startsWith("NewOrderSingle 1 BUY 5000 OGDC"), first.getText());
	}
}
