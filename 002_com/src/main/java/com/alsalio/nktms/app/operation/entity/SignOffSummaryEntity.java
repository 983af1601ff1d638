/*
 * Serializable sign-off totals: receipt count, order count, amount to collect on delivery and
 * amount already received.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class SignOffSummaryEntity implements Serializable{

    public int receiptNumber;
    public int orderCnt;
    public double paymentCollect;
    public double paidReceive;
}
