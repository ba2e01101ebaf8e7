/*
 * Row filter for a table of Bloomberg orders that matches four search texts against each order's
 * number, symbol, client code and status. setSearchText turns the texts into quoted patterns.
 * select keeps a row only when all four match, reading symbol and client from the parent order.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.Utility;

class BBOrderFilter extends ViewerFilter {
	private String clientCode;
	private String symbol;
	private String orderNo;
	private String orderStatus;

	public void setSearchText(String s1, String s2, String s3, String s4) {
		// Argument order is order no, symbol, client code, status. Each is matched anywhere as
		// plain text, so empty input matches all rows.
		this.orderNo = ".*" + Pattern.quote(s1) + ".*";
		this.symbol = ".*" + Pattern.quote(s2) + ".*";
		this.clientCode = ".*" + Pattern.quote(s3) + ".*";
		this.orderStatus = ".*" + Pattern.quote(s4) + ".*";
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// These checks pass every row only until setSearchText has been called; after that each
		// pattern holds at least the two wildcards and is never empty.
		if (this.orderNo == null || this.orderNo.length() == 0) {
			return true;
		}
		if (this.symbol == null || this.symbol.length() == 0) {
			return true;
		}
		if (this.clientCode == null || this.clientCode.length() == 0) {
			return true;
		}
		if (this.orderStatus == null || this.orderStatus.length() == 0) {
			return true;
		}
		BBOrderMessage bbOrder = (BBOrderMessage) element;
		OrderMessage parentOrder = bbOrder.getParentOrder();
		String orderNo = (String) Utility.getValueOrDefault(String.valueOf(bbOrder.getOrderNumber()), "");
		String symbol = (String) Utility.getValueOrDefault(parentOrder.getSymbol(), "");
		String clientCode = (String) Utility.getValueOrDefault(parentOrder.getOrderClient(), "");
		String orderStatus = (String) Utility.getValueOrDefault(bbOrder.getStatusString(), "");
		try {
			// All four must match: with symbol text "AB" and the other texts empty, a row whose
			// symbol is "XABY" is kept whatever its other fields hold, since empty texts match
			// anything.
			if (orderNo.matches(this.orderNo) && symbol.matches(this.symbol) && clientCode.matches(this.clientCode) && orderStatus.matches(this.orderStatus)) {
				return true;
			}
		} catch (Exception pse) {
			// if search text string is not a valid regular expression pattern
			return false;
		}
		return false;
	}
}
