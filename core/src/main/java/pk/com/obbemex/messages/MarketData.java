/*
 * Data row of MarketResponse.getrows(): one market (code, name, type, price limits).
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class MarketData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Market type of the regular (ready) market; also its index in marketNames. */
	public static final int REGULAR = 0;
	/** Market type of the futures market; also its index in marketNames. */
	public static final int FUTURE = 1;
	/** Market names by market type, as MarketResponse rows name them. */
	public static final String[] marketNames = new String[] { "REG", "FUT" };
	private String code;
	private String name;
	private int type;
	private double lowerLimit;
	private double upperLimit;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}
}
