/*
 * Summary of ConsolidateWatchResponse: a client's ledger cash and open-position totals.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

/**
 * Holds a client's portfolio totals as double fields that move by Java serialization. Only
 * ledgerCash and the two futures fields have setters. The cfs, mfs and mts fields are read-only
 * here, so they stay 0.0 unless a deserialized copy brings values.
 */
public class ConsolidateWatchDataSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	private double ledgerCash;
	/**
	 * Each OpenPos field has an OpenPosInv field with the same prefix; the class keeps the two
	 * independent and checks no relation between them.
	 */
	private double cfsOpenPos;
	private double cfsOpenPosInv;
	private double futOpenPos;
	private double futOpenPosInv;
	private double mfsOpenPos;
	private double mfsOpenPosInv;
	/**
	 * A volume kept as a double, so a fractional quantity is not rejected here.
	 */
	private double mfsOpenVol;
	private double mtsOpenPos;
	private double mtsOpenPosInv;
	private double mtsOpenVol;

	public double getLedgerCash() {
		return ledgerCash;
	}

	public void setLedgerCash(double ledgerCash) {
		this.ledgerCash = ledgerCash;
	}

	public double getCfsOpenPos() {
		return cfsOpenPos;
	}

	public double getCfsOpenPosInv() {
		return cfsOpenPosInv;
	}

	public double getFutOpenPos() {
		return futOpenPos;
	}

	public void setFutOpenPos(double futOpenPos) {
		this.futOpenPos = futOpenPos;
	}

	public double getFutOpenPosInv() {
		return futOpenPosInv;
	}

	public void setFutOpenPosInv(double futOpenPosInv) {
		this.futOpenPosInv = futOpenPosInv;
	}

	public double getMfsOpenPos() {
		return mfsOpenPos;
	}

	public double getMfsOpenPosInv() {
		return mfsOpenPosInv;
	}

	public double getMfsOpenVol() {
		return mfsOpenVol;
	}

	public double getMtsOpenPos() {
		return mtsOpenPos;
	}

	public double getMtsOpenPosInv() {
		return mtsOpenPosInv;
	}

	public double getMtsOpenVol() {
		return mtsOpenVol;
	}
}
