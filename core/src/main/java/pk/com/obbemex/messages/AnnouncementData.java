/*
 * Data row of KseAnnouncementResponse.getrows(): one exchange announcement.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder for one announcement; fields pass through unchecked, so any of them is null
 * when the server left it unset.
 */
public class AnnouncementData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * java.util.Date is mutable and the getter returns this same instance, so changing the
	 * returned Date changes the row.
	 */
	private Date date;
	private String source;
	private String subject;
	private String url;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
