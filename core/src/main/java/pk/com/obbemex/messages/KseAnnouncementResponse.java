/*
 * Reply or push with exchange announcements.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Holds the announcements in one array that is stored and returned by reference; rows is null
 * until setrows is called.
 */
public class KseAnnouncementResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private AnnouncementData[] rows;

	public AnnouncementData[] getrows() {
		return rows;
	}

	public void setrows(AnnouncementData[] rows) {
		this.rows = rows;
	}
}
