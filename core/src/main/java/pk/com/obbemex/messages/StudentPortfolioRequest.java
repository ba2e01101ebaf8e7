/*
 * Request for a student's portfolio over a date range; answered by StudentPortfolioResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * All three values are fixed by the constructor and have no setters. The two Date objects are kept
 * by reference, so changing them later changes the request. Nothing orders fromDate before toDate
 * or rejects null.
 */
public class StudentPortfolioRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private Date fromDate;
	private Date toDate;

	public StudentPortfolioRequest(String userId, Date fromDate, Date toDate) {
		this.userId = userId;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	public String getUserId() {
		return userId;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}
}
