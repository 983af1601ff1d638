/*
 * Serializable fee record of one order using primitive fields, so an absent amount reads as 0
 * rather than null. OrderFeeModel.compare reads it as the earlier state when listing fee changes,
 * matching payment types through their codes and delivery types through their display names.
 */
package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

public class OrderFeeDto implements Serializable {

	/**
	 * id is a nullable Integer while the other keys are primitive, so only id can be absent.
	 */
	public Integer id;

	public int cid;

	public int oid;

	public int orderId;

	/**
	 * 运费
	 */
	public double freight;

	/**
	 * 运费合计
	 */
	public double totalFreight;
	
	/**
	 * 回付
	 */
	public double backPay;
	
	/**
	 * 实收货款
	 */
	public double actualFreight;

	/**
	 * 已付
	 */
	public double paidFee;
	
	/**
	 * 已付月结
	 */
	public double paidMonthly;
	
	/**
	 * 已收到付
	 */
	public double paidReceive;

	/**
	 * 运费付
	 */
	public double freightPay;

	/**
	 * 记录费
	 */
	public double recordFee;

	/**
	 * 付款方式
	 */
	public int paymentType;
	
	/**
	 * 付款方式的中文显示
	 */
	public String paymentTypeName;

	/**
	 * 送货方式
	 */
	public int deliveryType;
	
	/**
	 * 送货方式的中文显示
	 */
	public String deliveryTypeName;

	/**
	 * 代收货款
	 */
	public double paymentCollect;

	/**
	 * 保价
	 */
	public double insurePrice;

	/**
	 * 预留外转费
	 */
	public double reserveTransitFee;
	
	/**
	 * 接货费
	 */
	public double pickupFee;

	/**
	 * 送货费
	 */
	public double deliveryFee;

	/**
	 * 保险费
	 */
	public double insureFee;

	/**
	 * 代收费
	 */
	public double collectFee;

	/**
	 * 返款
	 */
	public double refund;
	
	/**
	 * 回扣
	 */
	public double rebate;

	/**
	 * 备注
	 */
	public String comments;
}
