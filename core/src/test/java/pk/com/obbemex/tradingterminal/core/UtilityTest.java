package pk.com.obbemex.tradingterminal.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The exchange list sent as the stExCode of trade log and pending order requests. */
class UtilityTest {

	@Test
	void clientExchangesAreTheCodesJoinedByCommas() {
		assertEquals("01,02,03", Utility.getClientExchanges(new Vector<String>(Arrays.asList("01", "02", "03"))));
		assertEquals("01", Utility.getClientExchanges(new Vector<String>(Arrays.asList("01"))));
		assertEquals("", Utility.getClientExchanges(new Vector<String>()));
	}
}
