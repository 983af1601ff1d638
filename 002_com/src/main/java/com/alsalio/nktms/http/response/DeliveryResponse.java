/*
 * Pairs a delivery's header model with the order detail lines it covers.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

public class DeliveryResponse implements Serializable {
    public DeliveryModel deliveryModel;
    public List<OrderListDetail> orderDetailList;
}
