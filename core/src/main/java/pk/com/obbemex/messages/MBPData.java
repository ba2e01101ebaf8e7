/*
 * Data row of MBP.getBuyQueue()/getSellQueue(): one price level with its volume and order count.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MBPData implements Serializable {
	private static final long serialVersionUID = 1L;
	private double price;
	private long volume;
	private int orders;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}
}
