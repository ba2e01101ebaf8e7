/*
 * Request for the broker's branches (reference data at session start); answered by BranchResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BranchRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
