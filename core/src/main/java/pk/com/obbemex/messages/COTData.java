/*
 * Data row of COTPositionResponse.getRows() (both ways): a client's position and the volume to deliver.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.Date;

public class COTData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String symbol;
	private String client;
	private Date settlementDate;
	private int totalVolume;
	private int deliveryVolume;

	/**
	 * Only deliveryVolume has a setter, so symbol, client, settlement date and total volume keep
	 * the values given here; nothing ties deliveryVolume to totalVolume, e.g. 500 against a total
	 * of 300 is stored as given.
	 */
	public COTData(String symbol, String client, Date settlementDate, int totalVolume, int deliveryVolume) {
		this.symbol = symbol;
		this.client = client;
		this.settlementDate = settlementDate;
		this.totalVolume = totalVolume;
		this.deliveryVolume = deliveryVolume;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getClient() {
		return client;
	}

	/**
	 * Returns the stored Date instance, not a copy, so changes to it show in this row.
	 */
	public Date getSettlementDate() {
		return settlementDate;
	}

	public int getTotalVolume() {
		return totalVolume;
	}

	public int getDeliveryVolume() {
		return deliveryVolume;
	}

	public void setDeliveryVolume(int deliveryVolume) {
		this.deliveryVolume = deliveryVolume;
	}
}
