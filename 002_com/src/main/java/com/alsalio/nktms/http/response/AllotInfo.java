/*
 * Holds an allot's basic info and its order detail lines, and derives totals over those lines.
 * Each aggregate method walks orderDetails and returns a zero or null result when the list is null
 * or empty.
 */
package com.alsalio.nktms.http.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllotInfo implements Serializable {

	public AllotModel basicInfo;
	public List<OrderListDetail> orderDetails;

	/**
	 * Returns null rather than an empty list when there are no details, so callers must check for
	 * null; otherwise ids keep the detail order.
	 */
	public List<Integer> getOrderIds(){
		List<Integer> orderIds = null;

		if (orderDetails != null && orderDetails.size() != 0) {

			orderIds = new ArrayList<>();
			for (OrderListDetail model : orderDetails) {

				orderIds.add(model.id);
			}

		}

		return orderIds;
	}

	/**
	 * quantity is text, so each line is parsed; a line that fails to parse prints its stack trace
	 * and adds nothing. For example "3", "x", "2" gives 5.
	 */
	public int getQuality() {
		int quality = 0;
		if (orderDetails != null && orderDetails.size() != 0) {
			for (OrderListDetail model : orderDetails) {
				try {
					quality += Integer.parseInt(model.quantity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return quality;
	}

	public int getActuralFreight() {
		int freight = 0;
		if (orderDetails != null && orderDetails.size() != 0) {
			for (OrderListDetail model : orderDetails) {
				freight += model.actualFreight;
			}
		}

		return freight;
	}

	public int getPayReceived() {
		int payReceive = 0;
		if (orderDetails != null && orderDetails.size() != 0) {
			for (OrderListDetail model : orderDetails) {
				payReceive += model.paidReceive;
			}
		}

		return payReceive;
	}

	public double getPaymentCollect() {
		int paymentCollect = 0;
		if (orderDetails != null && orderDetails.size() != 0) {
			for (OrderListDetail model : orderDetails) {
				paymentCollect += model.paymentCollect;
			}
		}

		return paymentCollect;
	}

	/**
	 * Empty weight strings are skipped and unparsable ones are logged and skipped, so "1.5", "",
	 * "2" sums to 3.5.
	 */
	public double getSumWeight() {
		double sumWeight = 0.0;
		if (orderDetails != null && orderDetails.size() != 0) {
			for (OrderListDetail model : orderDetails) {
				try {
					if (!TextUtils.isEmpty(model.weight)) {
						sumWeight += Double.parseDouble(model.weight);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return sumWeight;
	}

	/**
	 * Same rules as getSumWeight, applied to the volume strings.
	 */
	public double getSumVolume() {
		double sumVolume = 0.0;
		if (orderDetails != null && orderDetails.size() != 0) {
			for (OrderListDetail model : orderDetails) {
				try {
					if (!TextUtils.isEmpty(model.volume)) {
						sumVolume += Double.parseDouble(model.volume);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		return sumVolume;
	}

}
