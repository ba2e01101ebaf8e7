/*
 * Finds where a search term occurs in a text, for highlighting matches.
 */
package pk.com.obbemex.tradingterminal.core.util;

import java.util.ArrayList;
import java.util.List;

public class SearchUtil {

	/**
	 * Returns the occurrences of term in text (ignoring case, not overlapping) as a flat array of
	 * (start, length) pairs: {start0, length0, start1, length1, ...}. An empty term has none.
	 */
	public static int[] getSearchTermOccurrences(String term, String text) {
		List<Integer> found = new ArrayList<Integer>();
		if (term != null && text != null && term.length() > 0) {
			String t = term.toLowerCase();
			String s = text.toLowerCase();
			int index = s.indexOf(t);
			while (index != -1) {
				found.add(Integer.valueOf(index));
				found.add(Integer.valueOf(t.length()));
				index = s.indexOf(t, index + t.length());
			}
		}
		int[] result = new int[found.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = found.get(i).intValue();
		return result;
	}
}
