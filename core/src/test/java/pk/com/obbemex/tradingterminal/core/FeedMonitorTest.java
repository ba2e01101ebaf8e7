/*
 * Plays the feed server on a local socket. FeedMonitor.start() must connect to the address in
 * Resources and ask for exchange code 01 with no market code. The test then pushes a two-row
 * response, waits for the OGDC security's quote observer, and checks where each feed field lands.
 * The finally block undoes every global change: the feed, the server socket, the Resources lists
 * and the repository security.
 */
package pk.com.obbemex.tradingterminal.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.messages.SymbolFeedData;
import pk.com.obbemex.messages.SymbolFeedRequest;
import pk.com.obbemex.messages.SymbolFeedResponse;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;

/**
 * The quote feed against a local socket that plays the feed server's part: the request per
 * exchange, and a pushed row applied to the repository's security.
 */
class FeedMonitorTest {

	static SymbolFeedData row(String symbol, String market, double last, double change) {
		SymbolFeedData row = new SymbolFeedData();
		row.setSymbol(symbol);
		row.setMarket(market);
		row.setLastTradePrice(last);
		row.setChange(change);
		return row;
	}

	@Test
	void aPushedRowUpdatesTheRepositorySecurity() throws Exception {
		// Port 0 lets the system pick a free port, which the feed is then pointed at.
		ServerSocket server = new ServerSocket(0);
		Resources.feedServerIP = "localhost";
		Resources.feedServerPort = server.getLocalPort();
		Resources.exchangeNames.add("KSE");
		Resources.exchangeCodes.add("01");
		// The id holds exchange KSE, symbol OGDC and market REG, the same parts the pushed row
		// carries.
		Security security = new Security("KSE.OGDC(REG)");
		security.setQuote(new Quote());
		CorePlugin.getRepository().addSecurity(security);
		final Object[] heard = new Object[1];
		security.getQuoteMonitor().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				heard[0] = arg;
			}
		});

		try {
			FeedMonitor.start();
			Socket socket = server.accept();
			// The output header is flushed before the input stream is built, because
			// ObjectInputStream's constructor blocks until the peer's header arrives; if both ends
			// built input first, each would wait forever.
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			SymbolFeedRequest request = (SymbolFeedRequest) in.readObject();
			assertEquals("01", request.getStExCode());
			assertNull(request.getMarketCode());

			SymbolFeedData ogdc = row("OGDC", "REG", 105, 5);
			ogdc.setHigh(106);
			ogdc.setLow(99);
			ogdc.setBuyPrice(104.5);
			ogdc.setBuyVolume(1000);
			ogdc.setSellPrice(105.5);
			ogdc.setSellVolume(2000);
			ogdc.setLastTradeVolume(500);
			ogdc.setTotalTurnover(123456);
			ogdc.setLastTradeTimeStamp(new Date(5000));
			SymbolFeedResponse response = new SymbolFeedResponse();
			response.setStExCode("01");
			// The UNKNOWN row has no security in the repository, and the OGDC row after it must
			// still be applied.
			response.setrows(new SymbolFeedData[] { row("UNKNOWN", "REG", 1, 1), ogdc });
			out.writeObject(response);
			out.flush();

			long end = System.currentTimeMillis() + 5000;
			// The row is applied on the feed's own thread, so the test polls every 20 ms for up to
			// 5 seconds.
			while (heard[0] == null && System.currentTimeMillis() < end)
				Thread.sleep(20);
			assertSame(security, heard[0]);
			Quote quote = security.getQuote();
			assertEquals(105, quote.getLast());
			assertEquals(104.5, quote.getBid());
			assertEquals(105.5, quote.getAsk());
			assertEquals(1000, quote.getBidSize());
			assertEquals(2000, quote.getAskSize());
			// The quote's volume takes the last trade's volume (500), not the total turnover.
			assertEquals(500, quote.getVolume());
			assertEquals(new Date(5000), quote.getDate());
			assertEquals(106, security.getHigh().doubleValue());
			assertEquals(5, security.getChange());
			// A last price of 105 with a change of 5 means a previous 100, and 5 of 100 is 5
			// percent.
			assertEquals(5.0, security.getChangePerc(), 1e-9);
			assertEquals(123456, security.getTotalTurnover());
			socket.close();
		} finally {
			FeedMonitor.stop();
			server.close();
			Resources.exchangeNames.clear();
			Resources.exchangeCodes.clear();
			CorePlugin.getRepository().delete(security);
		}
	}
}
