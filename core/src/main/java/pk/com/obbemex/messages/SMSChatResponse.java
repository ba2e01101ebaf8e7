/*
 * Push of an SMS chat message; the client only posts it to the misc messages list.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class SMSChatResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
