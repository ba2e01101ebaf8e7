/*
 * Request for the sector performance table; answered by SectorPerformanceResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SectorPerformanceRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
