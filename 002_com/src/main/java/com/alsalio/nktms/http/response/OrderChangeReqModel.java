/*
 * Carries the order id, the reason and the content of one order change.
 */
package com.alsalio.nktms.http.response;

public class OrderChangeReqModel {
    public int orderId;
    public String reason;
    public String content;
}
