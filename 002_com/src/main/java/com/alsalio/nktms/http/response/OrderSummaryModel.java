package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * Description:
 * 
 * 订单汇总信息
 * 
 */
public class OrderSummaryModel implements Serializable {

	/**
	 * Counts orders (票) as an int total, unlike the String piece count carried on each order.
	 */
	public int quantity;//	int	否		查询结果总数（票）
	public int recordNumber;//	int		收款记录总数（条）
	public double actualFreight;//	double	否		统计实收金额
	public double freightPay;//	double	否		运费应付
	public double paidReceive;//	double	否		现付金额
	public double backPay;//	double	否		后付金额
	public double paidFee;
	public double totalFreight;//	double	否		统计总金额
	public double rebate;//	double	否		回扣金额
	public double paidMonthly;
	public double refund;//	double	否		返款金额
	public double paymentCollect;//	double		代收货款
	public double paidReceiveMonthly;
}
