/*
 * Text helpers of the cash and portfolio views: lenient number parsing and right padding.
 */
package pk.com.obbemex.util;

public class Utility {

	/**
	 * The number in text, ignoring surrounding blanks and thousands separators (so a formatted
	 * "5,000.00" gives 5000), or defaultValue when the text is null, empty or not a number.
	 */
	public static double parseDouble(String text, double defaultValue) {
		try {
			return Double.parseDouble(text.replace(",", "").trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * The whole number in text, ignoring surrounding blanks and thousands separators, or
	 * defaultValue when the text is null, empty or not a whole number.
	 */
	public static int parseInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.replace(",", "").trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** text followed by blanks up to length characters; longer text is returned unchanged. */
	public static String padRight(String text, int length) {
		StringBuffer buffer = new StringBuffer(text);
		while (buffer.length() < length)
			buffer.append(' ');
		return buffer.toString();
	}
}
