/*
 * Filters Security rows in a viewer with regular expressions on symbol, description and sector; a
 * row is shown only if all three match.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import pk.com.obbemex.tradingterminal.core.db.Security;

class SecurityFilter extends ViewerFilter {
	private String symbol = "";
	private String description = "";
	private String sector = "";

	public void setSearchText(String s1, String s2, String s3) {
		// Each text is wrapped in .* so that it matches anywhere in the value; for example, OIL
		// becomes .*OIL.*. The text is matched as it stands, not read as a regex.
		symbol = ".*" + Pattern.quote(s1) + ".*";
		description = ".*" + Pattern.quote(s2) + ".*";
		sector = ".*" + Pattern.quote(s3) + ".*";
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// These checks pass only before the first setSearchText call, when the fields are empty
		// and every row is shown; afterwards each pattern contains at least .*.*.
		if ((symbol == null) || (symbol.length() == 0))
			return true;
		if ((description == null) || (description.length() == 0))
			return true;
		if ((sector == null) || (sector.length() == 0))
			return true;
		Security p = (Security) element;
		try {
			return p.getSymbol().matches(symbol)
					&& p.getDescription().matches(description)
					&& p.getSector().matches(sector) ? true : false;
		} catch (Exception e) {
			// A null property ends up here and hides the row.
			return false;
		}
	}
}
