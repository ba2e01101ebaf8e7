/*
 * Sorts Security rows in a JFace viewer by one column at a time. setColumn picks the column, or
 * flips the direction when the same column is chosen again. compare reads the matching Security
 * property and negates the result for descending order.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import pk.com.obbemex.tradingterminal.core.db.Security;

class SecurityComparator extends ViewerComparator {
	private int propertyIndex;
	private static final int DESCENDING = 1;
	private int direction = DESCENDING;

	public SecurityComparator() {
		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	public void setColumn(int column) {
		// direction alternates between 1 (DESCENDING) and 0, which compare treats as ascending.
		// For example, calling setColumn(2) twice gives descending and then ascending on column 2.
		if (column == this.propertyIndex) {
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// New column; start with a descending sort
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		Security p1 = (Security) e1;
		Security p2 = (Security) e2;
		int rc = 0;
		switch (propertyIndex) {
		case 0:
			rc = p1.getSymbol().compareTo(p2.getSymbol());
			break;
		case 1:
			rc = p1.getExchange().compareTo(p2.getExchange());
			break;
		case 2:
			rc = p1.getMarket().compareTo(p2.getMarket());
			break;
		case 3:
			rc = p1.getDescription().compareTo(p2.getDescription());
			break;
		case 4:
			rc = p1.getSector().compareTo(p2.getSector());
			break;
		case 5:
			rc = p1.getCurrency().getSymbol().compareTo(
					p2.getCurrency().getSymbol());
			break;
		// An unknown column index makes every pair compare as equal, whatever the direction.
		default:
			rc = 0;
		}
		// If descending order, flip the direction
		if (direction == DESCENDING) {
			rc = -rc;
		}
		return rc;
	}

}
