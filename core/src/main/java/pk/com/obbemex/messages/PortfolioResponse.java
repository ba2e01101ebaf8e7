/*
 * Reply to PortfolioRequest: the portfolio rows, or an error text in responseMessage.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class PortfolioResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String responseMessage;
	private PortfolioData[] rows;

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public PortfolioData[] getrows() {
		return rows;
	}

	public void setrows(PortfolioData[] rows) {
		this.rows = rows;
	}
}
