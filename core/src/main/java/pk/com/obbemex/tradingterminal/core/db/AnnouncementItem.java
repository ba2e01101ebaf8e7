/*
 * An exchange announcement. Its id is the announcement's date text joined with its subject, so a
 * re-sent announcement equals the one already listed.
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Date;

public class AnnouncementItem extends PersistentObject {
	private Date date;
	private String title;
	private String source;
	private String url;
	private boolean recent;

	public AnnouncementItem(String id) {
		setId(id);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRecent(boolean recent) {
		this.recent = recent;
	}
}
