/*
 * Pairs an order id with the actual delivery fee charged for it.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class DeliveryOrderInfo implements Serializable {
    public double actualDeliveryFee;
    public int orderId;

}
