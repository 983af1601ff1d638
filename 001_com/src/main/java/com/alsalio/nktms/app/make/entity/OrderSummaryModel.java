/*
 * Totals row for a set of orders: an int piece count and record count plus primitive double fee
 * sums that start at 0, so an empty summary reads as all zeros.
 */
package com.alsalio.nktms.app.make.entity;

public class OrderSummaryModel {

    public int quantity;

    public int recordNumber;

    /**
     * 运费合计
     */
    public double totalFreight;

    public double freightPay;

    public double paidFee;

    public double paidMonthly;

    public double paidReceive;

    public double paidReceiveMonthly;

    public double actualFreight;

    public double backPay;

    public double paymentCollect;

    public double refund;

    public double rebate;
}
