/*
 * Checks SearchUtil.getSearchTermOccurrences, which returns its matches as flat pairs of start and
 * length, found without regard to case and without overlap; an empty term, null text or no match
 * gives an empty array.
 */
package pk.com.obbemex.tradingterminal.core.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The (start, length) pairs of the matches a search highlights. */
class SearchUtilTest {

	@Test
	void occurrencesIgnoreCaseAndDoNotOverlap() {
		assertArrayEquals(new int[] { 1, 2, 4, 2 }, SearchUtil.getSearchTermOccurrences("ab", "xAbyaB"));
		// In five a's, aa matches at 0 and 2; the scan resumes after each match, so 1 and 3 are
		// skipped and the last a is too short to match.
		assertArrayEquals(new int[] { 0, 2, 2, 2 }, SearchUtil.getSearchTermOccurrences("aa", "aaaaa"));
		assertArrayEquals(new int[0], SearchUtil.getSearchTermOccurrences("", "text"));
		assertArrayEquals(new int[0], SearchUtil.getSearchTermOccurrences("x", null));
		assertArrayEquals(new int[0], SearchUtil.getSearchTermOccurrences("zz", "text"));
	}
}
