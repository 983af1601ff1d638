package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

/**
 * 运单汇总
 */
public class OrderSummaryModel implements Serializable
{
	// 运费总额(到付方式的货到目的地后付运费金额　)
	public double freightPay;

	// 应收运费
	public double totalFreight;
	
	// 实收运费
	public double actualFreight;

	// 月结已收
	public double paidReceiveMonthly;

	// 月结未收
	public double paidMonthly;

	// 应收运费(运单当前状态下的应收运费)
	public double paidReceive;
	
	// 返款总额
	public double paidFee;

	// 代收款总额
	public double paymentCollect;

	// 代收款已返
	public double backPay;

	// 代收款待返
	public double refund;

	// 代收款已返优惠
	public double rebate;

	// 运单数
	public int quantity;

	public int recordNumber;
}
