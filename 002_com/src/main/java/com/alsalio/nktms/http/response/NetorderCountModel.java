/*
 * Carries three network order counts, the total, those awaiting acceptance and those accepted.
 * Each count is set and read back unchanged, and nothing here checks that the two parts add up to
 * the total.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class NetorderCountModel implements Serializable {
	/**
	 * 总网点单数
	 */
	private int totalRecords;
	/**
	 * 待受理订单数
	 */
	private int unacceptRecords;
	/**
	 * 受理订单数
	 */
	private int acceptedRecords;

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public int getUnacceptRecords() {
		return unacceptRecords;
	}

	public void setUnacceptRecords(int unacceptRecords) {
		this.unacceptRecords = unacceptRecords;
	}

	public int getAcceptedRecords() {
		return acceptedRecords;
	}

	public void setAcceptedRecords(int acceptedRecords) {
		this.acceptedRecords = acceptedRecords;
	}

}
