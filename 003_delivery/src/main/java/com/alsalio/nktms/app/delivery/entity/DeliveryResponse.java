/*
 * Serializable result that bundles one DeliveryModel header with its list of OrderListDetail rows.
 */
package com.alsalio.nktms.app.delivery.entity;

import com.alsalio.nktms.lib.xbase.entity.BasicModel;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;

import java.io.Serializable;
import java.util.List;

public class DeliveryResponse extends BasicModel implements Serializable {

    public DeliveryModel deliveryModel;

    public List<OrderListDetail> orderDetailList;
}
