/*
 * One order in a handover: its id and the arrival freight actually received.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 *@描述:交接单订单实体
 */
public class DeliveryOrderInfo implements Serializable{
	public int orderId;
	public double actualDeliveryFee;
}
