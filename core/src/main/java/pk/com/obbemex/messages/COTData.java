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

	public COTData() {
	}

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

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public Date getSettlementDate() {
		return settlementDate;
	}

	public void setSettlementDate(Date settlementDate) {
		this.settlementDate = settlementDate;
	}

	public int getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(int totalVolume) {
		this.totalVolume = totalVolume;
	}

	public int getDeliveryVolume() {
		return deliveryVolume;
	}

	public void setDeliveryVolume(int deliveryVolume) {
		this.deliveryVolume = deliveryVolume;
	}
}
