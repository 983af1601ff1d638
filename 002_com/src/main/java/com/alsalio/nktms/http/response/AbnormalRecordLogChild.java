/*
 * Holds one scan result line for an order, with scanned and original piece counts, a status code
 * and the order number. getStatusTxt turns the status code into its Chinese label.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class AbnormalRecordLogChild implements Serializable {
	//扫描总件数
	public int scanTotal;
	//原始总件数
	public int realTotal;
	//扫描状态，1为正常，2为少货，3为多货，4为窜货，5为异常
	public int status;
	//异常单号
	public String number;

	public int orderId;

	/**
	 * Codes 1 to 5 map to their labels; any other code, including 0, gives an empty string.
	 */
	public String getStatusTxt() {
		switch (status) {
			case 1:
				return "正常";
			case 2:
				return "少货";
			case 3:
				return "多货";
			case 4:
				return "窜货";
			case 5:
				return "异常";
			default:
				return "";
		}
	}

}
