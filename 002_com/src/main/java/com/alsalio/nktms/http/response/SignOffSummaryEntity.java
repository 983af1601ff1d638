/*
 * Serializable sign-off totals: a receipt number, an order count and two summed money amounts.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class SignOffSummaryEntity implements Serializable {


    public int receiptNumber;

    public int orderCnt;
    /**
     * 到付总额
     */
    public double paymentCollect;

    /**
     * 代收货款
     */
    public double paidReceive;

}
