/*
 * Reply to a user import (export portfolio view): whether the user was created, else the error.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ImportUserResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean userImported;
	private String error;

	public boolean isUserImported() {
		return userImported;
	}

	public String getError() {
		return error;
	}
}
