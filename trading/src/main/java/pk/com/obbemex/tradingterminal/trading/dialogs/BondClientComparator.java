/*
 * Orders ClientDlgInfo rows as strings, by client code for column 0 and by client name for column
 * 1. Direction 1 means descending and 0 ascending. Because propertyIndex starts at 0, the first
 * setColumn(0) toggles to ascending, while the first setColumn(1) starts descending.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import pk.com.obbemex.messages.ClientDlgInfo;
import pk.com.obbemex.tradingterminal.core.Utility;

class BondClientComparator extends ViewerComparator {

	private int propertyIndex;
	private static final int DESCENDING = 1;
	private int direction = DESCENDING;

	public BondClientComparator() {
		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	public void setColumn(int column) {
		if (column == this.propertyIndex) {
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// New column; start in descending order
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		ClientDlgInfo p1 = (ClientDlgInfo) e1;
		ClientDlgInfo p2 = (ClientDlgInfo) e2;

		String schmIdP1 = (String) Utility.getValueOrDefault(String.valueOf(p1.getClientCode()), "");
		String schNameP1 = (String) Utility.getValueOrDefault(p1.getClientName(), "");

		String schmIdP2 = (String) Utility.getValueOrDefault(String.valueOf(p2.getClientCode()), "");
		String schNameP2 = (String) Utility.getValueOrDefault(p2.getClientName(), "");

		int rc = 0;
		// Calculate value based on selected column
		switch (propertyIndex) {
		case 0:
			// Codes compare lexicographically, so "10" sorts before "9" in ascending order.
			rc = schmIdP1.compareTo(schmIdP2);
			break;
		case 1:
			rc = schNameP1.compareTo(schNameP2);
			break;
		default:
			// Any other column index treats all rows as equal, keeping their order.
			rc = 0;
		}

		// Return result, reversing it if in descending order
		if (direction == DESCENDING) {
			rc = -rc;
		}

		return rc;
	}
}
