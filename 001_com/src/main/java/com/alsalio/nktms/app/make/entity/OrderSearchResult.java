/*
 * Flattened row of an order search result: order, station, consigner, consignee, cargo and fee
 * fields sit side by side in one serializable object. Cargo quantity, weight, volume and prices
 * are Strings here rather than numbers, and most fees are nullable Double, so callers must handle
 * null and parse before doing arithmetic.
 */
package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

public class OrderSearchResult implements Serializable {

	/**
	 * clientType starts at 2 unless a caller or the deserializer overwrites it.
	 */
	public int clientType = 2;

	public int id;

	public int cid;

	public int oid;

	public int belongOid;

	public String ename;

	public int salesmanId;

	public String salesmanName;

	public long created;

	public long updated;

	/**
	 * 运单号前缀
	 */
	public String number;

	/**
	 * 配载公司
	 */
	public String routeStation;
	
	/**
	 * 配载公司ID
	 */
	public Integer routeStationId;

	/**
	 * 来源站
	 */
	public String sourceStation;

	/**
	 * 目的站
	 */
	public String targetStation;

	/**
	 * 来源站id
	 */
	public int sourceStationId;

	/**
	 * 目的站id
	 */
	public int targetStationId;

	public int deliveryType;

	public String deliveryTypeName;

	public String comments;

	public String statusName;

	public int status;

	public String publishDate;

	public Double freight;

	public Double totalFreight;

	public String quantity;

	public String weight;

	public String volume;

	public String unitPrice;

	public String unitValue;

	/**
	 * consignerId and consigneeId are primitive ints here, so an absent party reads as 0, unlike
	 * the nullable Integer IDs in CargoModel.
	 */
	public int consignerId;

	public String consignerName;

	public String consignerPhone;

	public String consignerAddress;

	public int consigneeId;

	public String consigneeName;

	public String consigneePhone;

	public String consigneeAddress;

	public String cargoName;

	public String cargoNumber;

	public String overpack;

	public int transDirection;

	public int paymentType;

	public String paymentTypeName;

	/**
	 * receiptNumber and waitDelivery are nullable Integer, so they can be null, unlike the int
	 * fields.
	 */
	public Integer receiptNumber;

	public Double paidFee;

	/**
	 * 到付的回收款
	 */
	public Double collectFee;

	public Double freightPay;

	/**
	 * 记录费
	 */
	public Double recordFee;

	/**
	 * 保险费
	 */
	public Double insureFee;

	public Double insurePrice;

	public Double reserveTransitFee;

	public Double pickupFee;

	/**
	 * 代收货款
	 */
	public Double paymentCollect;

	public Double deliveryFee;

	public Double refund;

	public Double rebate;

	public Double backPay;

	public Double actualFreight;

	public Double paidMonthly;

	public Double paidReceive;

	public Double paidReceiveMonthly;
	
	public boolean canceled;

	public Integer waitDelivery;
}
