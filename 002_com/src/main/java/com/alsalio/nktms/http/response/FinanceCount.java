/*
 * Holds the totals behind a payment or reimbursement screen: a waybill count, each fee that is
 * due, and the income, expenditure and surplus sums of a list. Callers read one due amount by type
 * code through getTotalFee, or read the four reimbursement parts and the list sums directly.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * 缴款/报销汇总：运单数、各项应缴金额，以及列表的收入、支出、结余合计
 */
public class FinanceCount implements Serializable {
    private int orderNumber;
    /*应缴运费*/
    private double freightFee;
    /*回单月结*/
    private double monthlyFee;
    /*代收货款*/
    private double collectFee;
    /*保费*/
    private double insureFee;
    /*报销：退款、外转费、送货费、提货费*/
    private double fundRefundFee;
    /**
     * With fundRefundFee, these three are the parts that getTotalFee adds for type 2.
     */
    private double fundRouteFee;
    private double fundPaidOperatorFee;
    private double fundPickUpFee;
    /**
     * These list sums are returned as stored; nothing here derives them from the fees above.
     */
    private double incomeTotal;
    private double expenditureTotal;
    private double totalSurplus;

    /**
     * 按缴款类型取应缴总额：2 报销（四项之和），3 代收货款，8 回单月结，16 保费，其余为运费
     */
    public double getTotalFee(int type) {
        // Any type not listed, 0 included, falls to freightFee. For example, type 2 with parts 10,
        // 5, 3 and 2 gives 20.0.
        switch (type) {
            case 2:
                return fundRefundFee + fundRouteFee + fundPaidOperatorFee + fundPickUpFee;
            case 3:
                return collectFee;
            case 8:
                return monthlyFee;
            case 16:
                return insureFee;
            default:
                return freightFee;
        }
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public double getFundRefundFee() {
        return fundRefundFee;
    }

    public double getFundRouteFee() {
        return fundRouteFee;
    }

    public double getFundPaidOperatorFee() {
        return fundPaidOperatorFee;
    }

    public double getFundPickUpFee() {
        return fundPickUpFee;
    }

    public double getIncomeTotal() {
        return incomeTotal;
    }

    public double getExpenditureTotal() {
        return expenditureTotal;
    }

    public double getTotalSurplus() {
        return totalSurplus;
    }
}
