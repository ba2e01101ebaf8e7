/*
 * Reply to ExposureRequest: the client's allowed and net exposure and its margin rows.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Carries the client's exposure limit and current net exposure as doubles, plus margin rows in an
 * array stored by reference. Headroom, such as 1,000,000 allowed minus 750,000 net leaving
 * 250,000, is not computed here; the reader has to work it out.
 */
public class ExposureResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private double exposureAllowed;
	private double netExposure;
	private MarginData[] rows;

	public double getExposureAllowed() {
		return exposureAllowed;
	}

	public void setExposureAllowed(double exposureAllowed) {
		this.exposureAllowed = exposureAllowed;
	}

	public double getNetExposure() {
		return netExposure;
	}

	public void setNetExposure(double netExposure) {
		this.netExposure = netExposure;
	}

	public MarginData[] getrows() {
		return rows;
	}

	public void setrows(MarginData[] rows) {
		this.rows = rows;
	}
}
