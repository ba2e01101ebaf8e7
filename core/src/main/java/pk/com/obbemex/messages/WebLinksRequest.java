/*
 * Request for the web and FAQ link menus; answered by WebLinksResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class WebLinksRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
