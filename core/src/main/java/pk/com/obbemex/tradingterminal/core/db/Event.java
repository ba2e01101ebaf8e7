/*
 * An entry of the events view: when it happened, its kind (event_type, which colours the row),
 * the tab it goes to (message_Type: 11 or 9 messages, 12 orders, 13 trades, 14 news, 15 broker), a
 * short and a long message, and the security it concerns, if any. The repository gives it a
 * numeric id when it is saved or added to allEvents().
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.Date;

public class Event extends PersistentObject {
	private static final int MESSAGES = 11;

	private Date date = new Date();
	private int event_type;
	private int message_Type = MESSAGES;
	private String message;
	private String longMessage;
	private Security security;

	public Event() {
	}

	public Event(int eventType) {
		this.event_type = eventType;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getEvent_type() {
		return event_type;
	}

	public int getMessage_Type() {
		return message_Type;
	}

	public void setMessage_Type(int messageType) {
		this.message_Type = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLongMessage() {
		return longMessage;
	}

	public void setLongMessage(String longMessage) {
		this.longMessage = longMessage;
	}

	public Security getSecurity() {
		return security;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}
}
