/*
 * Reply to ClientAccountRequest: the client's bank account number and title.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ClientAccountResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String account;
	private String title;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
