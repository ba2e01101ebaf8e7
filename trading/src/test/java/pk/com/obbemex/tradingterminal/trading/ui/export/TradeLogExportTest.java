/*
 * Drives the trade log export wizard on a bare shell. After the session starts, two test trades
 * are added to the repository's trades list and the selection page is filled in as a user would.
 * Finishing the wizard must then write a CSV file holding a header and one row per chosen trade. A
 * success message logged as an event marks the export as done. The trades are taken out of the
 * shared list again whatever the outcome.
 */
package pk.com.obbemex.tradingterminal.trading.ui.export;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.OrderSide;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Trade;
import pk.com.obbemex.tradingterminal.trading.Session;

/**
 * The trade log export wizard on a plain shell: two trades of the trades list chosen on its page
 * and written as the quoted 18-column file. Other trades the list holds are left out.
 */
class TradeLogExportTest {

	/**
	 * Both trades share security, status, quantity 1000, filled 250 and price 12.5, so their rows
	 * differ only in client, sub-account, side, order id and trade number.
	 */
	static Trade trade(String orderId, String client, String uin, int side, String number) {
		Security security = new Security("KSE.ZZTEST(REG)");
		security.setExchange("KSE");
		security.setSymbol("ZZTEST");
		security.setMarket("REG");
		Trade trade = new Trade();
		trade.setId(orderId);
		trade.setOrderId(orderId);
		trade.setSecurity(security);
		trade.setOrderClient(client);
		trade.setSubAccount(uin);
		trade.setSide(new OrderSide(side));
		trade.setStatus(OrderStatus.PARTIAL);
		trade.setQuantity(1000);
		trade.setFilledQuantity(250);
		trade.setPrice(12.5);
		trade.setTradeNumber(number);
		trade.setDate(new Date());
		return trade;
	}

	@Test
	void chosenTradesAreWrittenAsQuotedColumns(@TempDir File dir) throws Exception {
		Session.start();
		// This is the repository's own list, so trades added here are what the wizard page shows.
		final List trades = CorePlugin.getRepository().allTrades();
		Trade sell = trade("9001", "ZZB", "", 1, "T1");
		Trade buy = trade("9002", "ZZA", "UIN7", 0, "T2");
		trades.add(sell);
		trades.add(buy);
		Shell shell = new Shell(Display.getDefault());
		try {
			TradeLogExport wizard = new TradeLogExport();
			TradeLogSelectionPage page = wizard.ordersSelectionPage;
			page.createControl(shell);
			page.all.setSelection(false);
			page.selected.setSelection(true);
			// Only items whose text starts with ZZ are selected, which leaves any other trades out
			// of the export.
			for (int i = 0; i < page.list.getItemCount(); i++)
				if (page.list.getItem(i).startsWith("ZZ"))
					page.list.select(i);
			final File file = new File(dir, "trades");
			// The path has no extension. With the Excel button chosen, the file written is
			// trades.csv, which is what the event message and the read below expect.
			page.txtFilePath.setText(file.getPath());
			page.btnTxt.setSelection(false);
			page.btnExcel.setSelection(true);
			assertTrue(page.isPageComplete());

			assertTrue(wizard.performFinish());
			final String message = "Trade Log Exported to : " + file.getPath() + ".csv";
			// Waits for the success message among the events instead of reading the file right
			// after performFinish.
			assertTrue(Session.waitFor(new Session.Condition() {
				public boolean holds() {
					Object[] events = CorePlugin.getRepository().allEvents().toArray();
					for (int i = 0; i < events.length; i++)
						if (message.equals(((Event) events[i]).getMessage()))
							return true;
					return false;
				}
			}));

			// Rows end with CRLF, so three lines are the header plus the two chosen trades.
			String[] lines = new String(Files.readAllBytes(new File(dir, "trades.csv").toPath()), StandardCharsets.UTF_8).split("\r\n");
			assertEquals(3, lines.length);
			assertEquals(18, lines[0].split(",").length);
			// client-wise: ZZA before ZZB
			String time = CorePlugin.getTimeFormat().format(buy.getDate());
			// The buy row joins client and sub-account with //. Its remaining volume is 1000 - 250
			// = 750, and its value is 1000 × 12.5 = 12500.0.
			assertEquals(q(Resources.memberIdentificationId, "REG", "ZZTEST", "ZZA//UIN7", "", time, "9002", "Partial", "Buy",
					"250", "750", "1000", "12.5", "dc", "T2", "", "", "12500.0"), lines[1]);
			// With an empty sub-account, the client column holds ZZB alone, without the separator.
			assertTrue(lines[2].startsWith(q(Resources.memberIdentificationId, "REG", "ZZTEST", "ZZB", "") + ","));
			assertTrue(lines[2].contains(q("9001", "Partial", "Sell")));
		} finally {
			// Removing the trades from the shared list keeps them out of other tests.
			trades.remove(sell);
			trades.remove(buy);
			shell.dispose();
		}
	}

	/** The values quoted and joined by commas. */
	static String q(String... values) {
		List<String> quoted = new ArrayList<String>();
		for (int i = 0; i < values.length; i++)
			quoted.add("\"" + values[i] + "\"");
		return String.join(",", quoted);
	}
}
