/*
 * Request for the house (brokerage) performance; answered by HousePerformanceResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class HousePerformanceRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
