/*
 * Sort order for a table of FIX log messages, by time, direction or message text. setColumn is
 * called when a column is chosen: it picks the key and flips the direction on a repeat pick.
 * compare then applies both to each pair of rows.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.tradingterminal.core.Utility;

class BBFixLogComparator extends ViewerComparator {
	private int propertyIndex;
	/**
	 * 1 means descending and 0 ascending, and 1 - direction flips between them; because the index
	 * starts at 0, a first setColumn(0) switches to ascending.
	 */
	private static final int DESCENDING = 1;
	private int direction = DESCENDING;

	public BBFixLogComparator() {
		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	public void setColumn(int column) {
		if (column == this.propertyIndex) {
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// New column; do a descending sort
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = 0;
		FIXLogMessage p1 = (FIXLogMessage) e1;
		FIXLogMessage p2 = (FIXLogMessage) e2;
		
		// Fields are compared as strings, so order is by character: if two time strings are "10"
		// and "9", "10" comes first when ascending.
		String timeP1 = (String) Utility.getValueOrDefault(String.valueOf(p1.getTime()), "");
		String directionP1 = (String) Utility.getValueOrDefault(String.valueOf(p1.getDirection()), "");
		String fixMsgP1 = (String) Utility.getValueOrDefault(p1.getText(), "");
		
		String timeP2 = (String) Utility.getValueOrDefault(String.valueOf(p2.getTime()), "");
		String directionP2 = (String) Utility.getValueOrDefault(String.valueOf(p2.getDirection()), "");
		String fixMsgP2 = (String) Utility.getValueOrDefault(p2.getText(), "");

		switch (this.propertyIndex) {
		case 0:// Time
			rc = timeP1.compareTo(timeP2);
			break;
			
		case 1:// Direction
			rc = directionP1.compareTo(directionP2);
			break;
			
		case 2:// Text
			rc = fixMsgP1.compareTo(fixMsgP2);
			break;
			
		// An unknown column treats all rows as equal.
		default:
			rc = 0;
		}
		if (direction == DESCENDING) {
			rc = -rc;
		}
		return rc;
	}
}
