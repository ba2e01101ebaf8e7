/*
 * Turns an Order into text, and gives header text and an int style.
 */
package pk.com.obbemex.tradingterminal.trading;

import pk.com.obbemex.tradingterminal.core.db.Order;

public interface IOrdersLabelProvider {
	
	String getText(Order order);
	
	String getHeaderText();
	
	int getStyle();

}
