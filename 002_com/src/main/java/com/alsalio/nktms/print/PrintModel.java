/*
 * Groups every print configuration: order and receipt label layouts kept separately for the wifi
 * and bt variants, plus BillPrintModel settings for receipts and pickups. The whole graph is
 * Serializable, so the two BillPrintModel fields go through that class's own writeObject and
 * readObject. Accessors only read or replace references, and unset parts stay null.
 */
package com.alsalio.nktms.print;

import java.io.Serializable;

public class PrintModel implements Serializable {

	private OrderLabelModel wifiOrderLabel;
	private OrderLabelModel btOrderLabel;
	private ReceiptLabelModel wifiReceiptLabel;
	private ReceiptLabelModel btReceiptLabel;

	private BillPrintModel receipt;
	private BillPrintModel pickup;


	/**
	 * Returns the stored reference, not a copy, so changes to it show in this model.
	 */
	public OrderLabelModel getWifiOrderLabel() {
		return wifiOrderLabel;
	}

	public void setWifiOrderLabel(OrderLabelModel wifiOrderLabel) {
		this.wifiOrderLabel = wifiOrderLabel;
	}

	public OrderLabelModel getBtOrderLabel() {
		return btOrderLabel;
	}

	public void setBtOrderLabel(OrderLabelModel btOrderLabel) {
		this.btOrderLabel = btOrderLabel;
	}

	public ReceiptLabelModel getWifiReceiptLabel() {
		return wifiReceiptLabel;
	}

	public void setWifiReceiptLabel(ReceiptLabelModel wifiReceiptLabel) {
		this.wifiReceiptLabel = wifiReceiptLabel;
	}

	public ReceiptLabelModel getBtReceiptLabel() {
		return btReceiptLabel;
	}

	public void setBtReceiptLabel(ReceiptLabelModel btReceiptLabel) {
		this.btReceiptLabel = btReceiptLabel;
	}

	public BillPrintModel getReceipt() {
		return receipt;
	}

	public void setReceipt(BillPrintModel receipt) {
		this.receipt = receipt;
	}

	public BillPrintModel getPickup() {
		return pickup;
	}

	public void setPickup(BillPrintModel pickup) {
		this.pickup = pickup;
	}
}
