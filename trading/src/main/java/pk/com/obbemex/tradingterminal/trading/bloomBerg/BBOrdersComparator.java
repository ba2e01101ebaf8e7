/*
 * Sort order for the Bloomberg order table, by side, order number or symbol. setColumn picks the
 * key and toggles the direction when the same column is picked again. compare applies them to two
 * BBOrderMessage rows, reading side and symbol from each parent order.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.tradingterminal.core.Utility;

class BBOrdersComparator extends ViewerComparator
{
	private int propertyIndex;

	/**
	 * 1 means descending and 0 ascending, and 1 - direction flips them; a first setColumn(0)
	 * therefore sorts ascending, as index 0 is preset.
	 */
	private static final int DESCENDING = 1;

	private int direction = DESCENDING;

	public BBOrdersComparator()
	{
		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	public void setColumn(int column)
	{
		if (column == this.propertyIndex)
		{
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else
		{
			// New column; do a descending sort
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int rc = 0;
		BBOrderMessage p1 = (BBOrderMessage) e1;
		BBOrderMessage p2 = (BBOrderMessage) e2;

		String sideP1 = (String) Utility.getValueOrDefault(String.valueOf(p1.getParentOrder().getSide()), "");
		// Order numbers are compared as strings, so "100" sorts before "99" when ascending.
		String orderNoP1 = (String) Utility.getValueOrDefault(String.valueOf(p1.getOrderNumber()), "");
		String symbolP1 = (String) Utility.getValueOrDefault(p1.getParentOrder().getSymbol(), "");
		
		String sideP2 = (String) Utility.getValueOrDefault(String.valueOf(p2.getParentOrder().getSide()), "");
		String orderNoP2 = (String) Utility.getValueOrDefault(String.valueOf(p2.getOrderNumber()), "");
		String symbolP2 = (String) Utility.getValueOrDefault(p2.getParentOrder().getSymbol(), "");

		switch (this.propertyIndex)
		{
		case 0:// Buy/Sell
			rc = sideP1.compareTo(sideP2);
			break;
		case 1:// Order No
			rc = orderNoP1.compareTo(orderNoP2);
			break;
		// Symbol is column index 13; indexes 2 to 12 and any others fall to the default and
		// compare as equal.
		case 13:// Symbol
			rc = symbolP1.compareTo(symbolP2);
			break;
		default:
			rc = 0;
		}
		if (direction == DESCENDING)
		{
			rc = -rc;
		}
		return rc;
	}
}
