package pk.com.obbemex.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Lenient parsing of the amounts typed or shown in the cash and portfolio views. */
class UtilityTest {

	@Test
	void numbersAreParsedWithSeparatorsAndBadTextGivesTheDefault() {
		assertEquals(5000.5, Utility.parseDouble(" 5,000.50 ", -1));
		assertEquals(-1, Utility.parseDouble("", -1));
		assertEquals(-1, Utility.parseDouble(null, -1));
		assertEquals(-1, Utility.parseDouble("12a", -1));

		assertEquals(1250, Utility.parseInt("1,250 ", -1));
		assertEquals(-1, Utility.parseInt("1.5", -1));
		assertEquals(-1, Utility.parseInt(null, -1));
		assertEquals(-1, Utility.parseInt("99999999999", -1));
	}
}
