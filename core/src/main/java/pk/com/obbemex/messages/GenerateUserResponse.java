/*
 * Reply to a user generation; the client only posts it to the misc messages list.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class GenerateUserResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
