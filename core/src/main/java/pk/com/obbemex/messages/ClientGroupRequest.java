/*
 * Request for the client groups (reference data at session start); answered by ClientGroupResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientGroupRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
