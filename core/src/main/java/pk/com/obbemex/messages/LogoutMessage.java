/*
 * Push from the message server: the administrator disconnected this session.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class LogoutMessage implements Serializable {
	private static final long serialVersionUID = 1L;
}
