package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.tradingterminal.core.Utility;

/**
 * Shows a FIX log row only when its time, direction and text all match the search texts.
 */
class BBFixLogFilter extends ViewerFilter {
	private String time;
	private String direction;
	private String text;

	public void setSearchText(String s1, String s2, String s3) {
		// Each search text is matched anywhere in the field as plain text. Empty input matches
		// everything. Regex characters such as '(' or '|' have no special meaning.
		this.time = ".*" + Pattern.quote(s1) + ".*";
		this.direction= ".*" + Pattern.quote(s2) + ".*";
		this.text= ".*" + Pattern.quote(s3) + ".*";
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// These guards only pass every row before setSearchText has been called; after it, the
		// patterns are never empty.
		if (this.time == null || this.time.length() == 0) {
			return true;
		}
		if (this.direction == null || this.direction.length() == 0) {
			return true;
		}
		if (this.text == null || this.text.length() == 0) {
			return true;
		}
		FIXLogMessage fixMsg = (FIXLogMessage) element;
		
		String time = (String) Utility.getValueOrDefault(String.valueOf(fixMsg.getTime()), "");
		String direction = (String) Utility.getValueOrDefault(String.valueOf(fixMsg.getDirection()), "");
		String text = (String) Utility.getValueOrDefault(String.valueOf(fixMsg.getText()), "");
		try {
			if (time.matches(this.time) && direction.matches(this.direction) && text.matches(this.text)) {
				return true;
			}
			return false;
		} catch (Exception pse) {
			// if search text string is not a valid regular expression pattern
			return false;
		}
	}
}
