/*
 * Request for the ETF symbols' iNAV values; answered by ETFSymbolResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ETFSymbolRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
