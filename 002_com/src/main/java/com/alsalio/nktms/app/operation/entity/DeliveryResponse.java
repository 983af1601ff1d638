/*
 * Returns a pickup sheet: its DeliveryModel header plus the order details on it, on top of the
 * BasicModel fields.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.main.entity.OrderListDetail;

import java.io.Serializable;
import java.util.List;

/**
 *@描述:提货单返回实体类
 */
public class DeliveryResponse extends BasicModel implements Serializable {
    public DeliveryModel deliveryModel;
    public List<OrderListDetail> orderDetailList;
}
