/*
 * Data row of MBO.getBuyQueue()/getSellQueue(): one order's price and volume.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Both fields default to 0 until their setters run, so a row whose setters were never called looks
 * the same as an order with zero price and zero volume.
 */
public class MBOData implements Serializable {
	private static final long serialVersionUID = 1L;
	private double price;
	private long volume;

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
}
