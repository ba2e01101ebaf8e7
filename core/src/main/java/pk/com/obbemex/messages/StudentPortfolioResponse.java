/*
 * Reply to StudentPortfolioRequest: the portfolio rows.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class StudentPortfolioResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setRows is called, and getRows returns this same array rather than a copy.
	 */
	private StudentPortfolioData[] rows;

	public StudentPortfolioData[] getRows() {
		return rows;
	}

	public void setRows(StudentPortfolioData[] rows) {
		this.rows = rows;
	}
}
