/*
 * Hides client rows whose code or name does not contain the search texts. Before setSearchText is
 * first called both patterns are empty, so every row is shown.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import pk.com.obbemex.messages.ClientDlgInfo;
import pk.com.obbemex.tradingterminal.core.Utility;

class BondClientFilter extends ViewerFilter {

	private String clientCode = "";
	private String clientName = "";

	public void setSearchText(String searchCode, String searchName) {
		// Search must be a substring of the existing value
		this.clientCode = ".*" + Pattern.quote(String.valueOf(searchCode)) + ".*";
		this.clientName = ".*" + Pattern.quote(String.valueOf(searchName)) + ".*";
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// After setSearchText both patterns hold at least ".*.*", so these early returns only fire
		// before the first search.
		if (clientCode == null || clientCode.length() == 0) {
			return true;
		}

		if (clientName == null || clientName.length() == 0) {
			return true;
		}

		ClientDlgInfo p = (ClientDlgInfo) element;

		String clientCode = (String) Utility.getValueOrDefault(String.valueOf(p.getClientCode()), "");
		String clientName = (String) Utility.getValueOrDefault(p.getClientName(), "");

		try {
			// A row must match both patterns to be kept.
			if (!(clientCode.matches(this.clientCode) && clientName.matches(this.clientName))) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			// An invalid pattern raises an exception here, which hides the row.
			return false;
		}
	}
}
